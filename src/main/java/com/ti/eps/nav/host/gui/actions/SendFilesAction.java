package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DeviceFile;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.ErrorUtils;
import com.ti.eps.nav.host.gui.dialogs.DeviceFileSelection;
import com.ti.eps.nav.host.gui.dialogs.ParticipantPickerPanel;
import com.ti.eps.nav.host.gui.dialogs.wizard.SimpleWizardDialog;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ParticipantQueueItem;
import com.ti.eps.nav.host.model.queue.RestrictedFileException;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;

/**
 * Sends calculator files chosen by the teacher to the picked students' calculators through their
 * queues; each file becomes one class history entry.
 */
@SuppressWarnings("serial")
public class SendFilesAction extends BaseAbstractAction {

    public SendFilesAction() {
        super("action.sendFiles");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ClassSession session = ClassSession.getCurrent();
        if (session == null) {
            return;
        }
        JFileChooser chooser = new JFileChooser();
        // Several files may be chosen. Each gets its own history entry.
        chooser.setMultiSelectionEnabled(true);
        if (chooser.showOpenDialog(getParentFromSource(e)) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        // Files are chosen first. Cancelling the picker afterwards sends nothing.
        ParticipantPickerPanel picker = pickParticipants(e, session.getPeriod(), false);
        if (picker == null) {
            return;
        }
        Person[] persons = picker.getBiasedPersonSelection(session);
        // A null selection ends the action before anything is queued.
        if (persons == null) {
            return;
        }
        try {
            send(session, chooser.getSelectedFiles(), persons, picker.isForced());
        } catch (RestrictedFileException x) {
            ErrorUtils.showError("error.restrictedFile", x.getMessage(), x);
        } catch (IOException x) {
            ErrorUtils.showError("error.sendFiles", x);
        }
    }

    /**
     * Queues the files for the persons. A file whose type belongs to another calculator than the
     * class's is refused before anything is queued.
     */
    public static void send(ClassSession session, File[] files, Person[] persons, boolean forced)
            throws IOException, RestrictedFileException {
        // Every file is parsed and checked before any history row or queue item exists. A wrong
        // file or a parse error therefore leaves nothing partly sent. Merging this loop with the
        // next would queue the files ahead of the bad one.
        for (int i = 0; i < files.length; i++) {
            DeviceFile deviceFile = TiCalc.parseDeviceFile(files[i]);
            // The file's device code must equal the class period's.
            if (!deviceFile.getDeviceCode().equals(session.getPeriod().getDeviceCode())) {
                throw new RestrictedFileException(
                        new DeviceFileSelection(deviceFile.getDataType(), deviceFile.getName()));
            }
        }
        for (int i = 0; i < files.length; i++) {
            // One history row per file lists every person. It is created first so each queue item
            // can carry its ID.
            ClassQueueHistoryElement element = addHistory(ClassQueueHistoryElement.ACTION_SEND,
                    files[i].getName(), files[i].getPath(), persons, forced);
            for (int p = 0; p < persons.length; p++) {
                ParticipantQueueItem item = new ParticipantQueueItem(ParticipantQueueItem.ACTION_SEND,
                        userName(persons[p]), files[i], forced);
                queue(session, item, element);
            }
        }
        // Forcing happens once, after all files are queued.
        force(session, persons, forced);
    }

    /** Shows the participant picker; null when the teacher cancels. */
    static ParticipantPickerPanel pickParticipants(ActionEvent e, ClassPeriod period, boolean showDelete) {
        // Without a GUI, getFrame returns null.
        SimpleWizardDialog dialog = new SimpleWizardDialog(getFrame(), true);
        // The picker starts from the current roster selection.
        ParticipantPickerPanel picker = new ParticipantPickerPanel(period,
                Application.getInstance().getAppSelectionManager().getSelectedPersons(), showDelete, true);
        picker.setWizard(dialog);
        dialog.addWizardPanel(picker);
        dialog.pack();
        // Packed first, so centering uses the final size.
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
        // status 1 is the wizard's confirmed state
        return dialog.getStatus() == 1 ? picker : null;
    }

    private static java.awt.Frame getFrame() {
        return Application.getInstance().getGui() == null ? null
                : Application.getInstance().getGui().getAppFrame();
    }

    /** One active history row naming the persons as recipients. */
    static ClassQueueHistoryElement addHistory(int action, String name, String path, Person[] persons,
            boolean forced) {
        // Recipients are user names, in the same order as persons.
        List userNames = new ArrayList();
        for (int p = 0; p < persons.length; p++) {
            userNames.add(userName(persons[p]));
        }
        ClassQueueHistoryElement element = new ClassQueueHistoryElement(action, name, path, userNames,
                ClassQueueHistoryElement.STATE_ACTIVE);
        // The forced flag is recorded on the history row as well.
        element.setForced(forced);
        Application.getInstance().getHostModelManager().getClassQueueHistoryModel().addRow(element);
        return element;
    }

    static void queue(ClassSession session, ParticipantQueueItem item, ClassQueueHistoryElement element) {
        // The ID must be set before the item enters the queue, since it links the item to its
        // history row.
        item.setQueueElementId(element.getElementId());
        // Each user has an own queue, keyed by user name.
        session.getQueueManager().getQueue(item.getUsername()).add(item);
    }

    /** Forced items are worked off by the logged-in calculators at once. */
    static void force(ClassSession session, Person[] persons, boolean forced) {
        // Items that are not forced simply wait in the queues.
        if (!forced) {
            return;
        }
        List sessions = new ArrayList();
        for (int p = 0; p < persons.length; p++) {
            // Persons without a user session are skipped. Their items remain queued.
            Object us = session.findUserSession(persons[p].getUserInfo());
            if (us != null) {
                sessions.add(us);
            }
        }
        session.getQueueManager().force(sessions);
    }

    static String userName(Person person) {
        // This user name is both the queue key and the history recipient name.
        return person.getUserInfo().getUserName();
    }
}
