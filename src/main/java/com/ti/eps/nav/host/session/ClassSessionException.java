package com.ti.eps.nav.host.session;

/**
 * This class wraps an exception which occurred during the construction of the
 * ClassSession instance.
 */
public class ClassSessionException extends Exception
{
	///////////////////////////////////////////////////////////////////////////
	// Constructors.
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Constructs an instance of ClassSessionException which wraps the
	 * given Throwable instance.
	 * @param thrown represents the throwable instance to wrap.
	 */
	public ClassSessionException(Throwable thrown)
	{
		// The wrapped exception becomes the cause, so its stack trace is kept.
		super(thrown);
	}
}
