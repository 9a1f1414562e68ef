package com.ti.eps.nav.host.gui.activities;

import static com.ti.eps.calc.dbus.DBUSDeviceCode.UNIT_73;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.learningsoft.navstack.NavstackAddress;
import com.learningsoft.navstack.NavstackSocket;
import com.ti.eps.calc.TiCalc;
import com.ti.eps.nav.host.gui.activities.numberline.NumberlineTest;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.service.ActivityService;
import com.ti.eps.nav.host.service.DefaultThreadedService;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.DeviceID;
import com.ti.eps.nav.host.session.StudentSession;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Activity Center: a calculator at node 11 logged in as Amy plays over the hub stand-in and
 * sends points to the host's ActivityService. Runs under Xvfb.
 */
public class ActivitiesTest {
    private static final int BASE = 25600;
    private static final int NODE = 11;
    private static ActivityService service;

    @BeforeClass
    public static void openSession() throws Exception {
        // Installs the shared application state this class relies on, including the selected class
        // period used below.
        NumberlineTest.installApplication();
        System.setProperty("navstack.basePort", String.valueOf(BASE));
        NavstackSocket.initialize();
        ClassSession session = new ClassSession(SelectionManager.getAppSelectionManager().getSelectedClassPeriod());
        // The TI-73 device ID matters because the points below are encoded with the TI-73 math
        // converter.
        session.addUserSession(new StudentSession(8, "amy", NavstackAddress.getByAddress(NODE),
                new DeviceID(UNIT_73, new byte[5])));
        service = new ActivityService(session);
        new Thread(service).start();
        // the service binds its port when it runs; a point sent before that is lost
        Field socket = DefaultThreadedService.class.getDeclaredField("socket");
        socket.setAccessible(true);
        // Polls for up to 200 * 50 ms = 10 s.
        until(((NavstackSocket) socket.get(service))::isBound);
    }

    @AfterClass
    public static void closeSession() {
        service.stop();
        ClassSession.getCurrent().close();
        NavstackSocket.shutdown();
    }

    /** A dropped point (x, y) as the calculator sends it: DATA, type 1, then two device numbers. */
    private static void calculatorDropsPoint(double x, double y) throws Exception {
        // Each device number takes 9 bytes, so x is at offset 2, y at offset 11, and the packet is
        // 20 bytes.
        byte[] data = new byte[2 + 2 * 9];
        data[0] = 0x02;
        data[1] = 1;
        TiCalc.getDeviceHandler(UNIT_73).getMathConverter().deviceFromMathNumber(TiCalc.newMathNumber(UNIT_73, x), data, 2);
        TiCalc.getDeviceHandler(UNIT_73).getMathConverter().deviceFromMathNumber(TiCalc.newMathNumber(UNIT_73, y), data, 11);
        calculatorSends(data);
    }

    /** A packet from the calculator at NODE to the activity port. */
    private static void calculatorSends(byte[] data) throws Exception {
        // Bound to node 11's activity port, 25600 + 11 * 256 + 0x80 = 28544, so the host sees the
        // packet as coming from that node. The host listens on 25600 + 0x41 = 25665.
        try (DatagramSocket calc = new DatagramSocket(BASE + NODE * 256 + 0x80, InetAddress.getLoopbackAddress())) {
            // The header is the node as a big-endian short (0, 11), then 0x40, 0x80.
            byte[] out = ByteBuffer.allocate(4 + data.length).putShort((short) NODE).putShort((short) 0x4080).put(data).array();
            calc.send(new DatagramPacket(out, out.length, InetAddress.getLoopbackAddress(), BASE + 0x41));
        }
    }

    private static List<UserTuple> points(ActivityData data) {
        return data.getUserTuples(data.getActivityConfiguration().getCursorConfiguration().getCollectListGroup(), true);
    }

