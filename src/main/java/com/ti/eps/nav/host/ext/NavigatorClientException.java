package com.ti.eps.nav.host.ext;

/**
 * Thrown by an implementation of {@link NavigatorClient} when an error occurs 
 * during execution. 
 */
@SuppressWarnings("serial")
public class NavigatorClientException extends Exception {
	/**
	 * Construct a <code>NavigatorClientException</code> with the given error message.
	 * 
	 * @param message
	 */
	public NavigatorClientException(String message) {
		// Message-only form for failures with no underlying exception.
		super(message);
	}
	
	/**
	 * Construct a <code>NavigatorClientException</code> with the given error message and
	 * root cause.
	 * @param message
	 * @param cause
	 */
	public NavigatorClientException(String message, Throwable cause) {
		// Keeps the cause so the original exception stays visible in the stack trace.
		super(message, cause);
	}
}
