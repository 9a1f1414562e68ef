package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.session.ClassSession;

import java.awt.event.ActionEvent;

import javax.swing.JFileChooser;

/**
 * Queues files for every student of the class; each calculator gets them when it next asks for
 * its queue.
 */
@SuppressWarnings("serial")
public class AddToQueueAction extends BaseAbstractAction {

    public AddToQueueAction() {
        super("action.addToQueue");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ClassSession session = ClassSession.getCurrent();
        // This action keeps the default enable state, so it can fire with no open session; it then
        // does nothing.
        if (session == null) {
            return;
        }
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(true);
        if (chooser.showOpenDialog(getParentFromSource(e)) == JFileChooser.APPROVE_OPTION) {
            // Cancelling the chooser queues nothing.
            session.getQueueManager().addToQueue(chooser.getSelectedFiles(), false);
        }
    }
}
