package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.selection.PersonSelection;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.model.roster.ClassPeriod;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

/**
 * Selects every student of the selected class period.
 */
@SuppressWarnings("serial")
public class SelectAllAction extends BaseAbstractAction {

    public SelectAllAction() {
        super("action.selectAll");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SelectionManager sm = Application.getInstance().getAppSelectionManager();
        ClassPeriod cp = sm.getSelectedClassPeriod();
        // Repeats the enable test, so a stale enabled item does nothing on a missing or empty
        // period.
        if (cp != null && cp.getStudents().size() > 0) {
            // The selection gets its own copy of the student list.
            sm.setSelection(new PersonSelection(new ArrayList(cp.getStudents()), cp));
        }
    }

    @Override
    public void updateEnableState() {
        ClassPeriod cp = Application.getInstance().getAppSelectionManager().getSelectedClassPeriod();
        setEnabled(cp != null && cp.getStudents().size() > 0);
    }
}
