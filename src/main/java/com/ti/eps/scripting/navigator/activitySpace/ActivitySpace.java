package com.ti.eps.scripting.navigator.activitySpace;

import com.ti.eps.nav.host.gui.activities.Activities;

/**
 * Scripting construct to access the activity space in eLink.
 */
public class ActivitySpace {
    /**
     * Each ActivitySpace snapshots the activity data at construction; a later change of that data
     * is not picked up by this document.
     */
    private Document activitySpaceDocument = new Document(Activities
            .getInstance().getActivityData());
    private Selection activitySelection = new Selection();
    private UI ui = new UI();

    /**
     * @return the active document in the application
     */
    public Document getDocument() {
        return activitySpaceDocument;
    }

    /**
     * @return the user selection object
     */
    public Selection getSelection() {
        return activitySelection;
    }

    /**
     * @return The user interface component of this document.
     */
    public UI getUi() {
        return ui;
    }
    
    /** @hide */
    public Activities getNative() {
        return Activities.getInstance();
    }

}
