package com.ti.eps.nav.host;

/**
 * Global mutable settings shared through static accessors; nothing here synchronizes them.
 */
public class ApplicationConstants {
	// Constants for debugging.
	public static final int DEBUG_OFF = 0;
	public static final int DEBUG_INFORMATION = 1;

	// Variable for getting debug level.
	private static int debugLevel = DEBUG_OFF;

	/**
	 * @return the debugLevel
	 */
	public static int getDebugLevel() {
		return debugLevel;
	}

	/**
	 * @param debugLevel
	 *            the debugLevel to set
	 */
	public static void setDebugLevel(int debugLevel) {
		ApplicationConstants.debugLevel = debugLevel;
	}

	// Constants for selecting activity worker.
	public static final int ACTIVITY_WORKER_1 = 1;
	public static final int ACTIVITY_WORKER_2 = 2;

	// Variable for setting activity worker.
	private static int activityWorker = ACTIVITY_WORKER_1;

	/**
	 * @return the activityWorker
	 */
	public static int getActivityWorker() {
		return activityWorker;
	}

	/**
	 * @param activityWorker
	 *            the activityWorker to set
	 */
	public static void setActivityWorker(int activityWorker) {
		ApplicationConstants.activityWorker = activityWorker;
	}
}
