package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.selection.PersonSelection;
import com.ti.eps.nav.host.gui.selection.Selection;

import java.awt.event.ActionEvent;

/**
 * Adds the selected students to another class period as well. Each menu item of the roster's
 * "Copy To" menu carries the target class period's ID as its action command.
 */
@SuppressWarnings("serial")
public class CopyStudentToAction extends BaseAbstractAction {

    public CopyStudentToAction() {
        super("action.copyStudentTo");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Selection selection = Application.getInstance().getAppSelectionManager().getSelection();
        // Only student selections can be copied to another class.
        if (selection instanceof PersonSelection) {
            // The action command is the target class period's ID, set on each "Copy To" menu item.
            selection.copyTo(e.getActionCommand());
        }
    }

    @Override
    public void updateEnableState() {
        Selection selection = Application.getInstance().getAppSelectionManager().getSelection();
        setEnabled(selection instanceof PersonSelection && selection.isAbleToCopy());
    }
}
