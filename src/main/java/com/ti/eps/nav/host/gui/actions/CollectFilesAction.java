/*
 * Lets the teacher collect one named calculator variable from chosen students of the running class
 * session. actionPerformed first asks for the variable's type and name through pickVariable. It
 * then asks for the participants through SendFilesAction's picker and hands both answers to
 * collect. collect adds one class history entry for the whole request and queues one collect item
 * per student. Each item names a host file in that student's own subfolder of the class's collect
 * folder, and SendFilesAction does the queueing and forcing. pickVariable is package-visible, so
 * other actions in this package can reuse the same dialog with their own title key.
 */
package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.FileUtils;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.dialogs.DeviceFileSelection;
import com.ti.eps.nav.host.gui.dialogs.ParticipantPickerPanel;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ParticipantQueueItem;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Collects a variable from the picked students' calculators into each student's folder of the
 * class.
 */
@SuppressWarnings("serial")
public class CollectFilesAction extends BaseAbstractAction {

    /** The kinds of variables the teacher can name for collecting or deleting. */
    private static final String[] TYPES = {DBUSDataType.REAL_LIST, DBUSDataType.PROGRAM,
            DBUSDataType.PICTURE, DBUSDataType.APPLICATION_VARIABLE, DBUSDataType.STRING,
            DBUSDataType.REAL_MATRIX, DBUSDataType.REAL_NUMBER, DBUSDataType.EQUATION};

    public CollectFilesAction() {
        super("action.collectFiles");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // With no current session there is no class to collect from, so nothing is asked.
        ClassSession session = ClassSession.getCurrent();
        if (session == null) {
            return;
        }
        // The variable is asked for before the participants, so cancelling the first dialog never
        // shows the picker.
        DeviceFileSelection var = pickVariable(e, session.getPeriod().getDeviceCode(), "action.collectFiles");
        if (var == null) {
            return;
        }
        // A cancelled picker gives null, and so does a selection that yields no persons; either
        // way nothing is collected.
        ParticipantPickerPanel picker = SendFilesAction.pickParticipants(e, session.getPeriod(), false);
        Person[] persons = picker == null ? null : picker.getBiasedPersonSelection(session);
        if (persons != null) {
            // The forced flag comes from the same picker as the persons.
            collect(session, var, persons, picker.isForced());
        }
    }

    /**
     * Queues the request for the variable; each student's copy is written to that student's
     * folder under the class's collect folder, which the history entry points at.
     */
    public static ClassQueueHistoryElement collect(ClassSession session, DeviceFileSelection var,
            Person[] persons, boolean forced) {
        // The class's unsolicited-file location is the root for both the history entry's path and
        // every student subfolder.
        File collectDir = Application.getInstance().getPropertyManager()
                .getUnsolicitedFileLocation(session.getPeriod());
        // For a variable named A whose type has extension e, the entry is named "A.e" and points
        // at collectDir/A.e; there is one entry for all students.
        String name = var.getName().toAscii();
        String ext = var.getDataType().getExtension();
        ClassQueueHistoryElement element = SendFilesAction.addHistory(ClassQueueHistoryElement.ACTION_COLLECT,
                name + "." + ext, new File(collectDir, name + "." + ext).getPath(), persons, forced);
        // One item is queued per person, in array order. An empty array queues nothing, but the
        // history entry is still added and force is still called.
        for (int p = 0; p < persons.length; p++) {
            // The folder takes the same user name the queue item is addressed to; mkdirs also
            // creates missing parents and leaves an existing folder as it is.
            File studentDir = new File(collectDir, SendFilesAction.userName(persons[p]));
            studentDir.mkdirs();
            // The host file name is built from the student's names and the variable's name and
            // extension, inside the student folder.
            File hostFile = FileUtils.generateFilename(persons[p].getFirstName(), persons[p].getLastName(),
                    name, ext, studentDir.getPath());
            // The item carries the variable's token name and type, the host file for that
            // student's copy, and the forced flag.
            ParticipantQueueItem item = new ParticipantQueueItem(ParticipantQueueItem.ACTION_COLLECT,
                    SendFilesAction.userName(persons[p]), hostFile, var.getName(), var.getDataType(), forced);
            // Each item is tied to the shared history element, which then follows progress per
            // student.
            SendFilesAction.queue(session, item, element);
        }
        // Forcing happens once, after every item has been queued.
        SendFilesAction.force(session, persons, forced);
        return element;
    }

    /** Asks for the type and name of a calculator variable; null when cancelled or left blank. */
    static DeviceFileSelection pickVariable(ActionEvent e, DBUSDeviceCode deviceCode, String titleKey) {
        // Only types that the class's device code knows are offered. findDataType gives null for a
        // type name the device lacks, and such types are skipped while TYPES order is kept.
        List types = new ArrayList();
        for (int i = 0; i < TYPES.length; i++) {
            DBUSDataType type = TiCalc.findDataType(deviceCode, TYPES[i]);
            if (type != null) {
                types.add(type);
            }
        }
        JComboBox typeBox = new JComboBox(types.toArray());
        JTextField nameField = new JTextField(8);
        // Two rows, with the type box above the name field.
        JPanel panel = new JPanel(new GridLayout(2, 1));
        panel.add(typeBox);
        panel.add(nameField);
        // Cancel, closing the dialog, and a name that is blank after trimming all give null.
        // Otherwise the trimmed text becomes the variable name.
        if (JOptionPane.showConfirmDialog(getParent(e), panel, MessageUtils.lookupMessage(titleKey),
                JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION
                || nameField.getText().trim().length() == 0) {
            return null;
        }
        return new DeviceFileSelection((DBUSDataType) typeBox.getSelectedItem(), nameField.getText().trim());
    }

    /**
     * The dialog's parent is the event source when that is a component; otherwise it is null, and
     * JOptionPane then uses its default frame.
     */
    private static java.awt.Component getParent(ActionEvent e) {
        return e.getSource() instanceof java.awt.Component ? (java.awt.Component) e.getSource() : null;
    }
}
