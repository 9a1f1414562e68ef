package com.ti.eps.nav.host.gui.activities.numberline;

import static com.ti.eps.calc.TiCalc.newMathNumber;
import static com.ti.eps.calc.dbus.DBUSDeviceCode.UNIT_73;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.learningsoft.navstack.NavstackAddress;
import com.learningsoft.navstack.NavstackPacket;
import com.learningsoft.navstack.NavstackSocket;
import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.nav.host.TestApplication;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.model.HostModelManager;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.ClassPeriodName;
import com.ti.eps.nav.host.model.roster.PersonName;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.UserInfo;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.DeviceID;
import com.ti.eps.nav.host.session.StudentSession;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The number line activity: a calculator at node 9 plays over the hub stand-in, the host reads
 * its packet on the activity port and hands it to the packet processor. Runs under Xvfb.
 */
public class NumberlineTest {
    /**
     * Ports are BASE + node * 256 + the low byte of the navstack port: the calculator at node 9,
     * port 0x4080, binds 31616; the host's activity port 0x4041 is 29249.
     */
    private static final int BASE = 29184;
    private static final int NODE = 9;
    private static final int ACTIVITY_PORT = 0x4041;
    /**
     * Set by installApplication and replaced on each call; checked as the sender of node 9's
     * packets.
     */
    private static Student amy;

    /** An application with one class period holding Amy; usable by the other activity tests. */
    public static Student installApplication() throws Exception {
        // Each call installs a new application with its own roster.
        HostModelManager models = TestApplication.install().getHostModelManager();
        ClassPeriod period = new ClassPeriod(new ClassPeriodName("Period 1"), ClassPeriod.DEVICE_TYPE_73);
        models.getRoster().add(period);
        amy = new Student(new PersonName("Amy", "Lee", null), new UserInfo("amy", "pass1"));
        period.add(amy);
        SwingUtilities.invokeAndWait(() -> SelectionManager.getAppSelectionManager().setSelectedClassPeriod(period));
        return amy;
    }


    @BeforeClass
    public static void openSession() throws Exception {
        installApplication();
        // The base port is set before the socket layer starts, as the ports computed below assume
        // the same BASE.
        System.setProperty("navstack.basePort", String.valueOf(BASE));
        NavstackSocket.initialize();
        // Maps node 9 to Amy, so packets from that node are credited to her.
        new ClassSession(SelectionManager.getAppSelectionManager().getSelectedClassPeriod())
                .addUserSession(new StudentSession(7, "amy", NavstackAddress.getByAddress(NODE), new DeviceID(UNIT_73, new byte[5])));
    }

    @AfterClass
    public static void closeSession() {
        // The session is closed before the socket layer shuts down.
        ClassSession.getCurrent().close();
        NavstackSocket.shutdown();
    }

    private static NumberlineConfiguration config() {
        return Activities.getInstance().getActivityData().getActivityConfiguration().getNumberlineConfiguration();
    }

    /** A mark-points answer as the calculator sends it: count, numbers, a spare byte, no link. */
    private static byte[] marks(MathNumber... numbers) {
        // Header of 2 bytes, 9 bytes a number, 2 trailing bytes: one number gives 13 bytes.
        byte[] data = new byte[2 + numbers.length * 9 + 2];
        data[1] = (byte) numbers.length;
        for (int i = 0; i < numbers.length; i++) {
            TiCalc.getDeviceHandler(UNIT_73).getMathConverter().deviceFromMathNumber(numbers[i], data, 2 + i * 9);
        }
        return data;
    }

    /** The calculator sends data to the host's activity port; the host receives and processes it. */
    private static void calculatorSends(byte[] data) throws Exception {
        // The host socket exists before the datagram is sent and is closed in finally even if
        // receiving fails.
        NavstackSocket host = new NavstackSocket("activity", ACTIVITY_PORT);
        try (DatagramSocket calc = new DatagramSocket(BASE + NODE * 256 + 0x80, InetAddress.getLoopbackAddress())) {
            // the stand-in's datagram: sender node and port, then the data
            byte[] out = ByteBuffer.allocate(4 + data.length).putShort((short) NODE).putShort((short) 0x4080).put(data).array();
            calc.send(new DatagramPacket(out, out.length, InetAddress.getLoopbackAddress(), BASE + (ACTIVITY_PORT & 0xFF)));
            NavstackPacket packet = new NavstackPacket(new byte[300]);
            host.receive(packet);
            NumberlinePacketProcessor.getInstance().process(packet);
        } finally {
            host.close();
        }
    }

