/*
 * Declares a single run method that takes string arguments.
 */
package com.ti.education.sdk;

public interface TIPlugin 
{
	public void run(String[] args);
}
