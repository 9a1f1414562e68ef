package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.dialogs.StudentDialog;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.model.roster.Student;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Edits the one selected student through the student dialog.
 */
@SuppressWarnings("serial")
public class EditStudentAction extends BaseAbstractAction {

    public EditStudentAction() {
        super("action.editStudent", GuiUtils.createImageIcon("editStudent16.gif"),
                GuiUtils.createImageIcon("editStudent24.gif"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SelectionManager sm = Application.getInstance().getAppSelectionManager();
        Student[] students = sm.getSelectedStudents();
        // The dialog edits exactly one student. With none or several selected, the action does
        // nothing, even if it was left enabled.
        if (students.length != 1) {
            return;
        }
        JFrame frame = Application.getInstance().getGui().getAppFrame();
        StudentDialog dialog = new StudentDialog(frame, sm.getSelectedClassPeriod(), students[0]);
        // Pack before placing, so centering on the frame uses the dialog's final size.
        dialog.pack();
        dialog.setLocationRelativeTo(frame);
        dialog.setVisible(true);
    }

    /**
     * Enabled when exactly one person is selected and that person is a student.
     */
    @Override
    public void updateEnableState() {
        SelectionManager sm = Application.getInstance().getAppSelectionManager();
        // A single selected person who is not a student yields zero students and disables the
        // action.
        setEnabled(sm.getSelectedPersons().length == 1 && sm.getSelectedStudents().length == 1);
    }
}
