/*
 * Both configuration callbacks do nothing, so a listener subclass overrides only the event it
 * handles.
 */
package com.ti.eps.nav.host.gui.activities;

public class ActivityConfigurationAdapter implements ActivityConfigurationListener
{
	public void activityConfigurationChanged(ActivityConfigurationEvent e)
	{}

	public void backgroundImageChanged(ActivityConfigurationEvent e)
	{}

}
