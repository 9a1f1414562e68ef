package com.ti.eps.nav.host.gui.activities;

import static com.ti.eps.calc.TiCalc.newMathNumber;
import static com.ti.eps.nav.host.gui.activities.numberline.NumberlineTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.activities.estimation.EstimationActivityViewer;
import com.ti.eps.nav.host.gui.activities.estimation.EstimationType;
import com.ti.eps.nav.host.gui.activities.estimation.EstimationUserData;
import com.ti.eps.nav.host.gui.activities.grapher.Grapher;
import com.ti.eps.nav.host.gui.activities.grapher.GrapherTransformations;
import com.ti.eps.nav.host.gui.activities.numberline.NumberlineConfiguration;
import com.ti.eps.nav.host.gui.activities.numberline.NumberlineModel;
import com.ti.eps.nav.host.gui.activities.numberline.NumberlineNumberEditor;
import com.ti.eps.nav.host.gui.activities.numberline.NumberlinePoint;
import com.ti.eps.nav.host.gui.activities.numberline.NumberlineTest;
import com.ti.eps.nav.host.gui.activities.numberline.NumberlineViewer;
import com.ti.eps.nav.host.gui.dialogs.wizard.WizardDialog;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.gui.selection.UserListSelection;
import com.ti.eps.nav.host.model.roster.PersonName;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.UserInfo;
import com.ti.eps.nav.host.propertyManager.PropertyManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.DebugGraphics;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** The Activity Center window as Activities.getFrame() builds it. Runs under Xvfb. */
public class ActivityCenterWindowTest {

    private static JFrame frame;

    @BeforeClass
    public static void installApplication() throws Exception {
        NumberlineTest.installApplication();
        // Installed only if absent, so an earlier test class's property manager is kept.
        if (Application.getInstance().getPropertyManager() == null) {
            PropertyManager properties = new PropertyManager(Files.createTempDirectory("props").toFile());
            properties.loadAllProps();
            Field field = Application.class.getDeclaredField("propManager");
            field.setAccessible(true);
            field.set(Application.getInstance(), properties);
        }
        // The frame is built on the event thread.
        SwingUtilities.invokeAndWait(() -> frame = Activities.getFrame());
    }

