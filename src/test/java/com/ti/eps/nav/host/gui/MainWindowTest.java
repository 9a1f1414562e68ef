package com.ti.eps.nav.host.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.learningsoft.navstack.NavstackSocket;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.TestApplication;
import com.ti.eps.nav.host.ServiceManager;
import com.ti.eps.nav.host.gui.actions.ActionManager;
import com.ti.eps.nav.host.gui.roster.RosterTable;
import com.ti.eps.nav.host.gui.roster.SeatingChart;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.model.HostModelManager;
import com.ti.eps.nav.host.model.queue.ParticipantQueue;
import com.ti.eps.nav.host.model.queue.QueueManager;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.ClassPeriodName;
import com.ti.eps.nav.host.model.roster.PersonName;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.UserInfo;
import com.ti.eps.nav.host.service.HubConnectionClient;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.scripting.engines.python.PythonRunner;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main window as MainGuiRunner builds it, with the hub connection service started before it
 * as the program does, over the hub stand-in; one class with Amy, its session open. Runs under
 * Xvfb.
 */
public class MainWindowTest {
    /**
     * The network stack's base port. A service listens at BASE plus the low byte of its port
     * number (see the update sent in networkIndicatorShowsTheHubCount).
     */
    private static final int BASE = 32768;

    private static MainGuiRunner gui;
    private static HubConnectionClient hubs;
    private static ClassPeriod period;
    private static File dir;

    @BeforeClass
    public static void buildMainWindow() throws Exception {
        // Set before NavstackSocket.initialize and cleared in closeMainWindow, so later test
        // classes get the default.
        System.setProperty("navstack.basePort", String.valueOf(BASE));
        NavstackSocket.initialize();
        Application app = TestApplication.install();
        dir = app.getDataDirectory();
        HostModelManager models = app.getHostModelManager();
        // A real MainGuiRunner replaces the constructor-less one TestApplication installed. Its
        // window is only built at invokeAndWait(gui) below.
        gui = new MainGuiRunner();
        set(Application.class, app, "guiRunner", gui);
        period = new ClassPeriod(new ClassPeriodName("Period 1"), ClassPeriod.DEVICE_TYPE_83PLUS);
        models.getRoster().add(period);
        period.add(new Student(new PersonName("Amy", "Lee", null), new UserInfo("amy", "pass1")));
        // Selected before the window exists; classViewsShowTheClassSelectedBeforeTheyWereBuilt
        // depends on that order.
        SwingUtilities.invokeAndWait(() -> SelectionManager.getAppSelectionManager().setSelectedClassPeriod(period));

        // As Application.run: the services run (here only the hub connection client) before the
        // window is built, and the client has its answer by then
        ServiceManager services = (ServiceManager) sun.reflect.ReflectionFactory.getReflectionFactory()
                .newConstructorForSerialization(ServiceManager.class, Object.class.getDeclaredConstructor()).newInstance();
        set(ServiceManager.class, services, "services", new HashMap());
        set(ServiceManager.class, services, "started", true);
        set(Application.class, app, "serviceManager", services);
        hubs = new HubConnectionClient();
        services.add(hubs);
        // until never fails by itself. If the count does not arrive, that only shows up later in
        // networkIndicatorShowsTheHubCount.
        until(() -> hubs.getCount() == 1);
        // Runs MainGuiRunner as a Runnable on the event thread, which builds the main window.
        SwingUtilities.invokeAndWait(gui);

        ClassSession session = new ClassSession(period);
        set(ClassSession.class, session, "queueManager", new QueueManager(period));
    }

