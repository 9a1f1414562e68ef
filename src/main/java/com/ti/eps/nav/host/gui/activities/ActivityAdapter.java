/*
 * Implements the start, stop, pause and resume callbacks as no-ops, so a subclass overrides only
 * the events it needs.
 */
package com.ti.eps.nav.host.gui.activities;

abstract public class ActivityAdapter implements ActivityListener
{
	public void activityStarted(ActivityEvent evt)
	{
	};

	public void activityStopped(ActivityEvent evt)
	{
	};

	public void activityPaused(ActivityEvent evt)
	{
	};

	public void activityResumed(ActivityEvent evt)
	{
	};
}
