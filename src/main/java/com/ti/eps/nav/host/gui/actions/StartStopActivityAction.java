/*
 * Toggles the current activity between started and stopped from a single action, and switches the
 * action's label and icons to match the activity state. actionPerformed reads the state from the
 * application's Activities object and calls startActivity or stopActivity. updateEnableState
 * re-reads the same state to pick the start or stop text and icons, and enables the action only
 * while a class session is current.
 */
package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.session.ClassSession;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class StartStopActivityAction extends BaseAbstractAction
{
    /**
     * Icons are loaded once per class and shared by every instance; the 16 size fills the small
     * icon slot and the 24 size the "MediumIcon" slot.
     */
    private static final ImageIcon startIcon16 = GuiUtils.createImageIcon("startActivity16.gif");
    private static final ImageIcon startIcon24 = GuiUtils.createImageIcon("startActivity24.gif");
    
    private static final ImageIcon stopIcon16 = GuiUtils.createImageIcon("stopActivity16.gif");
    private static final ImageIcon stopIcon24 = GuiUtils.createImageIcon("stopActivity24.gif");
    
    public StartStopActivityAction()
    {
        super("action.startActivity", startIcon16, startIcon24);
    }
    
    public void actionPerformed(ActionEvent e)
    {
        Activities activities = Application.getInstance().getGui().getActivities();
        // The action is disabled while the call runs so a second click cannot re-enter it; the
        // finally block re-enables it even when start or stop throws.
        setEnabled(false);
        try
        {
            // State 1 starts the activity; any other value stops it.
            if (activities.getActivityState() == 1)
                activities.startActivity();
            else
                activities.stopActivity();
        }
        finally
        {
            setEnabled(true);
        }
    }
    
    public void updateEnableState()
    {
        if (Application.getInstance().getGui().getActivities().getActivityState() == 1)
        {
            setupProperties(this, "action.startActivity");
            this.putValue("MediumIcon", startIcon24);
            this.putValue(Action.SMALL_ICON, startIcon16);
        }
        else
        {
            setupProperties(this, "action.stopActivity");
            this.putValue("MediumIcon", stopIcon24);
            this.putValue(Action.SMALL_ICON, stopIcon16);
        }
        setEnabled(ClassSession.getCurrent() != null);
    }
}
