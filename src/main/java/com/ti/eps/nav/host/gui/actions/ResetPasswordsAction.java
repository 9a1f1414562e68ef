/*
 * Asks for confirmation, then overwrites the stored password cipher text of each selected student
 * who has no user session in the current class session. Both updateEnableState and resetPasswords
 * use the same test: with no class session every selected student qualifies; otherwise a student
 * qualifies only if findUserSessionByUserName returns null for their user name. The action is
 * enabled when the selection is a PersonSelection with at least one qualifying student.
 */
package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.selection.PersonSelection;
import com.ti.eps.nav.host.gui.selection.Selection;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.session.ClassSession;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Action to reset passwords.
 * 
 */
@SuppressWarnings("serial")
public class ResetPasswordsAction extends BaseAbstractAction {

    public ResetPasswordsAction() {
        super("action.resetPasswords");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Display confirmation dialog because proceeding will clear existing passwords.
        String title = MessageUtils.lookupMessage("warning.resetPasswordsConfirm.title");
        String text  = MessageUtils.lookupMessage("warning.resetPasswordsConfirm.text");
        int res = JOptionPane.showConfirmDialog(
                Application.getInstance().getGui().getAppFrame(),
                text,
                title,
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.WARNING_MESSAGE);
        // Only OK resets; Cancel or closing the dialog leaves all passwords unchanged.
        if(res == JOptionPane.OK_OPTION) {
            resetPasswords();
        }
    }
    
    @Override
    public void updateEnableState() {
        boolean enabled = false;
        Selection selection = Application.getInstance().getAppSelectionManager().getSelection();
        if(selection != null){
            // Check for validity of selection
            if(selection instanceof PersonSelection){
                // Enable the action only if there is at least one student for which this client is not logged on
                ClassSession classSession = ClassSession.getCurrent();
                // With no class session no student can have a user session, so any PersonSelection
                // enables the action, even one holding no students.
                if(classSession == null) {
                    enabled = true;
                }
                else {
                    // Check for logged on users
                    Student[] students = ((PersonSelection)selection).getStudents();
                    // Stops at the first student without a session; for example, three selected
                    // students of whom two have sessions still enable the action, while an empty
                    // student array leaves it disabled.
                    for(int i = 0; i < students.length; i++){
                        if(classSession.findUserSessionByUserName(students[i].getUserInfo().getUserName()) == null){
                            enabled = true;
                            break;
                        }
                    }
                }
            }
        }
        
        setEnabled(enabled);
    }

    public void resetPasswords() {
        Selection selection = Application.getInstance().getAppSelectionManager().getSelection();
        if(selection != null){
            // Check for validity of selection
            if(selection instanceof PersonSelection){
                ClassSession classSession = ClassSession.getCurrent();
                Student[] students = ((PersonSelection)selection).getStudents();
                for(int i = 0; i < students.length; i++){
                    // Applies the enable test to every student instead of stopping at the first
                    // match, so students with a user session keep their passwords.
                    if(classSession == null || 
                            classSession.findUserSessionByUserName(students[i].getUserInfo().getUserName()) == null){
                        students[i].getUserInfo().setPasswordCipherText("");
                    }
                }
            }
        }
        
    }
    
}