    private static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about ten seconds, then asserts once more so a timeout
        // fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    public static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        // A component that is not a container has no children to search.
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            T found = find(child, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void calculatorMarksThreeQuartersOnLineFromMinusTwoToTwo() throws Exception {
        NumberlineConfiguration config = config();
        // The configuration is shared through the Activities instance, so it is reset to default
        // first.
        config.setToDefault();
        config.setType(NumberlineConfiguration.Type.MARK_POINTS);
        config.setMinString("-2");
        config.setMaxString("2");
        NumberlineModel model = NumberlineModel.getInstance();
        // The model is shared as well; clearing it lets size() count only this test's answers.
        model.clear();
        JFrame frame = new JFrame();
        NumberlineViewer[] viewer = new NumberlineViewer[1];
        SwingUtilities.invokeAndWait(() -> {
            viewer[0] = new NumberlineViewer();
            frame.add(viewer[0]);
            // Showing the frame lays the ruler out, so translatePoint works on real widths.
            frame.setSize(900, 400);
            frame.setVisible(true);
        });

        calculatorSends(marks(newMathNumber(UNIT_73, "3/4")));
        until(() -> model.size() == 1);
        NumberlineUserData placed = model.get(0);
        assertSame(amy, placed.user);
        assertEquals(0.75, ((NumberlinePoint) placed.data).getPoint().doubleValue(), 1e-9);

        // the control's list follows the model on the event thread
        NumberlineControl control = find(viewer[0], NumberlineControl.class);
        until(() -> control.list.getModel().getSize() == 1);
        SwingUtilities.invokeAndWait(() -> {
            JTable table = find(viewer[0], JTable.class);
            assertEquals(1, table.getRowCount());
            assertSame(amy, table.getValueAt(0, 0));
            assertSame(placed.data, table.getValueAt(0, 1));
            // drawn on the line 11/16 of the way from -2 to 2
            double from = control.ruler.translatePoint(config.getMin());
            double to = control.ruler.translatePoint(config.getMax());
            // (0.75 + 2) / (2 + 2) = 2.75 / 4 = 11/16; the tolerance allows for pixel rounding.
            assertEquals(11 / 16.0, (control.ruler.translatePoint(0.75) - from) / (to - from), 0.01);
        });
        frame.dispose();

        // Amy's next answer replaces her current point
        calculatorSends(marks(newMathNumber(UNIT_73, "-1/2")));
        // The size stays 1: the new point replaces the old one instead of being added.
        until(() -> model.size() == 1 && ((NumberlinePoint) model.get(0).data).getPoint().doubleValue() == -0.5);
    }

    @Test
    public void windowAndEquationRules() {
        NumberlineConfiguration config = config();
        config.setToDefault();
        // the line must run upwards, and a step may not be longer than the line
        assertFalse(config.verifyMinMax(newMathNumber(UNIT_73, 2d), newMathNumber(UNIT_73, -2d)));
        config.setMinString("-2");
        config.setMaxString("2");
        // A step of 5 is longer than the line from -2 to 2, which is 4.
        assertFalse(config.verifyStep(newMathNumber(UNIT_73, 5d)));
        assertTrue(config.verifyStep(newMathNumber(UNIT_73, "1/2")));
        // Max -3 now lies below min -2.
        config.setMaxString("-3");
        assertFalse(config.isValid());

        // a bad fraction is not a valid prompt; good ones are measured as the calculator shows them
        assertFalse(new NumberlineEquation("1\uf01e\uf01e2").isValid());
        assertTrue(new NumberlineEquationEditor("3\uf01e4", 5).getEquation().isValid());
        assertEquals(1, new NumberlineEquation("3\uf01e4").getCharWidth());
        assertEquals(5, new NumberlineEquation("1\u24233\uf01e4+12").getCharWidth());

        // vectors 1/2 then 1/4 end where the point 3/4 is; ties are split by text only on request
        NumberlineEquation chain = new NumberlineEquation(Arrays.asList(newMathNumber(UNIT_73, "1/2"), newMathNumber(UNIT_73, "1/4")));
        assertEquals(0.75, chain.getValue().doubleValue(), 1e-9);
        NumberlinePoint point = new NumberlinePoint(newMathNumber(UNIT_73, "3/4"));
        // Without the text check, the chain and the point are equal by value; with it they differ.
        assertEquals(0, new NumberlineEquation.LogicalEqualityComparator(false).compare(chain, point));
        assertNotEquals(0, new NumberlineEquation.LogicalEqualityComparator(true).compare(chain, point));
        assertTrue(new NumberlineEquation(Arrays.<MathNumber>asList()).isEmpty());
    }

    @Test(timeout = 10000)
    public void narrowRulerIsPainted() throws Exception {
        config().setToDefault();
        // the line between the min and max editors, 30 pixels wide: less than its end caps take
        Component line = new NumberlineRuler(NumberlineModel.getInstance()).getComponent(1);
        line.setSize(30, 40);
        // The font is set explicitly, so painting does not depend on one inherited from a parent.
        line.setFont(new Font(Font.DIALOG, Font.PLAIN, 12));
        // The test passes if painting completes within the timeout without throwing.
        line.paint(new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB).getGraphics());
    }

    @Test
    public void settingsAreSavedAndLoadedBack() throws Exception {
        NumberlineConfiguration config = new NumberlineConfiguration();
        config.setToDefault();
        config.setPrompt("1\uf01e2+1\uf01e4");
        config.setNumberOfMarks(2);
        config.setType(NumberlineConfiguration.Type.MARK_POINTS);
        config.setMinString("-2");
        config.setMaxString("2");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new CastorNumberlineConfigMarshaller().serialize(config, out);
        NumberlineConfiguration back = new CastorNumberlineConfigMarshaller().deserialize(new ByteArrayInputStream(out.toByteArray()));
        // The string forms are compared, so every field they show must survive the round trip.
        assertEquals(config.toString(), back.toString());
        assertTrue(back.isValid());
    }
}
