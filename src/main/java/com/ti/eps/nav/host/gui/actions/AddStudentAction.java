package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.dialogs.StudentDialog;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Adds a student to the selected class period through the student dialog.
 */
@SuppressWarnings("serial")
public class AddStudentAction extends BaseAbstractAction {

    public AddStudentAction() {
        super("action.addStudent", GuiUtils.createImageIcon("addStudent16.gif"),
                GuiUtils.createImageIcon("addStudent24.gif"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The dialog is placed over the main frame.
        JFrame frame = Application.getInstance().getGui().getAppFrame();
        // The selected class period is never null here while the action is enabled, as
        // updateEnableState() ensures.
        StudentDialog dialog = new StudentDialog(frame,
                Application.getInstance().getAppSelectionManager().getSelectedClassPeriod(), null);
        // Packing first gives the dialog its final size, so it is centred correctly on the frame.
        dialog.pack();
        dialog.setLocationRelativeTo(frame);
        dialog.setVisible(true);
    }

    /**
     * Students are added to the selected class period, so one must be selected.
     */
    @Override
    public void updateEnableState() {
        setEnabled(Application.getInstance().getAppSelectionManager().getSelectedClassPeriod() != null);
    }
}
