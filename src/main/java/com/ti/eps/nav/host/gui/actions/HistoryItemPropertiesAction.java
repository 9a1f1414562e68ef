package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * Shows the properties of the selected class history item: its name, location, dates and the
 * state of each recipient.
 */
@SuppressWarnings("serial")
public class HistoryItemPropertiesAction extends BaseAbstractAction {

    private ClassQueueHistoryElement historyElement;

    public HistoryItemPropertiesAction() {
        super("action.history.properties");
        // Starts disabled, because no history element has been set yet.
        updateEnabledState();
    }

    /**
     * Null clears the element, and the enabled state follows at once.
     */
    public void setClassQueueHistoryElement(ClassQueueHistoryElement historyElement) {
        this.historyElement = historyElement;
        updateEnabledState();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Guards against an event arriving after the element was cleared.
        if (historyElement == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        text.append(historyElement.getDisplayName()).append('\n');
        // The path and the queued date are optional. Their lines are left out when null rather
        // than printed as "null".
        if (historyElement.getPathFilename() != null) {
            text.append(historyElement.getPathFilename()).append('\n');
        }
        if (historyElement.getAddedToQueue() != null) {
            text.append(historyElement.getAddedToQueue()).append('\n');
        }
        text.append(historyElement.getStatus()).append('\n');
        // Recipients are user names. Each state is looked up under the key "history.userState."
        // plus the state.
        for (Iterator i = historyElement.getRecipientList().iterator(); i.hasNext();) {
            String user = (String) i.next();
            text.append(user).append(": ").append(MessageUtils.lookupMessage(
                    "history.userState." + historyElement.getUserStatus(user))).append('\n');
        }
        JOptionPane.showMessageDialog(getParentFromSource(e), text.toString(),
                MessageUtils.lookupMessage("action.history.properties"), JOptionPane.INFORMATION_MESSAGE);
    }

    public void updateEnabledState() {
        setEnabled(historyElement != null);
    }
}
