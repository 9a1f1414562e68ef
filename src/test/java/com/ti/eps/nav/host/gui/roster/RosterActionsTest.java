package com.ti.eps.nav.host.gui.roster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.TestApplication;
import com.ti.eps.nav.host.gui.actions.AddClassPeriodAction;
import com.ti.eps.nav.host.gui.actions.AddStudentAction;
import com.ti.eps.nav.host.gui.actions.CopyStudentToAction;
import com.ti.eps.nav.host.gui.actions.CutAction;
import com.ti.eps.nav.host.gui.actions.DeleteStudentAction;
import com.ti.eps.nav.host.gui.actions.EditStudentAction;
import com.ti.eps.nav.host.gui.actions.MoveStudentToAction;
import com.ti.eps.nav.host.gui.actions.PasteAction;
import com.ti.eps.nav.host.gui.selection.PersonSelection;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.model.HostModelManager;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.ClassPeriodName;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.UserInfo;
import com.ti.eps.nav.host.propertyManager.PropertyManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The roster's actions as the menus fire them, on a roster in a temporary data folder, with the
 * table and seating chart views following it. Runs under Xvfb.
 */
public class RosterActionsTest {

    /**
     * Set once in installApplication and shared by every test, so rosters and classes carry over
     * between tests.
     */
    private static File dataDir;
    private static Roster roster;
    private static SelectionManager sm;
    private static RosterTable table;
    private static SeatingChart chart;

    /**
     * Public and static so ScreenCaptureTest can run the same setup. The views are built on the
     * event thread and registered for selection changes, so a selection made in one reaches the
     * other.
     */
    @BeforeClass
    public static void installApplication() throws Exception {
        Application app = TestApplication.install();
        dataDir = app.getDataDirectory();
        HostModelManager models = app.getHostModelManager();
        PropertyManager pm = app.getPropertyManager();
        sm = app.getAppSelectionManager();
        roster = models.getRoster();
        SwingUtilities.invokeAndWait(() -> {
            table = new RosterTable(models, pm);
            chart = new SeatingChart(sm, models, pm);
            sm.addSelectionListener(table);
            sm.addSelectionListener(chart);
        });
    }


    @Test
    public void classesAndStudentsThroughTheActions() throws Exception {
        fire(new AddClassPeriodAction(), "");
        JDialog dialog = dialog("AddClassPeriodDialog");
        type(dialog, "className", "Period1");
        // This button adds the class and keeps the dialog open for the next name. OK adds Period2
        // and closes it.
        click(find(dialog, "addClassPeriod.add"));
        type(dialog, "className", "Period2");
        click(find(dialog, "button.ok"));
        gone(dialog);
        ClassPeriod p1 = (ClassPeriod) roster.getChildByID("Period1");
        ClassPeriod p2 = (ClassPeriod) roster.getChildByID("Period2");
        assertNotNull(p1);
        assertNotNull(p2);
        // Adding a class also creates its folder, with Collect inside, in the data folder.
        assertTrue(new File(dataDir, "Period2/Collect").isDirectory());

        SwingUtilities.invokeAndWait(() -> sm.setSelectedClassPeriod(p1));
        addStudent("Amy", "amy");
        // The action runs later on the event thread, so the test waits for its result.
        until(() -> p1.getStudents().size() == 1);
        Student amy = (Student) p1.getStudents().get(0);
        assertEquals("Amy", amy.getFirstName());
        // Only the fingerprint of the password "abc" is stored, not the text.
        assertEquals(UserInfo.computeFingerprint("abc"), amy.getUserInfo().getPasswordCipherText());
        // Selecting the table row selects the student everywhere
        JTable rows = (JTable) ((JScrollPane) table.getComponent(0)).getViewport().getView();
        assertEquals(1, rows.getRowCount());
        SwingUtilities.invokeAndWait(() -> rows.setRowSelectionInterval(0, 0));
        assertTrue(sm.getSelection() instanceof PersonSelection && sm.getSelection().contains(amy));
        assertTrue(((SelectableLabel) chart.getComponent(0)).isSelected());

        fire(new EditStudentAction(), "");
        dialog = dialog("StudentDialog");
        assertEquals("amy", ((JTextField) find(dialog, "userName")).getText());
        type(dialog, "firstName", "Amelia");
        click(find(dialog, "button.ok"));
        gone(dialog);
        assertEquals("Amelia", amy.getFirstName());

        select(p1, amy);
        fire(new MoveStudentToAction(), "Period2");
        until(() -> p1.getStudents().isEmpty() && !p2.getStudents().isEmpty());
        assertEquals(Arrays.asList(amy), p2.getStudents());
        // The selected class is still Period1, which is now empty.
        assertEquals(0, rows.getRowCount());

        select(p2, amy);
        fire(new CopyStudentToAction(), "Period1");
        until(() -> p1.getStudents().size() == 1);
        // A copy puts the same Student object into both classes.
        assertSame(amy, p1.getStudents().get(0));
        assertSame(amy, p2.getStudents().get(0));

        select(p1, amy);
        fire(new DeleteStudentAction(), "");
        // The confirmation is a plain JDialog; the match is on the class name.
        dialog = dialog("javax.swing.JDialog");
        click(findText(dialog, UIManager.getString("OptionPane.okButtonText")));
        until(() -> p1.getStudents().isEmpty());
        // Delete removes the student only from the selected class.
        assertEquals(Arrays.asList(amy), p2.getStudents());

        select(p2, amy);
        fire(new CutAction(), "");
        until(() -> p2.getStudents().isEmpty());
        SwingUtilities.invokeAndWait(() -> sm.setSelectedClassPeriod(p1));
        fire(new PasteAction(), "");
        until(() -> p1.getStudents().size() == 1);
        // After paste, only the user name is compared.
        assertEquals("amy", ((Student) p1.getStudents().get(0)).getID());
    }

