package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.selection.Selection;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The "paste" action.
 * 
 */
@SuppressWarnings("serial")
public class PasteAction extends BaseAbstractAction {

    private final static Logger log = Logger.getLogger("action.paste");

    /**
     * Create a PasteAction.
     */
    public PasteAction() {
        super("action.paste", GuiUtils.createImageIcon("paste16.gif"), GuiUtils
                .createImageIcon("paste24.gif"));
    }

    /**
     * Process the ActionEvent.
     * <p>
     * This action simply calls the paste() method on the current selection.
     * 
     * @param event
     *            the ActionEvent
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // A null selection throws here; updateEnableState keeps the action disabled in that case.
        Application.getInstance().getAppSelectionManager().getSelection()
                .paste();
    }

    /**
     * Update the enabled state of this component.
     * 
     * The paste action is enabled if the selection is available and paste is
     * possible.
     */
    @Override
    public void updateEnableState() {
        Selection selection = Application.getInstance()
                .getAppSelectionManager().getSelection();
        // An IllegalStateException from the selection is logged and leaves the previous enabled
        // state in place.
        try {
            setEnabled(selection == null ? false : selection.isAbleToPaste());
        } catch (IllegalStateException e) {
            log.log(Level.WARNING, "error setting state", e);
        }
    }
}
