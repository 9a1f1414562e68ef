package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.selection.ClassPeriodSelection;
import com.ti.eps.nav.host.gui.selection.Selection;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;

import java.awt.event.ActionEvent;

/**
 * The "delete" action: calls delete() on the current selection.
 */
@SuppressWarnings("serial")
public class DeleteAction extends BaseAbstractAction {

    public DeleteAction() {
        super("action.delete", GuiUtils.createImageIcon("delete16.gif"), GuiUtils.createImageIcon("delete24.gif"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SelectionManager sm = Application.getInstance().getAppSelectionManager();
        Selection selection = sm.getSelection();
        // After a successful delete inside a class period, that period is selected again so the
        // deleted items are no longer selected.
        if (selection.delete() && selection instanceof ClassPeriodSelection) {
            sm.setSelectedClassPeriod(((ClassPeriodSelection) selection).getClassPeriod());
        }
    }

    @Override
    public void updateEnableState() {
        Selection selection = Application.getInstance().getAppSelectionManager().getSelection();
        // The action is off when nothing is selected or the selection cannot be deleted.
        setEnabled(selection != null && selection.isAbleToDelete());
    }
}
