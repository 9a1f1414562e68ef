package com.learningsoft.navstack;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;

/**
 * Stand-in for navstack's network manager (see {@link NavstackSocket} for the stand-in network).
 * The hubs' power management keeps idle links asleep; the stand-in network over UDP has none, so
 * switching it off or on has nothing to wait for: each call only runs its progress model from 0
 * to full, which is what the caller shows.
 */
public class NavManager {
    private final BoundedRangeModel rangeModel = new DefaultBoundedRangeModel(0, 0, 0, 1);

    public BoundedRangeModel getRangeModel() {
        return rangeModel;
    }

    public void disablePowerManagement() {
        progress();
    }

    public void enablePowerManagement() {
        progress();
    }

    private void progress() {
        rangeModel.setValue(0);
        rangeModel.setValue(rangeModel.getMaximum());
    }
}
