package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.selection.PersonSelection;
import com.ti.eps.nav.host.gui.selection.Selection;
import com.ti.eps.nav.host.gui.selection.SelectionManager;

import java.awt.event.ActionEvent;

/**
 * Moves the selected students to another class period. Each menu item of the roster's "Move To"
 * menu carries the target class period's ID as its action command.
 */
@SuppressWarnings("serial")
public class MoveStudentToAction extends BaseAbstractAction {

    public MoveStudentToAction() {
        super("action.moveStudentTo");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SelectionManager sm = Application.getInstance().getAppSelectionManager();
        Selection selection = sm.getSelection();
        // The action command is the target period's ID. The roster switches periods only when
        // moveTo reports success.
        if (selection instanceof PersonSelection && selection.moveTo(e.getActionCommand())) {
            // The moved students have left the selected class period
            sm.setSelectedClassPeriod(((PersonSelection) selection).getClassPeriod());
        }
    }

    @Override
    public void updateEnableState() {
        Selection selection = Application.getInstance().getAppSelectionManager().getSelection();
        // Moving is offered under the same condition as cutting.
        setEnabled(selection instanceof PersonSelection && selection.isAbleToCut());
    }
}
