package com.ti.education.sdk;

/**
 * Static class used to initialize a TIApplication instance.  This class 
 * may only be used once to set a TIApplication implementation, and must
 * be used before attempting to get a TIApplication instance at runtime. 
 */
public class TIFactory 
{
	/**
	 * Null until setApplication is called; getApplication returns null before that.
	 */
	private static TIApplication application;

	/**
	 * Returns the current TIApplication active at runtime.
	 * @return	The static TIApplication instance
	 */
	public static TIApplication getApplication() {
		return application;
	}

	/**
	 * Allows the current TIApplication to be set once.
	 * @param app	The TIApplication instance to be set
	 * @throws IllegalStateException if the TIApplication is already set
	 */
	public static void setApplication(TIApplication app) {
		// A null argument leaves the slot empty, so a later call can still set it.
		if(application == null) {
			application = app;
		}
		else {
			throw new IllegalStateException(
					"application can only be set once");
		}
	}
}
