/*
 * Opens the activities window and, when it is not already showing, prepares a new activity for the
 * selected class first. That preparation may reset the activity type to the cursor activity,
 * clears teacher-input masking, and adds a queue-history row. The row's id is then stored in the
 * activity data. After that the frame is sized from the "activities.frame.size" property, or
 * maximized to the usable screen area. updateEnableState ties the action to a class period being
 * selected.
 */
package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.activities.ActivityConfiguration;
import com.ti.eps.nav.host.gui.activities.ActivityType;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.QueueManager;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

/**
 * This action launches the Activities window
 */
public class LaunchActivitiesAction extends BaseAbstractAction {

    private static final Logger log = Logger.getLogger(LaunchActivitiesAction.class.toString());

    private static final Dimension DEFAULT_FRAME_SIZE = new Dimension(800, 600);

    public LaunchActivitiesAction() {
        super("action.launchActivities", GuiUtils.createImageIcon("activity16.gif"), GuiUtils.createImageIcon("activity24.png"));
        super.putValue("LargeIcon", GuiUtils.createImageIcon("activitySpace64.png"));
    }

    /**
     *
     * @param e the event that characterizes the action
     */
    public void actionPerformed(ActionEvent e) {
        JFrame activitiesFrame = Activities.getFrame();

        try {
            // Setup runs only on opening. Invoking the action while the window is visible just
            // resizes and recenters it, without adding another queue row.
            if (!activitiesFrame.isShowing()) {
                // fall back to the cursor activity if the selected class's
                // device does not support the current activity type
                ActivityConfiguration actConfig =
                        Application.getInstance().getGui().getActivities().getActivityData().getActivityConfiguration();
                if (!actConfig.getActivityType().getAppType().supports(SelectionManager.getAppSelectionManager().getSelectedClassPeriod().getDeviceCode()))
                {
                    actConfig.setActivityType(ActivityType.CURSOR);
                }

                Application.getInstance().getGui().getActivities().getActivityData().setMaskingTeacherInput(false);

                ClassQueueHistoryElement element = new ClassQueueHistoryElement(3,
                        MessageUtils.lookupMessage("activities.startActivityQueueItem.title"), null,
                        QueueManager.getUsernamesInCurrentClass(), 0);

                Application.getInstance().getHostModelManager().getClassQueueHistoryModel().addRow(element);
                // Links the running activity to the history row just added, by that row's element
                // id.
                Application.getInstance().getGui().getActivities().getActivityData().setQueueElementID(element.getElementId());
            }
        }
        catch (Exception ex) {
            // Any setup failure is only logged. The window is still shown below.
            log.log(Level.WARNING, "Exception caught", ex);
        }

        activitiesFrame.setVisible(true); //Show the frame
        String sizeProp = Application.getInstance().getPropertyManager().getApplicationProps().getProperty("activities.frame.size");
        // The property is "width,height". For example, "1024,768" gives a 1024x768 normal window.
        // A non-numeric part or a missing second value throws, and the catch falls back to
        // 800x600.
        if (sizeProp != null && sizeProp.length() != 0) {
            String[] sizeArray = sizeProp.split(",");
            try {
                activitiesFrame.setSize(new Dimension(Integer.parseInt(sizeArray[0]), Integer.parseInt(sizeArray[1])));
            }
            catch (Exception ex) {
                activitiesFrame.setSize(DEFAULT_FRAME_SIZE);
            }
            activitiesFrame.setLocationRelativeTo(Application.getInstance().getGui().getAppFrame());
            activitiesFrame.setExtendedState(JFrame.NORMAL);
        }
        else {
            // With no saved size, the frame fills the screen bounds available to windows and is
            // then maximized.
            activitiesFrame.setSize(getFrameSize().width, getFrameSize().height);
            activitiesFrame.setLocationRelativeTo(Application.getInstance().getGui().getAppFrame());
            activitiesFrame.setExtendedState(JFrame.MAXIMIZED_BOTH);
        }

    }

    /**
     * Get Frame size
     *
     * @return Rectangle the max size of the frame
     */
    public static Rectangle getFrameSize() {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
    }

    @Override
    public void updateEnableState() {
        // Enabled only while a class period is selected.
        setEnabled(SelectionManager.getAppSelectionManager().getSelectedClassPeriod() != null);
    }
}
