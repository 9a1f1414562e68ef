package com.ti.eps.nav.host.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.z80.math.Z80Number;
import com.ti.eps.nav.host.TestApplication;
import com.ti.eps.nav.host.gui.activities.grapher.Grapher_84;
import com.ti.eps.nav.host.gui.activities.grapher.GrapherTransformations;
import com.ti.eps.nav.host.model.roster.PersonName;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.UserInfo;
import com.ti.eps.nav.host.service.Viewscreen;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class ActivityViewsTest {

    /**
     * Installs an Application without its windows, as the views reach the activity selection
     * manager and the activities through it. Shared with the actions' tests.
     */
    @BeforeClass
    public static void installApplication() throws Exception {
        TestApplication.install();
    }


    /** A row of list values as a calculator sends it, from a student of that name. */
    public static UserTuple tuple(String student, TupleGroup group, double... values) {
        // One coordinate per value, taken from the group in order, so there may not be more values
        // than the group has coordinates.
        UserTuple.Coordinate[] coords = new UserTuple.Coordinate[values.length];
        for (int i = 0; i < values.length; i++) {
            coords[i] = new UserTuple.Coordinate(group.getCoords()[i], new Z80Number(values[i]));
        }
        return new UserTuple(new Student(new PersonName(student, student, student), new UserInfo(student, "")),
                group, coords);
    }

    @Test
    public void twoCalculatorsListsAppearInTheListTable() throws Exception {
        ActivityData data = Activities.getInstance().getActivityData();
        TupleGroup group = data.addUserDataSets(new TupleGroup[]{new TupleGroup("lists", new String[]{"L1", "L2"})},
                true)[0];
        data.addUserTuple(tuple("ann", group, 1, 2));
        data.addUserTuple(tuple("bob", group, 3, 4));
        List<ListTableViewer> tables = new ArrayList<ListTableViewer>();
        // The control is built on the event thread, and invokeAndWait returns only once it exists,
        // so the tables are collected before any assertion runs.
        SwingUtilities.invokeAndWait(() -> collect(new ListControl(Activities.getInstance()), tables));
        // The last table found in depth-first component order is the one checked.
        ListTableViewer table = tables.get(tables.size() - 1);
        assertEquals(2, table.getRowCount());
        List<String> cells = new ArrayList<String>();
        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < table.getColumnCount(); col++) {
                cells.add(String.valueOf(table.getValueAt(row, col)));
            }
        }
        // Ann's first value and Bob's second show that both rows arrived, whatever the row order
        // or column layout.
        assertTrue(cells.toString(), cells.contains("1") && cells.contains("4"));
    }

    @Test
    public void listTableKeepsItsDataSetWhenAnotherDataSetIsAdded() throws Exception {
        ActivityData data = Activities.getInstance().getActivityData();
        TupleGroup group = data.addUserDataSets(new TupleGroup[]{new TupleGroup("kept", new String[]{"L3"})},
                true)[0];
        data.addUserTuple(tuple("dan", group, 7));
        ListTableViewer[] table = new ListTableViewer[1];
        SwingUtilities.invokeAndWait(() -> table[0] = new ListTableViewer(Activities.getInstance(), group));
        // A data set added after the viewer was built must leave its rows alone: still Dan's one
        // row.
        data.addUserDataSets(new TupleGroup[]{new TupleGroup("added", new String[]{"L4"})}, true);
        assertEquals(1, table[0].getRowCount());
    }

    private static void collect(Container c, List<ListTableViewer> tables) {
        for (Component child : c.getComponents()) {
            // Only an exact class match is collected; a subclass is searched through as a
            // container instead.
            if (child.getClass() == ListTableViewer.class) {
                tables.add((ListTableViewer) child);
            } else if (child instanceof Container) {
                collect((Container) child, tables);
            }
        }
    }

    /**
     * y=2x+1 in calculator tokens, drawn into a 200x100 bitmap of the window -10..10 by -10..10:
     * 10 pixels a unit across, 5 down.
     */
    @Test
    public void calculatorEquationIsDrawnThroughTheTransformations() throws Exception {
        // 200 pixels over 20 units is 10 a unit, so screen x = (x + 10) * 10; 100 pixels over 20
        // is 5 a unit, with y flipped: screen y = (10 - y) * 5.
        GrapherTransformations gt = new GrapherTransformations(-10, 10, -10, 10, 200, 100);
        assertEquals(100, gt.fromEqnToScreenX(0), 1e-9);
        assertEquals(45, gt.fromEqnToScreenY(1), 1e-9);
        assertEquals(3, gt.fromScreenToEqnX(130), 1e-9);
        assertEquals(7, gt.fromScreenToEqnY(15), 1e-9);

        ActivityData data = new ActivityData();
        WindowSettings ws = data.getActivityConfiguration().getWindowSettings();
        ws.setWindowBounds(-10, 10, -10, 10);
        // With axes and grid off, only the graph can darken a pixel, so (100, 80) on the y axis
        // column must stay blank.
        ws.setAxesOn(false);
        ws.setGridOn(false);
        byte[] tokens = {0x32, 0x58, 0x70, 0x31}; // 2 X + 1
        data.addEquation(new UserEquation(new Student(new PersonName("carla", "c", "c"), new UserInfo("carla", "")), "Y_1_",
                TiCalc.newEquationHandler(DBUSDeviceCode.UNIT_83PLUS, new ByteArrayInputStream(tokens))));
        byte[] bits = Grapher_84.createGraph(data, 200, 100);
        // x=0 gives y=1 at (100,45); x=3 gives 7 at (130,15); x=-4 gives -7 at (60,85).
        assertTrue(dark(bits, 100, 45));
        assertTrue(dark(bits, 130, 15));
        assertTrue(dark(bits, 60, 85));
        assertTrue(!dark(bits, 100, 80) && !dark(bits, 20, 10));
    }

    /** Whether the pixel or one above or below it is dark (25 bytes a row). */
    private static boolean dark(byte[] bits, int x, int y) {
        boolean any = false;
        for (int row = y - 1; row <= y + 1; row++) {
            // 200 pixels at 8 a byte is 25 bytes a row, leftmost pixel in the high bit: x=130 is
            // byte 16, bit 5. y must be 1 to 98, or a row index falls outside the bitmap.
            any |= ((bits[row * 25 + x / 8] >> (7 - x % 8)) & 1) == 1;
        }
        return any;
    }

    @Test
    public void viewscreenAtLocalAddressReceivesAFrame() throws Exception {
        // Set before the viewscreen is created and cleared in finally, so later tests send no
        // frames.
        Viewscreen.setViewscreenAddress("127.0.0.1");
        // Bound before any data changes, so the frame is not sent before anyone listens.
        try (DatagramSocket listener = new DatagramSocket(22475, InetAddress.getByName("127.0.0.1"))) {
            // A missing frame fails with a timeout after ten seconds instead of hanging the run.
            listener.setSoTimeout(10000);
            ActivityData data = new ActivityData();
            new ActivityViewscreen(data);
            TupleGroup group = data.addUserDataSets(new TupleGroup[]{new TupleGroup("vs", new String[]{"L1"})},
                    true)[0];
            data.addUserTuple(tuple("cyrus", group, 5));
            // The buffer is twice the expected 4096 bytes, so an oversize frame shows as a wrong
            // length.
            DatagramPacket packet = new DatagramPacket(new byte[8192], 8192);
            listener.receive(packet);
            // 128 rows of 2 header bytes and 30 pixel bytes (240 pixels)
            assertEquals(128 * 32, packet.getLength());
        } finally {
            Viewscreen.setViewscreenAddress(null);
        }
    }
}
