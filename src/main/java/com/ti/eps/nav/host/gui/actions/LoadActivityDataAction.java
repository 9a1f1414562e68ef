/*
 * Shows a wizard over the activities frame for choosing data files, starting in the directory last
 * remembered for the selected class period. When the wizard finishes with an accepted status, the
 * chosen DeviceFile objects are added as user data sets under the roster's teacher. The wizard's
 * directory is then remembered for that class period. updateEnableState disables the action for
 * the number-line and estimation activity types.
 */
package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.calc.dbus.DeviceFile;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.activities.ActivityData;
import com.ti.eps.nav.host.gui.activities.ActivityType;
import com.ti.eps.nav.host.gui.dialogs.LoadActivityDataWizard;
import com.ti.eps.nav.host.model.roster.ClassPeriod;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

/**
 * This action shows a wizard for loading activity data sets
 */
public class LoadActivityDataAction extends BaseAbstractAction {
    private static final Logger log = Logger.getLogger(LoadActivityDataAction.class.getName());

    public LoadActivityDataAction() {
        super("action.loadActivityData");
    }
        
    /**
     *
     * @param event the event that characterizes the action
     */
    public void actionPerformed(ActionEvent event) {
        showWizard();
    }

    private void showWizard() {
        Application.getInstance().getGui().getActivities();
        JFrame parent = Activities.getFrame();
        LoadActivityDataWizard dialog = new LoadActivityDataWizard(parent, true);
        // A null directory leaves the wizard at its own default location.
        File startingLocation = getDefaultActivityDataDirectory();
        if (startingLocation != null)
        {
            dialog.setCurrentDirectory(startingLocation);
        }

        dialog.pack();
        dialog.setResizable(false);
        dialog.show();

        // Only statuses 1 and 3 load data and save the directory. Any other status changes
        // nothing.
        if (dialog.getStatus() == 1 || dialog.getStatus() == 3) {
            try {
                loadUserLists(dialog.getSelectedData());
            }
            catch (IOException ex) {
                // Read failures are logged at FINE only, and the directory is still saved
                // afterwards.
                log.log(Level.FINE, "Unexpected error loading files", ex);
            }
            setDefaultActivityDataDirectory(dialog.getDirectory());
        }
    }

    private void loadUserLists(Object[] selections) {
        // These arrays run parallel to the selections, index for index. A selection that is not a
        // DeviceFile leaves null at its index in both arrays.
        List[] dataSets = new List[selections.length];
        String[] aliases = new String[selections.length];
        for (int i = 0; i < selections.length; i++) {
            if (selections[i] instanceof DeviceFile) {
                DeviceFile deviceFile = (DeviceFile) selections[i];                
                dataSets[i] = (List) deviceFile.getData();
                aliases[i] = deviceFile.getObjectName();
            }
            else {
                log.log(Level.WARNING, "Tried to load an unsupported data type", selections[i]);
            }
        }

        Activities activities = Application.getInstance().getGui().getActivities();
        activities.getActivityData().addUserDataSet(Application.getInstance().getHostModelManager().getRoster().getTeacher(), aliases, dataSets);
    }

    private void setDefaultActivityDataDirectory(File dir)
    {
        Application application = Application.getInstance();
        ClassPeriod cp = application.getAppSelectionManager().getSelectedClassPeriod();
        // Remembered per class period, so each class keeps its own starting folder.
        application.getPropertyManager().setDefaultLoadActivityDataDirectory(cp, dir);
    }

    private File getDefaultActivityDataDirectory()
    {
        Application application = Application.getInstance();
        ClassPeriod cp = application.getAppSelectionManager().getSelectedClassPeriod();
        return application.getPropertyManager().getDefaultLoadActivityDataDirectory(cp);
    }

    @Override
    public void updateEnableState()
    {
        ActivityData data = Application.getInstance().getGui().getActivities().getActivityData();
        // Enabled for every activity type except NUMBERLINE and ESTIMATION.
        setEnabled(data.getActivityConfiguration().getActivityType() != ActivityType.NUMBERLINE
                && data.getActivityConfiguration().getActivityType() != ActivityType.ESTIMATION);
    }
}
