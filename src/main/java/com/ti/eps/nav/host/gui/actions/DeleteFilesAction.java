package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.gui.dialogs.DeviceFileSelection;
import com.ti.eps.nav.host.gui.dialogs.ParticipantPickerPanel;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ParticipantQueueItem;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;

import java.awt.event.ActionEvent;

/**
 * Deletes a variable from the picked students' calculators.
 */
@SuppressWarnings("serial")
public class DeleteFilesAction extends BaseAbstractAction {

    public DeleteFilesAction() {
        super("action.deleteFiles");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ClassSession session = ClassSession.getCurrent();
        if (session == null) {
            return;
        }
        // The collect dialog is reused to pick the variable, here with the delete title.
        DeviceFileSelection var = CollectFilesAction.pickVariable(e, session.getPeriod().getDeviceCode(),
                "action.deleteFiles");
        if (var == null) {
            return;
        }
        ParticipantPickerPanel picker = SendFilesAction.pickParticipants(e, session.getPeriod(), false);
        // A null picker or null persons means the teacher cancelled, and nothing is queued.
        Person[] persons = picker == null ? null : picker.getBiasedPersonSelection(session);
        if (persons != null) {
            delete(session, var, persons, picker.isForced());
        }
    }

    /** Queues the delete request of the variable for each person. */
    public static ClassQueueHistoryElement delete(ClassSession session, DeviceFileSelection var,
            Person[] persons, boolean forced) {
        // Example: a variable A with extension x is recorded as "A.x".
        String name = var.getName().toAscii() + "." + var.getDataType().getExtension();
        // There is no host file for a delete, so the history entry gets a null path.
        ClassQueueHistoryElement element = SendFilesAction.addHistory(ClassQueueHistoryElement.ACTION_DELETE,
                name, null, persons, forced);
        for (int p = 0; p < persons.length; p++) {
            // Unlike collecting, a delete item carries no host file.
            ParticipantQueueItem item = new ParticipantQueueItem(ParticipantQueueItem.ACTION_DELETE,
                    SendFilesAction.userName(persons[p]), var.getName(), var.getDataType(), forced);
            SendFilesAction.queue(session, item, element);
        }
        // As with collecting, force is called once, after every item is queued.
        SendFilesAction.force(session, persons, forced);
        return element;
    }
}
