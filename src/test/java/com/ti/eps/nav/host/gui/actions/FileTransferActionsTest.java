/*
 * Runs the send, collect and delete actions end to end. A class session with one student has a
 * hand-installed QueueManager, a SyncService thread works off the queue, and a loopback
 * DatagramSocket speaks for the calculator at node 9. Each test queues work through an action's
 * static method and then exchanges raw sync messages through send, receive and processQueue. It
 * then waits with until for the history element to mark the student complete and for the history
 * panel to list the item. All tests share the one session set up in logInCalculator and closed in
 * logOut.
 */
package com.ti.eps.nav.host.gui.actions;

import static com.ti.eps.calc.dbus.DBUSDeviceCode.UNIT_73;
import static com.ti.eps.calc.dbus.DBUSDeviceCode.UNIT_83PLUS;
import static com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement.USER_STATE_COMPLETE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.learningsoft.navstack.NavstackAddress;
import com.learningsoft.navstack.NavstackSocket;
import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DeviceFile;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.classQueueHistory.ClassHistoryPanel;
import com.ti.eps.nav.host.gui.dialogs.DeviceFileSelection;
import com.ti.eps.nav.host.gui.roster.RosterActionsTest;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.QueueManager;
import com.ti.eps.nav.host.model.queue.RestrictedFileException;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.ClassPeriodName;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.PersonName;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.UserInfo;
import com.ti.eps.nav.host.service.SyncService;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.DeviceID;
import com.ti.eps.nav.host.session.StudentSession;

import java.io.File;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sending, collecting and deleting calculator files as the actions queue them, worked off by the
 * sync service for a TI-83 Plus at node 9 played over the hub stand-in, and followed in the class
 * history. Runs under Xvfb.
 */
public class FileTransferActionsTest {
    /**
     * Navstack base port. The host's sync socket is BASE + SYNC_PORT, and node n's socket is BASE
     * + n * 256 + SYNC_PORT.
     */
    private static final int BASE = 28160;
    private static final int NODE = 9, HANDLE = 12;
    private static final int SYNC_PORT = 0x60;
    /**
     * First bytes of sync messages. STATUS followed by 0 is the acknowledgement that either side
     * returns.
     */
    private static final byte STATUS = (byte) 0xFF, PROCESS_QUEUE = 2, RQST_TO_SEND = 3, RDY_FOR_DATA = 4,
            DATA = 5, RQST_FOR_VAR = 7, DELETE_VAR = 9;

    private static ClassSession session;
    private static SyncService sync;
    private static Thread syncThread;
    private static DatagramSocket calc;
    private static ClassHistoryPanel history;
    private static Person[] amy;

    @BeforeClass
    public static void logInCalculator() throws Exception {
        RosterActionsTest.installApplication();
        // Set before initialize so that navstack picks up this base port.
        System.setProperty("navstack.basePort", String.valueOf(BASE));
        NavstackSocket.initialize();
        ClassPeriod period = new ClassPeriod(new ClassPeriodName("Transfers"), ClassPeriod.DEVICE_TYPE_83PLUS);
        Application.getInstance().getHostModelManager().getRoster().add(period);
        amy = new Person[] { new Student(new PersonName("Amy", "Lee", null), new UserInfo("amy", "pass1")) };
        period.add(amy[0]);
        // The period is selected and the history panel is built on the event thread, as Swing
        // requires.
        SwingUtilities.invokeAndWait(() -> {
            SelectionManager.getAppSelectionManager().setSelectedClassPeriod(period);
            history = new ClassHistoryPanel();
        });
        session = new ClassSession(period);
        // the session's services are left out; the queue manager they work on is put in by hand
        Field queues = ClassSession.class.getDeclaredField("queueManager");
        queues.setAccessible(true);
        queues.set(session, new QueueManager(period));
        // Registers handle 12 for user amy at node 9 with a TI-83 Plus device ID.
        session.addUserSession(new StudentSession(HANDLE, "amy", NavstackAddress.getByAddress(NODE),
                new DeviceID(UNIT_83PLUS, new byte[5])));
        sync = new SyncService(session, Application.getInstance().getDataDirectory());
        syncThread = new Thread(sync);
        syncThread.start();
        // the service binds its port when it runs; a message sent before that is lost
        Field sock = SyncService.class.getDeclaredField("sock");
        sock.setAccessible(true);
        // Waits until the service's private socket is bound.
        until(((NavstackSocket) sock.get(sync))::isBound);
        // The calculator's socket is node 9's port: 28160 + 9 * 256 + 0x60 = 30560.
        calc = new DatagramSocket(BASE + NODE * 256 + SYNC_PORT, InetAddress.getLoopbackAddress());
        // The 10 s timeout makes a missing reply fail the test instead of hanging it.
        calc.setSoTimeout(10000);
        send(1, 0, 0, 0, HANDLE); // SUBSCRIBE with the session handle
        // The host acknowledges the subscription with STATUS 0.
        assertArrayEquals(new byte[] { STATUS, 0 }, receive());
    }