    @AfterClass
    public static void closeMainWindow() throws Exception {
        // Teardown undoes setup in reverse: session first, then services, then the stack.
        ClassSession.getCurrent().close();
        Application.getInstance().getServiceManager().shutdown();
        NavstackSocket.shutdown();
        System.clearProperty("navstack.basePort");
        SwingUtilities.invokeAndWait(() -> {
            // Disposes every window, dialogs included, so no later class in the same JVM finds
            // these.
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /**
     * Takes the class that declares the field. getDeclaredField does not search superclasses.
     */
    private static void set(Class type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    @Test
    public void networkIndicatorShowsTheHubCount() throws Exception {
        // The predicate accepts any button, so the indicator must stay the first JButton in the
        // status bar's component tree.
        JButton network = find(gui.getStatusBar(), JButton.class, b -> true);
        assertEquals("Hubs: 1", network.getText());
        // a later count, as the network stack's service sends it to the subscribed client
        try (DatagramSocket stack = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            byte[] update = { 0, 0, 0x40, 0x14, 0, 2 };
            // For example, with BASE 32768, a port whose low byte is 0x10 is reached at 32784.
            stack.send(new DatagramPacket(update, update.length, InetAddress.getLoopbackAddress(),
                    BASE + (HubConnectionClient.PORT_HUB_CONNECTION & 0xFF)));
        }
        // The label changes asynchronously. The assertion after the wait is what actually fails
        // the test.
        until(() -> network.getText().equals("Hubs: 2"));
        assertEquals("Hubs: 2", network.getText());
    }

    @Test
    public void classViewsShowTheClassSelectedBeforeTheyWereBuilt() throws Exception {
        Window main = SwingUtilities.getWindowAncestor(gui.getMenuBar());
        // The exact-class match skips subclasses of RosterTable that also hold a JTable.
        JTable table = find(find(main, RosterTable.class, t -> t.getClass() == RosterTable.class), JTable.class, t -> true);
        assertEquals(1, table.getRowCount());
        assertEquals("Amy", table.getValueAt(0, 0));
        // With one student, the chart holds exactly one component.
        assertEquals(1, find(main, SeatingChart.class, c -> true).getComponentCount());
    }

    @Test
    public void historyItemsOfferTheirActions() throws Exception {
        ActionManager am = Application.getInstance().getActionManager();
        // Its own folder, so the table can show the name L1.8xl.
        File file = new File(Files.createTempDirectory("queue").toFile(), "L1.8xl");
        Files.write(file.toPath(), new byte[] { 1, 2, 3 });
        JTable table = gui.getHistoryPanel().getTable();
        // Row -1 clicks below every row, so no history item is selected.
        JPopupMenu popup = rightClick(table, -1);
        List<Action> offered = new ArrayList<Action>();
        for (MenuElement item : popup.getSubElements()) {
            offered.add(((JMenuItem) item).getAction());
        }
        // List equality, so the order of the popup items is part of the check.
        assertEquals(List.of(am.getAction(ActionManager.OPEN_HISTORY_ITEM_LOCATION_ACTION),
                am.getAction(ActionManager.HISTORY_ITEM_PROPERTIES_ACTION),
                am.getAction(ActionManager.REMOVE_FROM_QUEUE_ACTION), am.getAction(ActionManager.ADD_TO_QUEUE_ACTION)),
                offered);
        // no item yet: nothing to open or show
        assertFalse(offered.get(0).isEnabled());
        assertFalse(offered.get(1).isEnabled());

        click(item(popup, ActionManager.ADD_TO_QUEUE_ACTION));
        // click returns while the modal file chooser is still open; choose waits for that dialog.
        choose(file);
        ParticipantQueue amy = ClassSession.getCurrent().getQueueManager().getQueue("amy");
        // The file is queued asynchronously.
        until(() -> amy.getLength() == 1);
        assertEquals(1, amy.getLength());
        // queued items come right after the first row, which is for files the calculators send
        assertTrue(String.valueOf(table.getValueAt(1, 1)).contains("L1.8xl"));

        // Edit > Properties with the item selected and no student
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(1, 1));
        // Once Edit Student turns disabled, the row selection has reached the actions. Only then
        // does Properties apply to the item.
        until(() -> !am.getAction(ActionManager.EDIT_STUDENT_ACTION).isEnabled());
        click(menuItem("menu.edit", am.getAction(ActionManager.PROPERTIES_ACTION)));
        JOptionPane pane = find(dialog(JOptionPane.class), JOptionPane.class, p -> true);
        assertTrue(String.valueOf(pane.getMessage()), String.valueOf(pane.getMessage()).contains(file.getPath()));
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(pane).dispose());

        click(item(rightClick(table, 1), ActionManager.REMOVE_FROM_QUEUE_ACTION));
        // Checked without waiting, because click has already let the action run on the event
        // thread.
        assertEquals(0, amy.getLength());
    }

    @Test
    public void toolsMenuRunsScriptsAndPackages() throws Exception {
        File marker = new File(dir, "ran.txt");
        File script = new File(dir, "count.py");
        // Raw Python strings, so backslashes in the marker's path are not read as escapes.
        Files.write(script.toPath(), ("from com.ti.eps.nav.host import Application\n"
                + "with open(r'" + marker + "', 'w') as f:\n"
                + "    f.write(Application.getInstance().getHostModelManager().getRoster().getClassPeriods()[0].getID())\n")
                .getBytes(StandardCharsets.UTF_8));
        // Script items are matched by their action's class, not by an Action taken from the
        // ActionManager.
        click(menuItem("menu.tools", PythonRunner.ScriptAction.class));
        choose(script);
        // The script runs asynchronously. The marker is empty or missing until it writes.
        until(() -> marker.length() > 0);
        assertEquals(period.getID(), new String(Files.readAllBytes(marker.toPath()), StandardCharsets.UTF_8));

        File pkg = new File(dir, "hello.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(pkg))) {
            zos.putNextEntry(new ZipEntry("hello.py"));
            // Overwrites the same marker, so the check below tells the package's script apart from
            // the first one.
            zos.write(("with open(r'" + marker + "', 'w') as f:\n    f.write('package')\n").getBytes(StandardCharsets.UTF_8));
            zos.putNextEntry(new ZipEntry("hello.nml"));
            zos.write("<panel><label text='Hello'/></panel>".getBytes(StandardCharsets.UTF_8));
        }
        click(menuItem("menu.tools", PythonRunner.ScriptAction.class));
        choose(pkg);
        until(() -> frame("hello.nml") != null);
        assertEquals("package", new String(Files.readAllBytes(marker.toPath()), StandardCharsets.UTF_8));
        assertNotNull(frame("hello.nml"));

        click(menuItem("menu.tools", PythonRunner.InterpreterScriptAction.class));
        JDialog interpreter = dialog(JTextPane.class);
        SwingUtilities.invokeAndWait(() -> find(interpreter, JTextArea.class, a -> true).setText("print(6*7)"));
        click(find(interpreter, JButton.class, b -> "Exec".equals(b.getText())));
        assertTrue(find(interpreter, JTextPane.class, p -> true).getText().contains("42"));
    }

    /**
     * Only showing frames count, because disposed frames remain in Frame.getFrames().
     */
    private static Frame frame(String title) {
        for (Frame f : Frame.getFrames()) {
            if (title.equals(f.getTitle()) && f.isShowing()) {
                return f;
            }
        }
        return null;
    }

    /** A right-click (the popup trigger) on a row of the table, or below its rows for -1. */
    private static JPopupMenu rightClick(JTable table, int row) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Two pixels inside the row. With 16-pixel rows, row 1 gives y = 18, and -1 with two
            // rows gives y = 34, just under the last row.
            int y = row < 0 ? table.getRowCount() * table.getRowHeight() + 2 : row * table.getRowHeight() + 2;
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
                // Only the press is flagged as popup trigger.
                table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), MouseEvent.META_DOWN_MASK,
                        5, y, 1, id == MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3));
            }
        });
        JPopupMenu[] popup = new JPopupMenu[1];
        until(() -> (popup[0] = popup()) != null);
        assertNotNull(popup[0]);
        return popup[0];
    }

    private static JPopupMenu popup() {
        for (Window w : Window.getWindows()) {
            // Scans every showing window, because a popup may be lightweight inside its owner or
            // sit in its own window.
            JPopupMenu p = w.isShowing() ? find(w, JPopupMenu.class, JPopupMenu::isShowing) : null;
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    private static JMenuItem item(JPopupMenu popup, String key) {
        Action action = Application.getInstance().getActionManager().getAction(key);
        // Matched by identity with the ActionManager's Action instance.
        return find(popup, JMenuItem.class, i -> i.getAction() == action);
    }

    /** The item of a main window menu whose action is the given one or of the given class. */
    private static JMenuItem menuItem(String menu, Object action) {
        // Menus are found by their localized text.
        JMenu found = find(gui.getMenuBar(), JMenu.class,
                m -> m.getText().equals(com.ti.eps.nav.host.MessageUtils.lookupMessage(menu + ".text")));
        for (Component c : found.getMenuComponents()) {
            if (c instanceof JMenuItem && (((JMenuItem) c).getAction() == action
                    || ((JMenuItem) c).getAction() != null && ((JMenuItem) c).getAction().getClass() == action)) {
                return (JMenuItem) c;
            }
        }
        throw new AssertionError("not in " + menu + ": " + action);
    }

    /** Picks the file in the file chooser that the last click opened. */
    private static void choose(File file) throws Exception {
        JFileChooser chooser = find(dialog(JFileChooser.class), JFileChooser.class, c -> true);
        // Queued on the event thread. Both setters are called so single-selection and
        // multi-selection choosers return the file.
        SwingUtilities.invokeLater(() -> {
            chooser.setSelectedFiles(new File[] { file });
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    /**
     * Polls for about ten seconds. If several showing dialogs qualify, the last one found is used.
     */
    private static JDialog dialog(Class<? extends Component> holding) throws Exception {
        JDialog[] found = new JDialog[1];
        until(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && find(w, holding, c -> true) != null) {
                    found[0] = (JDialog) w;
                }
            }
            return found[0] != null;
        });
        assertNotNull("no dialog with " + holding.getSimpleName(), found[0]);
        return found[0];
    }

    private static <T extends Component> T find(Container c, Class<T> type, java.util.function.Predicate<T> match) {
        if (type.isInstance(c) && match.test(type.cast(c))) {
            return type.cast(c);
        }
        // A JMenu keeps its items in its popup, not among its children.
        Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents();
        for (Component child : children) {
            T found = child instanceof Container ? find((Container) child, type, match) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Menu items fire on the event thread, where the dialogs they open wait until closed; a click
     * closes the open menus first.
     */
    private static void click(AbstractButton button) throws Exception {
        SwingUtilities.invokeLater(() -> {
            MenuSelectionManager.defaultManager().clearSelectedPath();
            button.doClick();
        });
        // A modal dialog opened by the click still pumps events, so this empty task runs and click
        // returns while the dialog stays open.
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static void until(BooleanSupplier done) throws Exception {
        // At most 500 × 20 ms, about ten seconds. On timeout it returns without failing.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Lets queued events run before the condition is tested again.
            SwingUtilities.invokeAndWait(() -> { });
        }
    }
}
