package com.ti.eps.scripting.navigator;

import com.ti.eps.scripting.navigator.activitySpace.ActivitySpace;
import com.ti.eps.scripting.navigator.activitySpace.Selection;
import com.ti.eps.scripting.navigator.quickPoll.QuickPoll;
import com.ti.eps.scripting.navigator.roster.Roster;

import java.io.Serializable;
import java.util.logging.Logger;

/**
 * Root scripting navigator object used to interact with the various eLink
 * scripting constructs that are available within the eLink software.
 */
public class Navigator implements Serializable {
    private static final Logger log = Logger.getLogger("Navigator");

    /**
     * Each sub-object is created lazily on first request and then reused for the life of this
     * navigator.
     */
    private QuickPoll quickPoll = null;
    private ActivitySpace activitySpace = null;
    private Roster roster = null;

    /**
     * @return Reference to activity space object
     */
    public ActivitySpace getActivitySpace() {
        // Not synchronized, so concurrent first calls may each create their own instance.
        if (activitySpace == null) {
            activitySpace = new ActivitySpace();
        }
        return activitySpace;
    }

    /**
     * @return Reference to quick poll object
     */
    public QuickPoll getQuickPoll() {
        if (quickPoll == null) {
            quickPoll = new QuickPoll();
        }
        return quickPoll;
    }

    /**
     * @return Reference to roster object
     */
    public Roster getRoster() {
        if (roster == null) {
            roster = new Roster();
        }
        return roster;
    }

    /**
     * @return Reference to selection object
     */
    public Selection getSelection() {
        return new Selection();
    }
}
