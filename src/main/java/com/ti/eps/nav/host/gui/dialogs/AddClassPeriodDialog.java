package com.ti.eps.nav.host.gui.dialogs;

import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.ErrorUtils;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.ClassPeriodName;
import com.ti.eps.nav.host.model.roster.InvalidInformationException;
import com.ti.eps.nav.host.model.roster.StudentRecordsParser;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Lets the teacher enter one or more classes: a name and a calculator family each, optionally
 * with students imported from a CSV file. Status 1 when closed with OK, 0 otherwise; the caller
 * then adds the classes of getClassPeriods() to the roster, taking the read-in class period of
 * getClassPeriodwithStudents() where one has the same name.
 */
public class AddClassPeriodDialog extends JDialog implements ActionListener {

    /**
     * Classes entered in this dialog; they join the roster only through the caller.
     */
    private final DefaultListModel classes = new DefaultListModel();
    /**
     * Class periods read from CSV files, each held once and dropped when its class is removed.
     */
    private final Vector classPeriodsWithStudents = new Vector();
    private final JTextField className = new JTextField(15);
    /**
     * The selected index is stored as the device type ID, so the order of these entries fixes the
     * IDs.
     */
    private final JComboBox deviceType = new JComboBox(new String[] {
            MessageUtils.lookupMessage("status.deviceType.TI83-84Family.text"),
            MessageUtils.lookupMessage("status.deviceType.TI73.text") });
    private final JList classList = new JList(classes);
    private int status = 0;

    public AddClassPeriodDialog(Frame owner) {
        super(owner, MessageUtils.lookupMessage("addClassPeriod.title"), true);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        className.setName("className");
        deviceType.setName("deviceType");

        // Columns: label, field, button; the class list spans the label and field columns.
        JPanel fields = new JPanel(new FormLayout("right:pref, 4dlu, fill:pref:grow, 4dlu, pref",
                "p, 4dlu, p, 4dlu, p, 4dlu, fill:60dlu:grow"));
        CellConstraints cc = new CellConstraints();
        fields.add(new JLabel(MessageUtils.lookupMessage("addClassPeriod.className")), cc.xy(1, 1));
        fields.add(className, cc.xy(3, 1));
        fields.add(button("addClassPeriod.add"), cc.xy(5, 1));
        fields.add(new JLabel(MessageUtils.lookupMessage("addClassPeriod.deviceType")), cc.xy(1, 3));
        fields.add(deviceType, cc.xy(3, 3));
        fields.add(button("addClassPeriod.import"), cc.xy(5, 3));
        fields.add(new JLabel(MessageUtils.lookupMessage("addClassPeriod.classes")), cc.xy(1, 5));
        fields.add(new JScrollPane(classList), cc.xyw(1, 7, 3));
        fields.add(button("addClassPeriod.remove"), cc.xy(5, 7, "fill, top"));

        // This dialog also listens to OK and Cancel, whose action commands are "button.ok" and
        // "button.cancel".
        setOKCancelContent(this, fields, this);
    }

    private JButton button(String key) {
        return button(key, this);
    }

    /**
     * A button named by its message key, which is also its action command.
     */
    static JButton button(String key, ActionListener listener) {
        JButton b = new JButton(MessageUtils.lookupMessage(key));
        // actionPerformed dispatches on the key, so renaming a key means changing both places.
        b.setActionCommand(key);
        b.setName(key);
        b.addActionListener(listener);
        return b;
    }

    /**
     * The dialog's fields above an OK ("button.ok") and Cancel ("button.cancel") bar.
     */
    static void setOKCancelContent(JDialog dialog, JPanel fields, ActionListener listener) {
        JButton ok = button("button.ok", listener);
        JPanel main = new JPanel(new BorderLayout(0, 11));
        main.setBorder(BorderFactory.createEmptyBorder(12, 12, 11, 11));
        main.add(fields, BorderLayout.CENTER);
        main.add(ButtonBarFactory.buildOKCancelBar(ok, button("button.cancel", listener)), BorderLayout.SOUTH);
        dialog.setContentPane(main);
        dialog.getRootPane().setDefaultButton(ok);
    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (command.equals("addClassPeriod.add")) {
            addEnteredClass();
        } else if (command.equals("addClassPeriod.import")) {
            importStudents();
        } else if (command.equals("addClassPeriod.remove")) {
            removeSelectedClasses();
        } else if (command.equals("button.ok")) {
            // A name typed but not yet added counts as added
            if (className.getText().trim().length() > 0 && !addEnteredClass()) {
                return;
            }
            status = 1;
            dispose();
        } else {
            // Cancel and anything unknown close with status 0.
            dispose();
        }
    }