    @AfterClass
    public static void logOut() throws Exception {
        // The service is stopped and joined for at most 2 s before the sockets and session are
        // closed and navstack shuts down.
        sync.stop();
        syncThread.join(2000);
        calc.close();
        session.close();
        NavstackSocket.shutdown();
    }

    /** The calculator sends a sync message to the host as the hub would. */
    private static void send(int... message) throws Exception {
        // Four header bytes come before the message: byte 0 stays 0, byte 1 is the source node,
        // byte 2 is fixed at 0x40 and byte 3 is the port.
        byte[] out = new byte[4 + message.length];
        out[1] = (byte) NODE;
        out[2] = 0x40;
        out[3] = SYNC_PORT;
        for (int i = 0; i < message.length; i++) {
            // Each int is cut to its low byte, so 0xFF becomes (byte) -1.
            out[4 + i] = (byte) message[i];
        }
        calc.send(new DatagramPacket(out, out.length, InetAddress.getLoopbackAddress(), BASE + SYNC_PORT));
    }

    private static byte[] receive() throws Exception {
        // The 300-byte buffer takes one datagram, whose four header bytes are dropped.
        DatagramPacket in = new DatagramPacket(new byte[300], 300);
        calc.receive(in);
        return Arrays.copyOfRange(in.getData(), 4, in.getLength());
    }

    /** The calculator asks for its queue; the host checks the session and sends the next item. */
    private static byte[] processQueue() throws Exception {
        send(PROCESS_QUEUE);
        // The host first acknowledges and then sends the next queued message, which is returned.
        assertArrayEquals(new byte[] { STATUS, 0 }, receive());
        return receive();
    }

