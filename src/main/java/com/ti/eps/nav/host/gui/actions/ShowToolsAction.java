package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;

import java.awt.event.ActionEvent;

/**
 * Brings the tools tab of the main window to the front (the roster view is tab 0).
 */
public class ShowToolsAction extends BaseAbstractAction {

    /**
     * The label key and the 24-pixel icon are looked up when the action is built, not on each use.
     */
    public ShowToolsAction() {
        super("action.showTools", null, GuiUtils.createImageIcon("tools24.gif"));
    }

    public void actionPerformed(ActionEvent e) {
        // The index is fixed, so it has to match the tab order of the main window.
        Application.getInstance().getGui().showTab(1);
    }
}