    /**
     * Adds the entered class to the list; a bad or already used name is refused with a warning.
     */
    private boolean addEnteredClass() {
        String name = className.getText().trim();
        try {
            // Building a ClassPeriodName checks the name; its exception means it is not valid.
            new ClassPeriodName(name);
        } catch (InvalidInformationException ex) {
            ErrorUtils.showWarning("error.invalidClassName", name);
            return false;
        }
        // A name is refused if the roster already holds it or it is already in the list; matching
        // is exact.
        if (Application.getInstance().getHostModelManager().getRoster().getChildByID(name) != null
                || findClass(name) != null) {
            ErrorUtils.showWarning("error.dupClassName", name);
            return false;
        }
        classes.addElement(new ClassPeriodElement(name, deviceType.getSelectedIndex()));
        // The field is cleared only on success, so a refused name stays for correcting.
        className.setText("");
        return true;
    }

    /**
     * Reads students from a CSV file into the entered class, or into a class already in the list
     * when none is entered and one is selected.
     */
    private void importStudents() {
        ClassPeriodElement element = (ClassPeriodElement) classList.getSelectedValue();
        // A typed name takes precedence over the list selection: it is added first and students go
        // into it.
        if (className.getText().trim().length() > 0) {
            if (!addEnteredClass()) {
                return;
            }
            // The class just added is the last element.
            element = (ClassPeriodElement) classes.lastElement();
        }
        if (element == null) {
            ErrorUtils.showWarning("error.importStudent.noClass");
            return;
        }
        JFileChooser chooser = new JFileChooser();
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        StudentRecordsParser parser = new StudentRecordsParser(chooser.getSelectedFile());
        // The parser gets the periods read so far; if it hands one of them back, the contains
        // check keeps it from being listed twice.
        ClassPeriod read = parser.createStudentRecords(element.getClassName(),
                element.getDeviceTypeID(), classPeriodsWithStudents);
        if (!classPeriodsWithStudents.contains(read)) {
            classPeriodsWithStudents.add(read);
        }
        parser.displayStatus(this);
    }

    private void removeSelectedClasses() {
        Object[] selected = classList.getSelectedValues();
        for (int i = 0; i < selected.length; i++) {
            ClassPeriodElement element = (ClassPeriodElement) selected[i];
            // Removing a class also drops the students read for it, matched by class ID equal to
            // the class name.
            classes.removeElement(element);
            for (Iterator it = classPeriodsWithStudents.iterator(); it.hasNext();) {
                if (((ClassPeriod) it.next()).getID().equals(element.getClassName())) {
                    it.remove();
                }
            }
        }
    }

    private ClassPeriodElement findClass(String name) {
        for (int i = 0; i < classes.size(); i++) {
            ClassPeriodElement element = (ClassPeriodElement) classes.get(i);
            if (element.getClassName().equals(name)) {
                return element;
            }
        }
        return null;
    }

    /**
     * 1 when the teacher closed the dialog with OK, otherwise 0.
     */
    public int getStatus() {
        return status;
    }

    public ClassPeriodElement[] getClassPeriods() {
        ClassPeriodElement[] elements = new ClassPeriodElement[classes.size()];
        // A copy: changing the array does not change the list.
        classes.copyInto(elements);
        return elements;
    }

    /**
     * The class periods students were imported into, with those students.
     */
    public Vector getClassPeriodwithStudents() {
        // The dialog's own vector, not a copy.
        return classPeriodsWithStudents;
    }
}
