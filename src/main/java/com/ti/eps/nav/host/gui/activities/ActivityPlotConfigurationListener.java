package com.ti.eps.nav.host.gui.activities;

import java.util.EventListener;

/**
 * Told when a plot configuration changes.
 */
public interface ActivityPlotConfigurationListener extends EventListener {

    /**
     * Called for every message type; the type is read from the event.
     */
    public void activityPlotConfigurationChanged(ActivityPlotConfigurationEvent e);
}
