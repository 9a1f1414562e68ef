package com.ti.eps.nav.host.gui.activities;

import java.util.EventObject;

/**
 * Events related to activities
 */
public class ActivityEvent extends EventObject {

    /**
     * Sole constructor
     * @param activities - the source of the event (an Activities)
     */
    public ActivityEvent(Activities activities) {
        super(activities);
    }

    /**
     * @return the Activities that sources this event.
     */
    public Activities getActivities() {
        // The cast cannot fail, because the only constructor takes an Activities as the source.
        return (Activities) getSource();
    }

    
}