    /** The window's menu items by their actions' message keys. */
    private static Map<Object, JMenuItem> menuItems() {
        Map<Object, JMenuItem> items = new HashMap<Object, JMenuItem>();
        for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
            for (Component c : frame.getJMenuBar().getMenu(i).getMenuComponents()) {
                // Submenus are JMenuItems too and are skipped; items nested in them are not
                // collected.
                if (c instanceof JMenuItem && !(c instanceof JMenu)) {
                    // Keyed by the action command, which holds the message key, for example
                    // "action.saveActivitySettings".
                    items.put(((JMenuItem) c).getAction().getValue(Action.ACTION_COMMAND_KEY), (JMenuItem) c);
                }
            }
        }
        return items;
    }

    /** Clicks the item and answers the file dialog it opens with the file. */
    private static void chooseThrough(JMenuItem item, File file) throws Exception {
        // invokeLater because the file dialog blocks the click until it closes, and only this
        // thread closes it. The search below polls for up to 5 s.
        SwingUtilities.invokeLater(item::doClick);
        JFileChooser chooser = null;
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                chooser = w.isShowing() && w != frame ? find(w, JFileChooser.class) : chooser;
            }
        }
        assertNotNull(chooser);
        JFileChooser dialog = chooser;
        SwingUtilities.invokeAndWait(() -> {
            dialog.setSelectedFile(file);
            dialog.approveSelection();
        });
        // Flushes the event queue so the save or load after approval has finished before the
        // assertions.
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static void until(java.util.function.BooleanSupplier condition) throws Exception {
        // Each round also flushes pending events, for up to 100 * 50 ms = 5 s.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> { });
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Depth-first, in component order; callers rely on that order, as with the min editor before
     * the max.
     */
    private static void all(Component c, Class<?> type, List<Component> found) {
        if (type.isInstance(c)) {
            found.add(c);
        }
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            all(child, type, found);
        }
    }

    @Test
    public void menusOfferTheActivityActionsAndSaveAndLoadTheSettings() throws Exception {
        Map<Object, JMenuItem> items = menuItems();
        for (String key : new String[] { "saveActivitySettings", "loadActivitySettings", "loadActivityData",
                "saveSelectedData", "clearActivityData", "loadBackgroundImage", "removeBackgroundImage",
                "nextDataSet", "previousDataSet", "editActivityConfiguration" }) {
            assertTrue(key, items.containsKey("action." + key));
        }

        CursorConfiguration cursor = Activities.getInstance().getActivityData().getActivityConfiguration()
                .getCursorConfiguration();
        cursor.setNumDropsPerStudent(3);
        File file = new File(Files.createTempDirectory("act").toFile(), "points.act");
        chooseThrough(items.get("action.saveActivitySettings"), file);
        // Drops are set to 3, saved, changed to 7, then loaded. Reading 3 back shows the load used
        // the file.
        assertTrue(file.length() > 0);

        cursor.setNumDropsPerStudent(7);
        chooseThrough(items.get("action.loadActivitySettings"), file);
        assertEquals(3, Activities.getInstance().getActivityData().getActivityConfiguration()
                .getCursorConfiguration().getNumDropsPerStudent());
    }

    /** Closing the replace question without an answer keeps the settings file already there. */
    @Test
    public void closingTheReplaceQuestionKeepsTheExistingFile() throws Exception {
        File file = new File(Files.createTempDirectory("act").toFile(), "kept.act");
        Files.write(file.toPath(), "kept".getBytes());
        chooseThrough(menuItems().get("action.saveActivitySettings"), file);
        Window[] question = new Window[1];
        until(() -> {
            for (Window w : Window.getWindows()) {
                question[0] = w.isShowing() && w != frame && find(w, JOptionPane.class) != null ? w : question[0];
            }
            return question[0] != null;
        });
        // Closing the question window gives no answer; the file must still read "kept".
        SwingUtilities.invokeAndWait(() -> question[0].dispatchEvent(new WindowEvent(question[0], WindowEvent.WINDOW_CLOSING)));
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("kept", new String(Files.readAllBytes(file.toPath())));
    }

    /** The save wizard hands back the names with its filter's extension (L1.73l for a TI-73 class). */
    @Test
    public void selectedListsAreSavedAsListFilesUnderTheirOwnNames() throws Exception {
        ActivityData data = Activities.getInstance().getActivityData();
        TupleGroup group = data.addUserDataSets(new TupleGroup[] { new TupleGroup("saved", new String[] { "L1" }) }, true)[0];
        data.addUserTuple(ActivityViewsTest.tuple("ann", group, 4));
        SwingUtilities.invokeAndWait(() -> SelectionManager.getActivitySelectionManager().setSelection(
                new UserListSelection(new UserList[] { new UserList(group, "L1") })));
        File dir = Files.createTempDirectory("lists").toFile();
        JMenuItem item = menuItems().get("action.saveSelectedData");
        // The save action is enabled only once the selection has reached it.
        until(item::isEnabled);
        // invokeLater because the wizard blocks the click until it closes.
        SwingUtilities.invokeLater(item::doClick);
        WizardDialog wizard = null;
        for (int i = 0; i < 100 && wizard == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                wizard = w.isShowing() && w instanceof WizardDialog ? (WizardDialog) w : wizard;
            }
        }
        WizardDialog save = wizard;
        SwingUtilities.invokeAndWait(() -> find(save, JFileChooser.class).setCurrentDirectory(dir));
        SwingUtilities.invokeAndWait(save::finish);
        SwingUtilities.invokeAndWait(() -> { });
        // The directory is new, so exactly one file must be in it.
        assertEquals("[L1.8xl]", Arrays.toString(dir.list()));
    }

    @Test
    public void numberLineAndEstimationShowTheirOwnViewer() throws Exception {
        ActivityData data = Activities.getInstance().getActivityData();
        NumberlineConfiguration line = data.getActivityConfiguration().getNumberlineConfiguration();
        line.setToDefault();
        line.setMinString("-2");
        line.setMaxString("2");
        data.getActivityConfiguration().setActivityType(ActivityType.NUMBERLINE);
        // clearData runs on the event thread because it updates the viewers.
        SwingUtilities.invokeAndWait(data::clearData);
        NumberlineModel.getInstance().clear();
        until(() -> find(frame, NumberlineViewer.class).isVisible());
        Student amy = NumberlineTest.installApplication();
        for (String mark : new String[] { "3/4", "-1/2", "2" }) {
            NumberlineModel.getInstance().add(amy, new NumberlinePoint(newMathNumber(DBUSDeviceCode.UNIT_73, mark)));
        }
        JTable marks = find(find(frame, NumberlineViewer.class), JTable.class);
        until(() -> marks.getRowCount() == 3);

        // a mark's cell draws the mark, 3/4 as 3 over 4, not the text of its iterator
        ByteArrayOutputStream drawn = new ByteArrayOutputStream();
        // With LOG_OPTION, every drawing call, strings in quotes among them, goes to the log
        // stream. So "3" and "4" show the fraction drawn as two numbers.
        DebugGraphics.setLogStream(new PrintStream(drawn, true));
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < 3; row++) {
                if (String.valueOf(marks.getValueAt(row, 1)).equals("3/4")) {
                    Component cell = marks.prepareRenderer(marks.getCellRenderer(row, 1), row, 1);
                    cell.setSize(100, 40);
                    DebugGraphics g = new DebugGraphics(new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB).getGraphics());
                    g.setDebugOptions(DebugGraphics.LOG_OPTION);
                    cell.paint(g);
                }
            }
        });
        // Restores the shared log stream for other code.
        DebugGraphics.setLogStream(System.out);
        assertTrue(drawn.toString(), drawn.toString().contains("\"3\"") && drawn.toString().contains("\"4\""));
        assertFalse(drawn.toString(), drawn.toString().contains("FractionEquationIterator"));

        // the ruler's min and max editors set the line; a max below the min is refused
        List<Component> editors = new ArrayList<Component>();
        all(frame, NumberlineNumberEditor.class, editors);
        // Relies on the min editor coming before the max in component order.
        NumberlineNumberEditor min = (NumberlineNumberEditor) editors.get(0);
        NumberlineNumberEditor max = (NumberlineNumberEditor) editors.get(1);
        // Max goes from 2 to 5, then min to -1, then max to -3. The last is below the min -1, so
        // it is refused and the editor shows the last accepted "5" again.
        SwingUtilities.invokeAndWait(() -> {
            max.setText("5");
            max.postActionEvent();
            min.setText("-1");
            min.postActionEvent();
            max.setText("-3");
            max.postActionEvent();
        });
        assertEquals(-1.0, line.getMin().doubleValue(), 1e-9);
        assertEquals(5.0, line.getMax().doubleValue(), 1e-9);
        assertEquals("5", max.getText());

        data.getActivityConfiguration().setActivityType(ActivityType.ESTIMATION);
        data.addOrUpdateEstimate(new EstimationUserData(amy, EstimationType.SHADE_CIRCLE,
                new EstimationUserData.ShadedWedgesSelectionInfo(360, 90)));
        // Switching the type must hide the number line viewer and show the estimation viewer.
        until(() -> find(frame, EstimationActivityViewer.class).isVisible() && !find(frame, NumberlineViewer.class).isVisible());
        JTable estimates = find(find(frame, EstimationActivityViewer.class), JTable.class);
        until(() -> estimates.getRowCount() == 1);
        // Resets the type so later tests start from the cursor activity.
        data.getActivityConfiguration().setActivityType(ActivityType.CURSOR);
    }

    /** A loaded picture fills the graph behind the grid and axes until it is removed. */
    @Test
    public void backgroundImageIsDrawnBehindTheGraph() throws Exception {
        ActivityData data = Activities.getInstance().getActivityData();
        data.getActivityConfiguration().setActivityType(ActivityType.CURSOR);
        BufferedImage red = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
        Graphics g = red.getGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 20, 10);
        File file = new File(Files.createTempDirectory("picture").toFile(), "red.png");
        ImageIO.write(red, "png", file);
        chooseThrough(menuItems().get("action.loadBackgroundImage"), file);
        Grapher grapher = find(frame, Grapher.class);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            // Sized by hand because the test paints the grapher directly into a 300 x 300 image.
            grapher.setSize(300, 300);
            grapher.paint(image.getGraphics());
        });
        // The 20 x 10 picture is stretched over the graph: both (20, 20) and (280, 140) are red,
        // far outside its own size.
        assertEquals(Color.red.getRGB(), image.getRGB(20, 20));
        assertEquals(Color.red.getRGB(), image.getRGB(280, 140));
        JMenuItem remove = menuItems().get("action.removeBackgroundImage");
        until(remove::isEnabled);
        SwingUtilities.invokeAndWait(remove::doClick);
        SwingUtilities.invokeAndWait(() -> grapher.paint(image.getGraphics()));
        // After removal the same pixel is the graph's white background.
        assertEquals(Color.white.getRGB(), image.getRGB(20, 20));
    }

    /** Three calculators' points, with plot 1 of their data set on, are drawn in colour on the white graph. */
    @Test
    public void studentsPointsAreNotDrawnWhite() throws Exception {
        ActivityData data = Activities.getInstance().getActivityData();
        data.getActivityConfiguration().setActivityType(ActivityType.CURSOR);
        WindowSettings ws = data.getActivityConfiguration().getWindowSettings();
        ws.setWindowBounds(-10, 10, -10, 10);
        TupleGroup group = data.getActivityConfiguration().getCursorConfiguration().getCollectListGroup();
        data.getPlotConfiguration().setActiveTupleGroup(group);
        // Plot option 0 is plot 1, drawn from the group's first two coordinates; the points show
        // only with it on.
        data.getPlotConfiguration().setPlotOption(0, group.getCoords()[0], group.getCoords()[1]).setOn(true);
        double[][] points = { { -5, 5 }, { 0, 0 }, { 5, -5 } };
        String[] names = { "ann", "bob", "cyrus" };
        for (int i = 0; i < points.length; i++) {
            Student s = new Student(new PersonName(names[i], names[i], null), new UserInfo(names[i], ""));
            data.addUserTuple(new UserPoint(s, group, UserTuple.TUPLE_TYPE_TRANSIENT, new UserTuple.Coordinate[] {
                    new UserTuple.Coordinate(group.getCoords()[0], newMathNumber(DBUSDeviceCode.UNIT_73, points[i][0])),
                    new UserTuple.Coordinate(group.getCoords()[1], newMathNumber(DBUSDeviceCode.UNIT_73, points[i][1])) }));
        }
        Grapher grapher = find(frame, Grapher.class);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            grapher.setSize(300, 300);
            grapher.paint(image.getGraphics());
        });
        GrapherTransformations gt = grapher.getTransform();
        for (double[] p : points) {
            // Screen positions are truncated to whole pixels; the 7 x 7 square checked around each
            // one allows for that and the marker's size.
            int x = (int) gt.fromEqnToScreenX(p[0]), y = (int) gt.fromEqnToScreenY(p[1]);
            boolean coloured = false;
            for (int dx = -3; dx <= 3; dx++) {
                for (int dy = -3; dy <= 3; dy++) {
                    Color c = new Color(image.getRGB(x + dx, y + dy));
                    // Any pixel that is neither white nor black counts, so grid and axes pixels
                    // alone do not pass.
                    coloured |= !c.equals(Color.WHITE) && !c.equals(Color.BLACK);
                }
            }
            assertTrue(p[0] + "," + p[1], coloured);
        }
        // Clears the points so later tests start from empty data.
        SwingUtilities.invokeAndWait(data::clearData);
    }

    /** New Lists... "A,B", then the row under the new lists is filled and Add puts it in the data as the teacher's. */
    @Test
    public void newListsAreFilledThroughTheirEditorRow() throws Exception {
        List<Component> buttons = new ArrayList<Component>();
        all(frame, JButton.class, buttons);
        buttons.removeIf(b -> !"action.createNewLists".equals(((JButton) b).getActionCommand()));
        // invokeLater because the name question blocks the click until it is answered.
        SwingUtilities.invokeLater(((JButton) buttons.get(0))::doClick);
        JOptionPane[] pane = new JOptionPane[1];
        until(() -> {
            for (Window w : Window.getWindows()) {
                pane[0] = w.isShowing() && w != frame ? find(w, JOptionPane.class) : pane[0];
            }
            return pane[0] != null;
        });
        SwingUtilities.invokeAndWait(() -> {
            // The input and OK value are set as the dialog would on OK; "A,B" gives the lists A
            // and B.
            pane[0].setInputValue("A,B");
            pane[0].setValue(JOptionPane.OK_OPTION);
        });
        ListTableEditor[] row = new ListTableEditor[1];
        until(() -> {
            List<Component> editors = new ArrayList<Component>();
            all(frame, ListTableEditor.class, editors);
            editors.removeIf(e -> !"[A, B]".equals(Arrays.toString(((ListTableEditor) e).viewedTupleGroup.getCoords())));
            row[0] = editors.isEmpty() ? null : (ListTableEditor) editors.get(0);
            return row[0] != null;
        });
        // Component 2 of the editor row's parent is the Add button, clicked after the row holds 3
        // and 4.
        SwingUtilities.invokeAndWait(() -> {
            row[0].setValueAt("3", 0, 0);
            row[0].setValueAt("4", 0, 1);
            ((JButton) row[0].getParent().getComponent(2)).doClick();
        });
        UserTuple added = Activities.getInstance().getActivityData().getUserTuples(row[0].viewedTupleGroup, false).get(0);
        // A row added through the editor belongs to the roster's teacher.
        assertEquals(Application.getInstance().getHostModelManager().getRoster().getTeacher(), added.getUser());
        assertEquals(3.0, added.getValue("A").doubleValue(), 1e-9);
        assertEquals(4.0, added.getValue("B").doubleValue(), 1e-9);
    }
}
