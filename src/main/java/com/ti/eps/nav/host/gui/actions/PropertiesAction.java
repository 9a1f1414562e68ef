package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.gui.classQueueHistory.ClassQueueHistoryTable;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

/**
 * When pressed, edits the selected student, or the selected class queue
 * history item if the history table has focus
 *  
 */
@SuppressWarnings("serial")
public class PropertiesAction extends BaseAbstractAction implements PropertyChangeListener {
    private final HistoryItemPropertiesAction historyItem;
    private final EditStudentAction editStudent;

    /**
     * The composite tracks focus changes and both delegates' enabled state, so it must be rebuilt
     * if either delegate is replaced.
     */
    public PropertiesAction(HistoryItemPropertiesAction historyItem, EditStudentAction editStudent) {
	super();
	this.historyItem = historyItem;
	this.editStudent = editStudent;

	putValue(AbstractAction.SMALL_ICON, GuiUtils
		.createImageIcon("properties16.png"));
	putValue("MediumIcon", GuiUtils
		.createImageIcon("properties24.png"));
	setupProperties(this, "action.properties");

	KeyboardFocusManager focusMgr =
		KeyboardFocusManager.getCurrentKeyboardFocusManager();
	// Only permanent focus changes are tracked, so brief focus shifts such as popups do not change
	// the routing.
	focusMgr.addPropertyChangeListener("permanentFocusOwner", this);
	historyItem.addPropertyChangeListener(this);
	editStudent.addPropertyChangeListener(this);

	updateEnabledState();
    }

    /**
     * The one and only place this needs to be updated.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
	updateEnabledState();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
	KeyboardFocusManager key =
		KeyboardFocusManager.getCurrentKeyboardFocusManager();
	Component focused = key.getPermanentFocusOwner();

	boolean hasTableFocus = focused instanceof ClassQueueHistoryTable;

	// When both delegates can run, editing the student wins unless the history table holds focus.
	if (historyItem.isEnabled() && editStudent.isEnabled() && !hasTableFocus) {
	    editStudent.actionPerformed(e);
	} else {
	    if (historyItem.isEnabled()) {
		historyItem.actionPerformed(e);
	    } else if (editStudent.isEnabled()) {
		editStudent.actionPerformed(e);
	    }
	}
    }

    /**
     * This action is enabled if either the edit student action or the history
     * item properties action is enabled.
     */
    public void updateEnabledState() {
	setEnabled(editStudent.isEnabled() || historyItem.isEnabled());
    }
}
