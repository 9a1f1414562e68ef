package com.ti.eps.nav.host.gui.dialogs;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ti.eps.nav.host.ErrorUtils;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.selection.PersonSelection;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.DuplicateUserNameException;
import com.ti.eps.nav.host.model.roster.InvalidInformationException;
import com.ti.eps.nav.host.model.roster.PersonName;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.UserInfo;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Adds a student to a class period, or edits one. OK keeps the dialog open while a field is
 * refused: a bad name, user name or password, or a user name another student already has.
 * An empty password leaves the student's password as it is (none for a new student).
 */
public class StudentDialog extends JDialog implements ActionListener {

    private final ClassPeriod classPeriod;
    private final Student student;
    private final JTextField firstName = field("firstName");
    private final JTextField lastName = field("lastName");
    private final JTextField displayName = field("displayName");
    private final JTextField userName = field("userName");
    private final JTextField password = field("password");
    private final JTextField studentID = field("studentID");

    /**
     * @param student the student to edit, or null to add a new student to classPeriod
     */
    public StudentDialog(Frame owner, ClassPeriod classPeriod, Student student) {
        // The dialog is modal, and its title key depends on whether a student was passed in.
        super(owner, MessageUtils.lookupMessage(student == null ? "studentDialog.addTitle"
                : "studentDialog.editTitle"), true);
        this.classPeriod = classPeriod;
        this.student = student;
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // There are three columns: labels, a 4dlu gap, then fields. Six control rows alternate
        // with gap rows, so control i sits in row 2i+1 (1, 3, ... 11).
        JPanel fields = new JPanel(new FormLayout("right:pref, 4dlu, pref",
                "p, 4dlu, p, 4dlu, p, 4dlu, p, 4dlu, p, 4dlu, p"));
        CellConstraints cc = new CellConstraints();
        JTextField[] all = { firstName, lastName, displayName, userName, password, studentID };
        for (int i = 0; i < all.length; i++) {
            // The label's message key is "studentDialog." plus the field's name, e.g.
            // "studentDialog.userName".
            fields.add(new JLabel(MessageUtils.lookupMessage("studentDialog." + all[i].getName())),
                    cc.xy(1, 2 * i + 1));
            fields.add(all[i], cc.xy(3, 2 * i + 1));
        }
        // The password field always starts empty, and leaving it empty keeps the current password.
        if (student != null) {
            firstName.setText(student.getFirstName());
            lastName.setText(student.getLastName());
            displayName.setText(student.getNickName());
            userName.setText(student.getUserInfo().getUserName());
            studentID.setText(student.getStudentID());
        }

        AddClassPeriodDialog.setOKCancelContent(this, fields, this);
    }

    /**
     * The name set here is what the constructor's label lookup depends on.
     */
    private static JTextField field(String name) {
        JTextField field = new JTextField(15);
        field.setName(name);
        return field;
    }

    /**
     * Any command other than OK, such as Cancel, closes without changing anything.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("button.ok")) {
            try {
                // The dialog closes only when commit accepts the change. A thrown refusal is
                // reported and leaves the dialog open for correction.
                if (commit()) {
                    dispose();
                }
            } catch (InvalidInformationException ex) {
                ErrorUtils.showWarning("error.invalidStudent." + ex.getType(), ex.getInvalidString());
            } catch (DuplicateUserNameException ex) {
                ErrorUtils.showWarning("error.dupUserName.text", ex.getUserName());
            }
        } else {
            dispose();
        }
    }

    /**
     * Every field is checked before anything changes, so a refused entry leaves the roster as it
     * was.
     * @return false when the change is refused
     */
    private boolean commit() {
        PersonName name = new PersonName(firstName.getText().trim(), lastName.getText().trim(),
                displayName.getText().trim());
        String user = userName.getText().trim();
        UserInfo.isValidUserName(user);
        // Unlike the other fields, the password is not trimmed, so its spaces count.
        String pw = password.getText();
        if (pw.length() > 0) {
            UserInfo.isValidPassword(pw);
        }
        if (student == null) {
            // Adding a user name the roster holds would join that student to the class instead
            if (classPeriod.getRoster().isUserNameUsed(user)) {
                throw new DuplicateUserNameException("The student ID " + user
                        + " is already in use by another student", user);
            }
            Student newStudent = new Student(name, new UserInfo(user, pw));
            newStudent.setStudentID(studentID.getText().trim());
            classPeriod.add(newStudent);
        } else {
            if (!user.equals(student.getUserInfo().getUserName())) {
                // A logged-in student keeps the user name the session knows
                if (!PersonSelection.canModify(student)) {
                    ErrorUtils.showWarning("warning.studentLoggedIn.edit.text");
                    // Nothing has been written yet, so the student is left unchanged.
                    return false;
                }
                student.getUserInfo().setUserName(user);
            }
            if (pw.length() > 0) {
                student.getUserInfo().setPassword(pw);
            }
            // The name and ID are set only after the user name and password steps have passed.
            student.setName(name);
            student.setStudentID(studentID.getText().trim());
        }
        return true;
    }
}
