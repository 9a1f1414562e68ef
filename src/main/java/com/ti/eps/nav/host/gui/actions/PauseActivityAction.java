package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;

import java.awt.event.ActionEvent;

/**
 * Action to pause an activity.
 * 
 */

@SuppressWarnings("serial")
public class PauseActivityAction extends BaseAbstractAction {

    public PauseActivityAction() {
        super("action.pauseActivity", GuiUtils
                .createImageIcon("pauseActivity16.gif"), GuiUtils.createImageIcon("pauseActivity24.gif"));
    }

    /**
     * Perform the ActionEvent
     * 
     * @param event
     *            the Java ActionEvent object.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        Application.getInstance().getGui().getActivities().pauseActivity();
    }

    /**
     * Update the enable state of this action
     * 
     * The pause activity is only enabled if the current running state is running
     */
    @Override
    public void updateEnableState() {
        // State 3 is the running state; ResumeActivityAction uses 2 and SaveActivitySettingsAction
        // uses 1.
        final int running = Application.getInstance().getGui()
                .getActivities().getActivityState();
        setEnabled(running == 3);
    }

}
