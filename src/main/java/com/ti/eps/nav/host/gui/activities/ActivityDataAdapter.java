package com.ti.eps.nav.host.gui.activities;

/**
 * Provide empty adapter for the various activity data events.
 */
public class ActivityDataAdapter implements ActivityDataListener {

    /**
     * {@inheritDoc}
     */
    public void activityDataChanged(ActivityDataEvent event) {
    }

    /**
     * {@inheritDoc}
     */
    public void activityTupleGroupsChanged(ActivityDataEvent event) {
    }

    /**
     * {@inheritDoc}
     */
    public void teacherMaskingChanged(ActivityDataEvent event) {
    }

    /**
     * {@inheritDoc}
     */
    public void activityDataCleared(ActivityDataEvent event) {
    }

	/**
	 * {@inheritDoc}
	 */
	public void xEntryVisibleChanged(ActivityDataEvent event) {
	}
}
