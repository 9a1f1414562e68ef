package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.FileUtils;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Action to remove a class period from a roster.
 * 
 */
@SuppressWarnings("serial")
public class RemoveClassAction extends BaseAbstractAction {

    private static final Logger logger = Logger.getLogger(RemoveClassAction.class.getName());
                                                         
    /**
     * Constructs the action.
     */
    public RemoveClassAction() {
        super("action.removeClass");
    }

    /**
     * Remove a class period from a roster
     * 
     * @param e
     *            the Java ActionEvent object.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        showConfirmationDlg();
    }

    /**
     * Show the confirmation dialog
     *
     *
     */
    private void showConfirmationDlg(){
        // Get the class period
        Application app = Application.getInstance();
        // A selected class period is required; updateEnableState ensures one exists and that no
        // class session is open.
        ClassPeriod classPeriod = app.getAppSelectionManager().getSelectedClassPeriod();
        String className = classPeriod.getName().getName();
        File dataDir = app.getDataDirectory();
        // The class directory is resolved by class name under the data directory, and it is the
        // one deleted on confirmation.
        File classDir = new File(dataDir,className);
        String confirmText = MessageUtils.formatMessage("warning.removeClassConfirm.text", new Object[] {className,classDir.getPath()});
        Object[] options = {
                MessageUtils.lookupMessage("removeClassJOptionPane.button.remove.text"),
                MessageUtils.lookupMessage("removeClassJOptionPane.button.cancel.text")};

        int n = JOptionPane.showOptionDialog(
            Application.getInstance().getGui().getAppFrame(),
                confirmText,
                MessageUtils.lookupMessage("warning.removeClassConfirm.title"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE,
                null,     //do not use a custom Icon
                options,  //the titles of buttons
                options[0]); //default button title

        // YES_OPTION matches the first button, "remove"; closing the dialog or cancelling leaves
        // both the roster and the files untouched.
        if(n == JOptionPane.YES_OPTION){
            // Remove the class
            app.getHostModelManager().getRoster().remove(classPeriod);
            // Remove the class directory
            FileUtils.deleteDirTree(classDir);
        }

    }

    /**
     * Update the enable state of this action
     *
     */
    @Override
    public void updateEnableState() {
        // Enable the remove action if there is a selected class and there is no current class session
        setEnabled(Application.getInstance().getAppSelectionManager().getSelectedClassPeriod() != null 
                && ClassSession.getCurrent() == null);
    }

}
