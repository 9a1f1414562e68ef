/*
 * Result of one deferred evaluation: an answer string or the exception raised.
 */
package com.ti.education.sdk;

public interface TIMathAns {
	public String get();
	
	public TIMathException error();
}
