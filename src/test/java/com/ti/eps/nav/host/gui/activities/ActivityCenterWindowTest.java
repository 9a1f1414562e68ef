package com.ti.eps.nav.host.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.activities.numberline.NumberlineTest;
import com.ti.eps.nav.host.propertyManager.PropertyManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** The Activity Center window as Activities.getFrame() builds it. Runs under Xvfb. */
public class ActivityCenterWindowTest {

    private static JFrame frame;

    @BeforeClass
    public static void installApplication() throws Exception {
        NumberlineTest.installApplication();
        if (Application.getInstance().getPropertyManager() == null) {
            PropertyManager properties = new PropertyManager(Files.createTempDirectory("props").toFile());
            properties.loadAllProps();
            Field field = Application.class.getDeclaredField("propManager");
            field.setAccessible(true);
            field.set(Application.getInstance(), properties);
        }
        SwingUtilities.invokeAndWait(() -> frame = Activities.getFrame());
    }

    /** The window's menu items by their actions' message keys. */
    private static Map<Object, JMenuItem> menuItems() {
        Map<Object, JMenuItem> items = new HashMap<Object, JMenuItem>();
        for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
            for (Component c : frame.getJMenuBar().getMenu(i).getMenuComponents()) {
                if (c instanceof JMenuItem && !(c instanceof JMenu)) {
                    items.put(((JMenuItem) c).getAction().getValue(Action.ACTION_COMMAND_KEY), (JMenuItem) c);
                }
            }
        }
        return items;
    }

    /** Clicks the item and answers the file dialog it opens with the file. */
    private static void chooseThrough(JMenuItem item, File file) throws Exception {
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
        SwingUtilities.invokeAndWait(() -> { });
    }

    static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            T found = find(child, type);
            if (found != null) {
                return found;
            }
        }
        return null;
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
        assertTrue(file.length() > 0);

        cursor.setNumDropsPerStudent(7);
        chooseThrough(items.get("action.loadActivitySettings"), file);
        assertEquals(3, Activities.getInstance().getActivityData().getActivityConfiguration()
                .getCursorConfiguration().getNumDropsPerStudent());
    }
}
