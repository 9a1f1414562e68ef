/*
 * Declares access to a default or named math engine and a network object.
 */
package com.ti.education.sdk;

public interface TIApplication
{
	public TIMath getMathEngine();
	
	public TIMath getMathEngine(String name);
	
	public TINetwork getNetwork();
}
