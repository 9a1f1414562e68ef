/*
 * Tests activity view actions against the activity data of the application that ActivityViewsTest
 * installs once for the class: graph zoom and pan, stepping between data sets, saving lists as
 * calculator list files, and the SaveDataWizard. Window settings and data sets live in that shared
 * instance, so each test sets or adds what it checks rather than expecting a fresh state. The
 * wizard tests build the wizard on the event thread and let a blocking call run there later. From
 * the test thread they then find the modal question among the open windows, and answer or dispose
 * of it. Waits poll with short sleeps and are capped by a count.
 */
package com.ti.eps.nav.host.gui.actions;

import static com.ti.eps.nav.host.gui.activities.numberline.NumberlineTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.z80.math.Z80Number;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.activities.ActivityData;
import com.ti.eps.nav.host.gui.activities.ActivityViewsTest;
import com.ti.eps.nav.host.gui.activities.PlotConfiguration;
import com.ti.eps.nav.host.gui.activities.TupleGroup;
import com.ti.eps.nav.host.gui.activities.UserList;
import com.ti.eps.nav.host.gui.activities.WindowSettings;
import com.ti.eps.nav.host.gui.dialogs.SaveDataWizard;
import com.ti.eps.nav.host.gui.utilities.CustomFileFilter;
import com.ti.eps.nav.host.model.device.TI84FamilyList;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.basic.BasicFileChooserUI;

import org.junit.BeforeClass;
import org.junit.Test;

public class ActivityViewActionsTest {

    @BeforeClass
    public static void installApplication() throws Exception {
        // Installed once for all tests; data() then reads its shared activity data.
        ActivityViewsTest.installApplication();
    }

    private static ActivityData data() {
        return Activities.getInstance().getActivityData();
    }

    /**
     * The source is passed through unchanged; ZOOM_CUSTOM reads its rectangle from it.
     */
    private static void fire(javax.swing.Action action, Object source) {
        action.actionPerformed(new ActionEvent(source, 0, ""));
    }

    private static void assertWindow(WindowSettings ws, double xMin, double xMax, double yMin, double yMax) {
        assertEquals(xMin, ws.getXMin(), 1e-9);
        assertEquals(xMax, ws.getXMax(), 1e-9);
        assertEquals(yMin, ws.getYMin(), 1e-9);
        assertEquals(yMax, ws.getYMax(), 1e-9);
    }

    @Test
    public void zoomKeepsTheCentreAndPanShiftsTheWindow() throws Exception {
        WindowSettings ws = data().getActivityConfiguration().getWindowSettings();
        // Starts from x 0..10 and y -4..4, centre (5, 0).
        ws.setWindowBounds(0, 10, -4, 4);
        // Zooming in by 2 about the centre halves the width, 10 to 5, giving 2.5..7.5, and the
        // height, 8 to 4, giving -2..2.
        fire(ZoomShiftGraphAction.ZOOM_PLUS_2, this);
        assertWindow(ws, 2.5, 7.5, -2, 2);
        // Zooming out by 5 multiplies the width, 5 to 25 about 5, giving -7.5..17.5; the height
        // goes 4 to 20, giving -10..10.
        fire(ZoomShiftGraphAction.ZOOM_MINUS_5, this);
        assertWindow(ws, -7.5, 17.5, -10, 10);
        // Panning east moves x by a tenth of the width, 25 / 10 = 2.5, and leaves y alone.
        fire(ZoomShiftGraphAction.PAN_EAST, this);
        assertWindow(ws, -5, 20, -10, 10);
        // The rectangle at (1, 2) with width 3 and height 4 becomes x 1..4 and y 2..6.
        fire(ZoomShiftGraphAction.ZOOM_CUSTOM, new Rectangle2D.Double(1, 2, 3, 4));
        assertWindow(ws, 1, 4, 2, 6);
        // a window with min above max is refused and the old one kept
        fire(ZoomShiftGraphAction.ZOOM_CUSTOM, new Rectangle2D.Double(1, 2, -3, 4));
        assertWindow(ws, 1, 4, 2, 6);
        fire(ZoomShiftGraphAction.ZOOM_DEFAULT, this);
        assertWindow(ws, -10, 10, -10, 10);
    }

