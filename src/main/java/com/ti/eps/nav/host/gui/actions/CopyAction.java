package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.selection.Selection;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;

import java.awt.event.ActionEvent;

/**
 * The "copy" action: calls copy() on the current selection.
 */
@SuppressWarnings("serial")
public class CopyAction extends BaseAbstractAction {

    public CopyAction() {
        super("action.copy", GuiUtils.createImageIcon("copy16.gif"), GuiUtils.createImageIcon("copy24.gif"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The action is enabled only while a selection exists that can copy.
        Application.getInstance().getAppSelectionManager().getSelection().copy();
    }

    @Override
    public void updateEnableState() {
        Selection selection = Application.getInstance().getAppSelectionManager().getSelection();
        // With nothing selected the selection is null, and the action is off.
        setEnabled(selection != null && selection.isAbleToCopy());
    }
}