    /**
     * The user name of a student in the roster is refused, in any case, and the dialog stays open;
     * so is the name of a class the roster has.
     */
    @Test
    public void usedNamesAreRefused() throws Exception {
        ClassPeriod period = new ClassPeriod(new ClassPeriodName("Dup"), ClassPeriod.DEVICE_TYPE_83PLUS);
        ClassPeriod other = new ClassPeriod(new ClassPeriodName("Other"), ClassPeriod.DEVICE_TYPE_73);
        SwingUtilities.invokeAndWait(() -> {
            roster.add(period);
            roster.add(other);
            sm.setSelectedClassPeriod(period);
        });
        addStudent("Bob", "bob");
        until(() -> period.getStudents().size() == 1);
        // in another class too: the roster's user names are one set
        SwingUtilities.invokeAndWait(() -> sm.setSelectedClassPeriod(other));
        // The user name check ignores case.
        for (String user : new String[] { "bob", "BOB" }) {
            addStudent("Robert", user);
            JDialog warning = dialog("javax.swing.JDialog");
            click(findText(warning, UIManager.getString("OptionPane.okButtonText")));
            // After the warning, the student dialog is still open and must be cancelled.
            JDialog dialog = dialog("StudentDialog");
            click(find(dialog, "button.cancel"));
            gone(dialog);
            assertEquals(0, other.getStudents().size());
            assertEquals("Bob", ((Student) period.getStudents().get(0)).getFirstName());
        }

        int classes = roster.getClassPeriods().size();
        fire(new AddClassPeriodAction(), "");
        JDialog dialog = dialog("AddClassPeriodDialog");
        type(dialog, "className", "Dup");
        click(find(dialog, "button.ok"));
        JDialog warning = dialog("javax.swing.JDialog");
        click(findText(warning, UIManager.getString("OptionPane.okButtonText")));
        assertTrue(dialog.isShowing());
        click(find(dialog, "button.cancel"));
        gone(dialog);
        assertEquals(classes, roster.getClassPeriods().size());
    }

    private static void addStudent(String first, String user) throws Exception {
        fire(new AddStudentAction(), "");
        JDialog dialog = dialog("StudentDialog");
        type(dialog, "firstName", first);
        type(dialog, "lastName", "Lee");
        type(dialog, "userName", user);
        type(dialog, "password", "abc");
        click(find(dialog, "button.ok"));
    }

    /**
     * As in the program: the class is picked first, then the student in it.
     */
    private static void select(ClassPeriod cp, Person p) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            sm.setSelectedClassPeriod(cp);
            sm.setSelection(new PersonSelection(new ArrayList(Arrays.asList(p)), cp));
        });
    }

    /**
     * Menu items fire on the event thread; dialogs the action opens block it until closed.
     */
    private static void fire(Action action, String command) {
        // invokeLater leaves the test thread free while a dialog the action opens blocks the event
        // thread.
        SwingUtilities.invokeLater(() -> action.actionPerformed(
                new ActionEvent(new Object(), ActionEvent.ACTION_PERFORMED, command)));
    }

    private static JDialog dialog(String className) throws Exception {
        JDialog[] found = new JDialog[1];
        until(() -> {
            for (Window w : Window.getWindows()) {
                // The last showing dialog whose class name contains the text wins.
                if (w.isShowing() && w instanceof JDialog && w.getClass().getName().contains(className)) {
                    found[0] = (JDialog) w;
                }
            }
            return found[0] != null;
        });
        assertNotNull("no " + className + " shown", found[0]);
        return found[0];
    }

    /**
     * Depth first; returns the first component with that name, or null.
     */
    private static Component find(Container c, String name) {
        for (Component child : c.getComponents()) {
            Component match = name.equals(child.getName()) ? child
                    : child instanceof Container ? find((Container) child, name) : null;
            if (match != null) {
                return match;
            }
        }
        return null;
    }

    private static Component findText(Container c, String text) {
        for (Component child : c.getComponents()) {
            Component match = child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())
                    ? child : child instanceof Container ? findText((Container) child, text) : null;
            if (match != null) {
                return match;
            }
        }
        return null;
    }

    private static void type(JDialog dialog, String field, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> ((JTextField) find(dialog, field)).setText(text));
    }

    private static void click(Component button) throws Exception {
        SwingUtilities.invokeLater(() -> ((AbstractButton) button).doClick());
        // Returns once the click has run. If the click opened a modal dialog, the dialog's own
        // event loop runs this empty task, so it does not block.
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static void gone(JDialog dialog) throws Exception {
        until(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
    }

    /**
     * Gives up after 200 rounds (about 4 s plus event queue flushes) without failing; callers
     * assert afterwards.
     */
    private static void until(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Lets queued event-thread work land before the next check.
            SwingUtilities.invokeAndWait(() -> { });
        }
    }
}