    @Test
    public void nextAndPreviousDataSetStepAndStopAtTheEnds() {
        // The three groups are added to any groups already there, so first and last are taken from
        // the whole list.
        TupleGroup[] groups = data().addUserDataSets(new TupleGroup[]{
                new TupleGroup("a", new String[]{"A1"}), new TupleGroup("b", new String[]{"B1"}),
                new TupleGroup("c", new String[]{"C1"})}, true);
        TupleGroup[] all = data().getTupleGroups();
        TupleGroup first = all[0];
        TupleGroup last = all[all.length - 1];
        PlotConfiguration pc = data().getPlotConfiguration();
        pc.setActiveTupleGroup(groups[1]);
        fire(new NextDataSetAction(), this);
        assertEquals(groups[2], pc.getActiveTupleGroup());
        pc.setActiveTupleGroup(last);
        // Next on the last group keeps it, and previous on the first does the same below.
        fire(new NextDataSetAction(), this);
        assertEquals(last, pc.getActiveTupleGroup());
        pc.setActiveTupleGroup(groups[1]);
        fire(new PreviousDataSetAction(), this);
        assertEquals(groups[0], pc.getActiveTupleGroup());
        pc.setActiveTupleGroup(first);
        fire(new PreviousDataSetAction(), this);
        assertEquals(first, pc.getActiveTupleGroup());
    }

    @Test
    public void savingSelectedListsWritesCalculatorListFiles() throws Exception {
        TupleGroup group = data().addUserDataSets(new TupleGroup[]{
                new TupleGroup("saved", new String[]{"L1", "L2"})}, true)[0];
        data().addUserTuple(ActivityViewsTest.tuple("deena", group, 1.5, 2));
        data().addUserTuple(ActivityViewsTest.tuple("evelyn", group, -3, 4));
        // The L2 column of the two tuples holds 2 and 4.
        List<MathNumber> l2 = SaveSelectedDataAction.getListValues(new UserList(group, "L2"));
        File dir = Files.createTempDirectory("lists").toFile();
        // Writes dir/L2.8xl, which is read back with TI84FamilyList and compared as doubles.
        SaveSelectedDataAction.saveLists(dir, new String[]{"L2"}, new Object[]{l2});
        File file = new File(dir, "L2.8xl");
        assertTrue(file.isFile());
        List<Double> read = new ArrayList<Double>();
        for (Object n : new TI84FamilyList(file).getList()) {
            read.add(((Number) n).doubleValue());
        }
        assertEquals(List.of(2.0, 4.0), read);
    }

