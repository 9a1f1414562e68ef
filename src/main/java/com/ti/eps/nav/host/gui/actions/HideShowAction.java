package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.selection.Selection;
import com.ti.eps.nav.host.gui.selection.UserDataSelection;

import java.awt.event.ActionEvent;

/**
 * Hides or shows the selected activity data (points, equations) on the graph and in the tables.
 */
@SuppressWarnings("serial")
public class HideShowAction extends BaseAbstractAction {
    public static final HideShowAction HIDE = new HideShowAction("action.hide", false);
    public static final HideShowAction SHOW = new HideShowAction("action.show", true);

    private final boolean doShow;

    private HideShowAction(String key, boolean doShow) {
        super(key);
        this.doShow = doShow;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Selection selection = Application.getInstance().getActivitySelectionManager().getSelection();
        if (selection instanceof UserDataSelection) {
            ((UserDataSelection) selection).show(doShow);
        }
    }

    @Override
    public void updateEnableState() {
        Selection selection = Application.getInstance().getActivitySelectionManager().getSelection();
        setEnabled(selection instanceof UserDataSelection && selection.getNumberOfItems() > 0);
    }
}
