package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.selection.PersonSelection;
import com.ti.eps.nav.host.gui.selection.Selection;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Removes the selected students from their class period once the teacher confirms.
 */
@SuppressWarnings("serial")
public class DeleteStudentAction extends BaseAbstractAction {

    public DeleteStudentAction() {
        super("action.deleteStudent", GuiUtils.createImageIcon("deleteStudent16.gif"),
                GuiUtils.createImageIcon("deleteStudent24.gif"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SelectionManager sm = Application.getInstance().getAppSelectionManager();
        Selection selection = sm.getSelection();
        // The action only works on student selections.
        if (!(selection instanceof PersonSelection)) {
            return;
        }
        PersonSelection ps = (PersonSelection) selection;
        // The message states how many students will be removed.
        int answer = JOptionPane.showConfirmDialog(Application.getInstance().getGui().getAppFrame(),
                MessageUtils.formatMessage("warning.deleteStudentConfirm.text",
                        Integer.valueOf(ps.getStudents().length)),
                MessageUtils.lookupMessage("warning.deleteStudentConfirm.title"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
        // The students are deleted only after OK, and the class is selected again only if the
        // delete succeeds.
        if (answer == JOptionPane.OK_OPTION && ps.delete()) {
            // The removed students are no longer selectable
            sm.setSelectedClassPeriod(ps.getClassPeriod());
        }
    }

    @Override
    public void updateEnableState() {
        Selection selection = Application.getInstance().getAppSelectionManager().getSelection();
        // The action is off unless students are selected and they can be deleted.
        setEnabled(selection instanceof PersonSelection && selection.isAbleToDelete());
    }
}