    @Test
    public void cancellingAnOverwriteKeepsEachListWithItsName() throws Exception {
        File dir = Files.createTempDirectory("wizard").toFile();
        // The existing L1.8xl makes saving with the 8xl filter meet the overwrite question.
        assertTrue(new File(dir, "L1.8xl").createNewFile());
        SaveDataWizard[] wizard = new SaveDataWizard[1];
        SwingUtilities.invokeAndWait(() -> {
            wizard[0] = new SaveDataWizard(null, false);
            wizard[0].setDataToSave(new String[]{"L1", "L2"}, new Object[]{"one", "two"});
            wizard[0].setCurrentDirectory(dir);
            useFilter(wizard[0], "8xl");
        });
        // L1.8xl exists: Cancel at the overwrite question keeps the wizard open
        SwingUtilities.invokeLater(() -> wizard[0].finish());
        JOptionPane[] pane = new JOptionPane[1];
        // Polls up to 250 times at 20 ms, about 5 s, for a showing dialog whose first content
        // component is a JOptionPane.
        for (int i = 0; i < 250 && pane[0] == null; i++) {
            Thread.sleep(20);
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog
                        && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    pane[0] = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                }
            }
        }
        // Setting the pane's value answers Cancel and closes the question.
        SwingUtilities.invokeAndWait(() -> pane[0].setValue(JOptionPane.CANCEL_OPTION));
        // then saved as TI-73 lists, where no file is in the way
        boolean[] done = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            // Nothing exists under the 73l extension, so finish now returns true and the names
            // take that extension.
            useFilter(wizard[0], "73l");
            done[0] = wizard[0].finish();
        });
        assertTrue(done[0]);
        // Names keep their list order and gain the new extension, and the objects stay paired with
        // them.
        assertEquals(Arrays.asList("L1.73l", "L2.73l"), Arrays.asList(wizard[0].getSaveNames()));
        assertEquals(Arrays.asList("one", "two"), Arrays.asList(wizard[0].getSaveObjects()));
    }

    /** A folder name typed in the wizard's folder box names that folder in the chooser's folder. */
    @Test
    public void aTypedFolderNameIsTakenInTheChoosersFolder() throws Exception {
        File dir = Files.createTempDirectory("wizard").toFile();
        File lists = new File(dir, "lists");
        assertTrue(lists.mkdir());
        SaveDataWizard[] wizard = new SaveDataWizard[1];
        File[] chosen = new File[1];
        SwingUtilities.invokeAndWait(() -> {
            wizard[0] = new SaveDataWizard(null, false);
            wizard[0].setCurrentDirectory(dir);
            ((BasicFileChooserUI) find(wizard[0], JFileChooser.class).getUI()).setFileName("lists");
        });
        // getDirectory may show an error dialog, so it runs later on the event thread while the
        // test polls up to 100 times at 20 ms.
        SwingUtilities.invokeLater(() -> chosen[0] = wizard[0].getDirectory());
        for (int i = 0; i < 100 && chosen[0] == null; i++) {
            Thread.sleep(20);
        }
        // a "no such folder" error would be waiting for the user
        SwingUtilities.invokeAndWait(ActivityViewActionsTest::closeDialogs);
        // The typed name is resolved against the chooser's current folder, giving dir/lists.
        assertEquals(lists, chosen[0]);
    }

    /** Closes every dialog that is showing, as if the user dismissed it. */
    private static void closeDialogs() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
                // Disposing the dialog ends any modal call waiting on it, so the blocked code goes
                // on.
                w.dispose();
            }
        }
    }

    private static void useFilter(SaveDataWizard wizard, String extension) {
        JFileChooser chooser = find(wizard, JFileChooser.class);
        // Every choosable filter is cast to CustomFileFilter, and the one whose extension matches
        // becomes current.
        for (FileFilter f : chooser.getChoosableFileFilters()) {
            if (extension.equals(((CustomFileFilter) f).getFilterExtension())) {
                chooser.setFileFilter(f);
            }
        }
    }

    @Test
    public void aListOfMoreThan999ValuesIsSavedCutTo999() throws Exception {
        List<MathNumber> values = new ArrayList<MathNumber>();
        // 1000 values, one more than the 999 a saved list keeps.
        for (int i = 0; i < 1000; i++) {
            values.add(new Z80Number(i));
        }
        File dir = Files.createTempDirectory("lists").toFile();
        Throwable[] failure = new Throwable[1];
        // saveLists runs on its own thread because its warning waits for the user. Any throwable
        // is kept so the test can assert on it afterwards.
        Thread save = new Thread(() -> {
            try {
                SaveSelectedDataAction.saveLists(dir, new String[]{"L3"}, new Object[]{values});
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        save.start();
        // the warning that the list is cut waits for the user
        while (save.isAlive()) {
            SwingUtilities.invokeAndWait(ActivityViewActionsTest::closeDialogs);
            save.join(100);
        }
        assertEquals(null, failure[0]);
        // The saved file holds 999 values.
        assertEquals(999, new TI84FamilyList(new File(dir, "L3.8xl")).getList().size());
    }
}
