package com.ti.eps.nav.host.gui.activities;

import java.util.EventListener;

/**
 * Told when the activity is started, stopped, paused or resumed.
 */
public interface ActivityListener extends EventListener
{
	/**
	 * Each method is told of one change of the activity's running state.
	 */
	public void activityStarted(ActivityEvent evt);

	public void activityStopped(ActivityEvent evt);

	public void activityPaused(ActivityEvent evt);

	public void activityResumed(ActivityEvent evt);
}
