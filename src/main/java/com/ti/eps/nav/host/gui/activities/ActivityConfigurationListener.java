package com.ti.eps.nav.host.gui.activities;

import java.util.EventListener;

/**
 * Told when the activity configuration or its background image changes.
 */
public interface ActivityConfigurationListener extends EventListener
{
	public void activityConfigurationChanged(ActivityConfigurationEvent e);

	public void backgroundImageChanged(ActivityConfigurationEvent e);
}
