package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;

import java.awt.event.ActionEvent;

/**
 * Action to resume an activity.
 * 
 */
@SuppressWarnings("serial")
public class ResumeActivityAction extends BaseAbstractAction {

    public ResumeActivityAction() {
        super("action.resumeActivity", GuiUtils
                .createImageIcon("resumeActivity16.gif"), GuiUtils.createImageIcon("resumeActivity24.gif"));
    }

    /**
     * Perform the ActionEvent
     * 
     * @param event
     *            the Java ActionEvent object.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        Application.getInstance().getGui().getActivities().resumeActivity();
    }

    /**
     * Update the enable state of this action
     * 
     * The resume activity is only enabled if the current running state is
     * paused
     */
    @Override
    public void updateEnableState() {
        final int running = Application.getInstance().getGui()
                .getActivities().getActivityState();
        // State 2 is the paused state; PauseActivityAction uses 3.
        setEnabled(running == 2);
    }

}