    private static void until(BooleanSupplier done) throws Exception {
        // Polls up to 500 times at 20 ms, about 10 s, and then asserts, so a timeout fails the
        // test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The item is finished for amy and its row in the class history panel names it. */
    private static void inHistory(ClassQueueHistoryElement element, String name) throws Exception {
        until(() -> element.getUserStatus("amy") == USER_STATE_COMPLETE);
        JTable table = history.getTable();
        String[] names = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < table.getRowCount(); row++) {
                // Column 1 is searched for text containing the name; for example "A." matches an
                // entry named A plus any extension.
                if (String.valueOf(table.getValueAt(row, 1)).contains(name)) {
                    names[0] = name;
                }
            }
        });
        assertEquals(name, names[0]);
    }

    private static java.util.List rows() {
        return Application.getInstance().getHostModelManager().getClassQueueHistoryModel().getQueueHistory();
    }

    private static DBUSDataType type(DBUSDeviceCode unit, String name) {
        return TiCalc.findDataType(unit, name);
    }

    /** A list file the test makes; the calculator receives its data block. */
    @Test
    public void sentListReachesTheCalculator() throws Exception {
        DeviceFile list = TiCalc.newDeviceFile(type(UNIT_83PLUS, DBUSDataType.REAL_LIST));
        list.setName(TiCalc.newTokenString(UNIT_83PLUS, "L1"));
        // 20 bytes of list data; this length must reappear in the host's request.
        byte[] data = { 2, 0, 0, (byte) 0x80, 0x50, 0, 0, 0, 0, 0, 0, 0, (byte) 0x80, 0x70, 0, 0, 0, 0, 0, 0 };
        list.setDatablock(data);
        File file = new File(Files.createTempDirectory("send").toFile(), "L1.8xl");
        list.saveAs(file);

        SendFilesAction.send(session, new File[] { file }, amy, false);
        ClassQueueHistoryElement element = (ClassQueueHistoryElement) rows().get(1); // the newest queued
        assertEquals("L1.8xl", element.getObjectName());

        byte[] request = processQueue();
        assertEquals(RQST_TO_SEND, request[0]);
        assertEquals(list.getDataType().getValue(), request[1]);
        // The request holds the type byte at index 1 and the data length at 11 and 12, low byte
        // first: 20 gives 20, 0.
        assertEquals(data.length, request[11] & 0xFF | (request[12] & 0xFF) << 8);
        // Once the calculator is ready, the host acknowledges and then sends DATA followed by the
        // data block.
        send(RDY_FOR_DATA);
        assertArrayEquals(new byte[] { STATUS, 0 }, receive());
        byte[] sent = receive();
        assertEquals(DATA, sent[0]);
        assertArrayEquals(data, Arrays.copyOfRange(sent, 1, sent.length));
        inHistory(element, "L1.8xl");

        // a TI-73 list is no file for the class's TI-83 Plus: refused before anything is queued
        DeviceFile other = TiCalc.newDeviceFile(type(UNIT_73, DBUSDataType.REAL_LIST));
        other.setName(TiCalc.newTokenString(UNIT_73, "L1"));
        other.setDatablock(data);
        File wrong = new File(file.getParentFile(), "L1.73l");
        other.saveAs(wrong);
        int rows = rows().size();
        try {
            // The refusal must leave the history and the student's queue unchanged, even though
            // the second file is valid.
            SendFilesAction.send(session, new File[] { wrong, file }, amy, false);
            fail("no RestrictedFileException");
        } catch (RestrictedFileException x) {
            assertEquals(other.getDataType(), x.getDeviceFile().getDataType());
            // The message is the file's name, a dot and the data type.
            assertEquals(x.getDeviceFile().getName() + "." + other.getDataType(), x.getMessage());
        }
        assertEquals(rows, rows().size());
        assertEquals(0, session.getQueueManager().getQueue("amy").getLength());
    }

    /** The calculator's variable A goes into amy's folder in the collect folder the class names. */
    @Test
    public void collectedVariableLandsInTheStudentsFolder() throws Exception {
        File collectFolder = Files.createTempDirectory("collect").toFile();
        // The collect folder is set for the period before collect reads it.
        Application.getInstance().getPropertyManager().setUnsolicitedFileLocation(session.getPeriod(), collectFolder);
        DBUSDataType real = type(UNIT_83PLUS, DBUSDataType.REAL_NUMBER);
        ClassQueueHistoryElement element = CollectFilesAction.collect(session, new DeviceFileSelection(real, "A"),
                amy, false);
        // The host asks for variable A: RQST_FOR_VAR, the type byte, then the name bytes.
        assertArrayEquals(new byte[] { RQST_FOR_VAR, real.getValue(), 'A', 0 }, Arrays.copyOf(processQueue(), 4));
        byte[] value = { 0, (byte) 0x80, 0x30, 0, 0, 0, 0, 0, 0 };
        // The calculator offers the variable: type, name A padded with zeros, and the 9-byte
        // length at index 11.
        send(RQST_TO_SEND, real.getValue(), 'A', 0, 0, 0, 0, 0, 0, 0, 0, value.length, 0, 0, 0);
        assertArrayEquals(new byte[] { STATUS, 0 }, receive());
        // The host acknowledges the offer and then says it is ready for the data.
        assertArrayEquals(new byte[] { RDY_FOR_DATA }, receive());
        // DATA followed by the value bytes, each widened to int, which send cuts back to a byte.
        int[] data = new int[1 + value.length];
        data[0] = DATA;
        for (int i = 0; i < value.length; i++) {
            data[1 + i] = value[i];
        }
        send(data);
        inHistory(element, "A.");

        // The copy must be the only file in collectFolder/amy, the folder named after the
        // student's user name.
        File folder = new File(collectFolder, "amy");
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        DeviceFile collected = TiCalc.parseDeviceFile(files[0]);
        assertEquals("A", collected.getName().toAscii());
        assertArrayEquals(value, collected.getDatablock());
    }

    /** The delete request names the variable; the calculator's OK finishes the item. */
    @Test
    public void deleteRequestGoesToTheCalculator() throws Exception {
        DeviceFileSelection var = new DeviceFileSelection(type(UNIT_83PLUS, DBUSDataType.REAL_NUMBER), "B");
        // The host's request starts with DELETE_VAR, the type byte and the name bytes.
        ClassQueueHistoryElement element = DeleteFilesAction.delete(session, var, amy, false);
        assertArrayEquals(new byte[] { DELETE_VAR, var.getDataType().getValue(), 'B', 0 },
                Arrays.copyOf(processQueue(), 4));
        send(0xFF, 0); // the calculator's OK
        inHistory(element, "B.");
        // nothing more queued
        assertArrayEquals(new byte[] { 6 }, processQueue());
    }
}