    private static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void pointFromCalculatorReachesTheDataOnlyWhileTheActivityRuns() throws Exception {
        Activities activities = Activities.getInstance();
        ActivityData data = activities.getActivityData();
        data.getActivityConfiguration().setActivityType(ActivityType.CURSOR);
        data.clearData();
        activities.startActivity();
        assertEquals(Activities.RUNNING, activities.getActivityState());

        calculatorDropsPoint(2, -3);
        until(() -> points(data).size() == 1);
        UserTuple point = points(data).get(0);
        assertEquals("amy", point.getUser().getUserInfo().getUserName());
        assertEquals(2.0, point.getValue(0).doubleValue(), 1e-9);
        assertEquals(-3.0, point.getValue(1).doubleValue(), 1e-9);

        // paused: the contribution is dropped, not held for later
        activities.pauseActivity();
        assertEquals(Activities.PAUSED, activities.getActivityState());
        calculatorDropsPoint(5, 5);
        // Gives the service time to handle the paused point before resuming; otherwise it could
        // arrive after resume and be counted.
        Thread.sleep(500);
        activities.resumeActivity();
        calculatorDropsPoint(1, 1);
        until(() -> points(data).size() == 2);
        // The second stored point is (1, 1), which shows (5, 5) was never stored.
        assertEquals(1.0, points(data).get(1).getValue(0).doubleValue(), 1e-9);

        activities.stopActivity();
        calculatorDropsPoint(7, 7);
        // After stop, the count must stay at 2 once the late point has had time to arrive.
        Thread.sleep(500);
        assertEquals(2, points(data).size());
    }

    @Test
    public void formWithAFieldRemovedTakesTheCalculatorsRow() throws Exception {
        Activities activities = Activities.getInstance();
        ActivityData data = activities.getActivityData();
        data.getActivityConfiguration().setActivityType(ActivityType.FORM);
        FormConfiguration form = data.getActivityConfiguration().getFormConfiguration();
        // Removing the fourth field leaves three. Hence type 3 and three numbers, 1, 2 and 3, at
        // offsets 2, 11 and 20 of a 29-byte row.
        form.remove(form.getFields().get(3));
        data.clearData();
        activities.startActivity();
        try {
            byte[] row = new byte[2 + 3 * 9];
            row[0] = 0x02;
            row[1] = 3;
            for (int i = 0; i < 3; i++) {
                TiCalc.getDeviceHandler(UNIT_73).getMathConverter().deviceFromMathNumber(TiCalc.newMathNumber(UNIT_73, i + 1), row, 2 + i * 9);
            }
            calculatorSends(row);
            until(() -> data.getUserTuples(form.getCollectListGroup(), true).size() == 1);
        } finally {
            activities.stopActivity();
            // Restores the form even on failure so later tests see the default fields.
            form.setToDefault();
        }
    }

    @Test
    public void settingsSavedToAFileLoadIntoAFreshActivityCenter() throws Exception {
        ActivityConfiguration config = Activities.getInstance().getActivityData().getActivityConfiguration();
        config.setActivityType(ActivityType.CURSOR);
        config.getCursorConfiguration().setNumDropsPerStudent(3);
        config.getCursorConfiguration().setXListName("L1");
        config.getListConfiguration().setListNames(new String[] { "L3", "L4", "L5" });
        config.getWindowSettings().setXMax(25);
        File file = new File(Files.createTempDirectory("act").toFile(), "points.act");
        assertTrue(config.saveSettingsToFile(file));

        // A new Activities, not the shared instance, so the values can only come from the file.
        Activities fresh = new Activities();
        ActivityConfigurationMarshallerStatus status = fresh.loadSettings(file);
        assertTrue(status.getSuccess());
        ActivityConfiguration loaded = fresh.getActivityData().getActivityConfiguration();
        assertEquals(ActivityType.CURSOR, loaded.getActivityType());
        assertEquals(3, loaded.getCursorConfiguration().getNumDropsPerStudent());
        assertEquals("L1", loaded.getCursorConfiguration().getXListName());
        // The three list names give a collect group of three lists.
        assertEquals(3, loaded.getListConfiguration().getCollectListGroup().size());
        assertEquals(25.0, loaded.getWindowSettings().getXMax(), 1e-9);
    }

    @Test
    public void unreadableSettingsFileIsReportedInTheStatusAndChangesNothing() throws Exception {
        Activities fresh = new Activities();
        ActivityConfiguration config = fresh.getActivityData().getActivityConfiguration();
        config.setActivityType(ActivityType.LIST);
        File file = File.createTempFile("broken", ".act");
        Files.write(file.toPath(), "not an archive".getBytes("US-ASCII"));

        ActivityConfigurationMarshallerStatus status = fresh.loadSettings(file);
        assertFalse(status.getSuccess());
        assertNotNull(status.getException());
        assertTrue(status.getException() instanceof IOException);
        // A failed load must leave the type set before it unchanged.
        assertEquals(ActivityType.LIST, config.getActivityType());
    }
}
