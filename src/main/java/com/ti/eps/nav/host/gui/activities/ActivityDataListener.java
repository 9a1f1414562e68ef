package com.ti.eps.nav.host.gui.activities;

import java.util.EventListener;

/**
 * Told of changes to the ActivityData.
 */
public interface ActivityDataListener extends EventListener {

    public void activityDataChanged(ActivityDataEvent event);

    public void activityTupleGroupsChanged(ActivityDataEvent event);

    public void teacherMaskingChanged(ActivityDataEvent event);

    public void activityDataCleared(ActivityDataEvent event);

    /**
     * Listeners are told of this apart from the other data changes, with the same event type.
     */
    public void xEntryVisibleChanged(ActivityDataEvent event);
}
