package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.selection.ClassPeriodSelection;
import com.ti.eps.nav.host.gui.selection.Selection;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;

import java.awt.event.ActionEvent;

/**
 * The "cut" action: calls cut() on the current selection.
 */
@SuppressWarnings("serial")
public class CutAction extends BaseAbstractAction {

    public CutAction() {
        super("action.cut", GuiUtils.createImageIcon("cut16.gif"), GuiUtils.createImageIcon("cut24.gif"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SelectionManager sm = Application.getInstance().getAppSelectionManager();
        Selection selection = sm.getSelection();
        // cut() returns whether anything was cut; the class is selected again only on success.
        if (selection.cut() && selection instanceof ClassPeriodSelection) {
            // What was cut is gone from the class period; the class stays selected
            sm.setSelectedClassPeriod(((ClassPeriodSelection) selection).getClassPeriod());
        }
    }

    @Override
    public void updateEnableState() {
        Selection selection = Application.getInstance().getAppSelectionManager().getSelection();
        // The action is off when nothing is selected or the selection cannot be cut.
        setEnabled(selection != null && selection.isAbleToCut());
    }
}
