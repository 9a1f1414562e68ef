/*
 * Runs a real ClassSession against a simulated TI-73 at node 12, plus a stranger at node 13, over
 * loopback UDP, and checks the login, message and sync services by their exact replies. The tests
 * run in name order and share static state: setup builds the application, services, properties and
 * history model, test a logs in and keeps the session handle, and later tests subscribe to sync
 * with it. Packets carry a 4-byte header of node and navstack port, which send, receive and port
 * convert to and from UDP ports. Test e checks the packet parsers directly, and test z replaces
 * the session the teardown closes.
 */
package com.ti.eps.nav.host.session;

import static com.ti.eps.calc.dbus.DBUSDeviceCode.UNIT_73;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.learningsoft.navstack.NavstackAddress;
import com.learningsoft.navstack.NavstackPacket;
import com.learningsoft.navstack.NavstackSocket;
import com.learningsoft.navstack.NavstackSocketAddress;
import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DeviceFile;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.ServiceManager;
import com.ti.eps.nav.host.gui.actions.CollectFilesAction;
import com.ti.eps.nav.host.gui.actions.SendFilesAction;
import com.ti.eps.nav.host.gui.activities.numberline.NumberlineTest;
import com.ti.eps.nav.host.gui.dialogs.DeviceFileSelection;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.propertyManager.PropertyManager;
import com.ti.eps.nav.host.service.MessageService;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.DefaultListSelectionModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * A class session started the program's way, with the test playing Amy's TI-73 at node 12 (and a
 * stranger at node 13) over the hub stand-in: login, then sync sends and collects.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ClassSessionTest {
	/**
	 * Node n's navstack port p is UDP BASE + n × 256 + (p & 0xFF); Amy's login port is 29440 +
	 * 3072 + 80 = 32592.
	 */
	private static final int BASE = 29440;
	/**
	 * Navstack ports of the host services; the host listens on UDP BASE plus the low byte, so
	 * LOGIN is at 29440 + 80 = 29520.
	 */
	private static final int DEV_ID = 0x4020, LOGIN = 0x4050, MSG = 0x4051, SYNC = 0x4060;
	/**
	 * Arrives as the two bytes FF 00; FF followed by another code is an error, 4 or 5 in test d.
	 */
	private static final int OK = 0xFF00;
	private static Student amy;
	private static ClassSession session;
	private static DatagramSocket devId, login, msg, sync, stranger;
	/**
	 * Amy's 4-byte session handle from test a, which later tests use to subscribe to sync.
	 */
	private static byte[] handle;
	/**
	 * Navstack port of the sender of the last packet receive() read.
	 */
	private static int lastFrom;

	@BeforeClass
	public static void startClassSession() throws Exception {
		// installApplication returns the student Amy; the base port is set before the navstack
		// starts.
		amy = NumberlineTest.installApplication();
		System.setProperty("navstack.basePort", String.valueOf(BASE));
		NavstackSocket.initialize();
		// Binding port 0 picks a free port; the socket closes at once and only its number goes to
		// nav.api.port.
		try (DatagramSocket free = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			System.setProperty("nav.api.port", String.valueOf(free.getLocalPort())); // the external API's
		}
		Constructor<ServiceManager> ctor = ServiceManager.class.getDeclaredConstructor();
		ctor.setAccessible(true);
		setServiceManager(ctor.newInstance());
		Application.getInstance().getServiceManager().run();
		// the properties and the class history panel's model, which the send and collect actions record in
		Field props = Application.class.getDeclaredField("propManager");
		props.setAccessible(true);
		// Properties load from the application's data directory and go into Application's
		// propManager field.
		PropertyManager properties = new PropertyManager(Application.getInstance().getDataDirectory());
		properties.loadAllProps();
		props.set(Application.getInstance(), properties);
		ClassQueueHistoryModel history = new ClassQueueHistoryModel(new DefaultListSelectionModel());
		history.loadClassHistory(Application.getInstance().getAppSelectionManager().getSelectedClassPeriod());
		Application.getInstance().getHostModelManager().setClassQueueHistoryModel(history);
		session = new ClassSession(Application.getInstance().getAppSelectionManager().getSelectedClassPeriod(),
				Application.getInstance());
		// Calculator sockets for node 12, and one login socket for node 13.
		devId = port(12, DEV_ID);
		login = port(12, LOGIN);
		msg = port(12, MSG);
		sync = port(12, SYNC);
		stranger = port(13, LOGIN);
	}

	@AfterClass
	public static void stopClassSession() throws Exception {
		// Closes the session before the services and the navstack, then the calculator sockets;
		// serviceManager is cleared so no later test sees these services.
		session.close();
		Application.getInstance().getServiceManager().shutdown();
		setServiceManager(null);
		System.clearProperty("nav.api.port");
		NavstackSocket.shutdown();
		for (DatagramSocket s : new DatagramSocket[] { devId, login, msg, sync, stranger }) {
			s.close();
		}
	}

	private static void setServiceManager(ServiceManager manager) throws Exception {
		Field field = Application.class.getDeclaredField("serviceManager");
		field.setAccessible(true);
		field.set(Application.getInstance(), manager);
	}

	/** The UDP socket the hub stand-in gives a calculator's navstack port. */
	private static DatagramSocket port(int node, int navPort) throws Exception {
		// A 10 s receive timeout makes a missing reply fail with SocketTimeoutException instead of
		// hanging.
		DatagramSocket s = new DatagramSocket(BASE + node * 256 + (navPort & 0xFF), InetAddress.getLoopbackAddress());
		s.setSoTimeout(10000);
		return s;
	}

	/** Sends data from the calculator's port to the host's port, as the hub would. */
	private static void send(DatagramSocket from, int hostPort, byte... data) throws Exception {
		// Node and port byte come back from the UDP port: 32592 - 29440 = 3152 = 12 × 256 + 80, so
		// the header reads 0, 12, 0x40, 0x50, navstack port 0x4050.
		int local = from.getLocalPort() - BASE;
		byte[] out = new byte[4 + data.length];
		out[1] = (byte) (local / 256);
		out[2] = 0x40;
		out[3] = (byte) local;
		System.arraycopy(data, 0, out, 4, data.length);
		// The host is node 0, so its UDP port is BASE plus the low byte of its navstack port.
		from.send(new DatagramPacket(out, out.length, InetAddress.getLoopbackAddress(), BASE + (hostPort & 0xFF)));
	}

	/** The next data the calculator's port gets; the sender's navstack port goes to lastFrom. */
	private static byte[] receive(DatagramSocket at) throws Exception {
		DatagramPacket in = new DatagramPacket(new byte[300], 300);
		at.receive(in);
		// Bytes 2–3 are the sender's 16-bit navstack port; the payload is everything after the
		// 4-byte header, up to the packet's length.
		lastFrom = (in.getData()[2] & 0xFF) << 8 | in.getData()[3] & 0xFF;
		return Arrays.copyOfRange(in.getData(), 4, in.getLength());
	}

	private static void receiveOk(DatagramSocket at) throws Exception {
		assertArrayEquals(new byte[] { (byte) (OK >> 8), 0 }, receive(at));
	}

	private static byte[] loginPacket(String name, String password) {
		// Command, name length, name, password length, password: "amy" and "pass1" make 3 + 3 + 5
		// = 11 bytes. Lengths are char counts, so names and passwords are expected to be
		// single-byte text.
		byte[] p = new byte[3 + name.length() + password.length()];
		p[0] = LoginWorker.CMD_LOGIN;
		p[1] = (byte) name.length();
		System.arraycopy(name.getBytes(), 0, p, 2, name.length());
		p[2 + name.length()] = (byte) password.length();
		System.arraycopy(password.getBytes(), 0, p, 3 + name.length(), password.length());
		return p;
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls every 30 ms up to 300 times, about 9 s, then asserts once more so a timeout fails.
		for (int i = 0; i < 300 && !condition.call(); i++) {
			Thread.sleep(30);
		}
		assertTrue(condition.call());
	}

	private static DeviceFile list(String name, byte[] datablock) {
		// A TI-73 real-list device file with a token name and the given raw datablock.
		DeviceFile file = TiCalc.newDeviceFile(TiCalc.findDataType(UNIT_73, DBUSDataType.REAL_LIST));
		file.setName(TiCalc.newTokenString(UNIT_73, name));
		file.setDatablock(datablock);
		return file;
	}

	@Test
	public void a_calculatorLogsInWithTheRightPasswordOnly() throws Exception {
		send(msg, MSG, (byte) 1); // subscribe to the message service first
		waitFor(() -> MessageService.isSubscribedToMessageService(NavstackAddress.getByAddress(12)));
		send(login, LOGIN, loginPacket("amy", "pass1"));
		// the host asks for the device ID, which the calculator answers on the login port
		assertArrayEquals(new byte[] { 0 }, receive(devId));
		assertEquals(LOGIN, lastFrom);
		// A 32-byte device ID: model name "ti73" in bytes 0–3 and bytes 16–23 set to 7; test e
		// shows the DeviceID is built from bytes 16–23.
		byte[] id = new byte[32];
		System.arraycopy("ti73".getBytes(), 0, id, 0, 4);
		Arrays.fill(id, 16, 24, (byte) 7);
		send(devId, LOGIN, id);
		// Bytes 1–4 of the reply hold the handle the session stores, as the handleFromBytes check
		// below confirms.
		byte[] reply = receive(login);
		assertEquals(7, reply.length);
		assertEquals(LoginWorker.CMD_LOGIN, reply[0]);
		assertArrayEquals(new byte[] { 2, 0 }, Arrays.copyOfRange(reply, 5, 7)); // a student, no parameters
		handle = Arrays.copyOfRange(reply, 1, 5);
		waitFor(() -> session.findUserSessionByUserName("amy") != null);
		UserSession amys = session.findUserSessionByUserName("amy");
		assertTrue(amys instanceof StudentSession);
		assertEquals(SessionUtils.handleFromBytes(reply, 1), amys.getHandle());
		assertEquals(NavstackAddress.getByAddress(12), amys.getAddress());

		// another calculator with a wrong password is refused at once and logs nobody in
		send(stranger, LOGIN, loginPacket("amy", "wrong"));
		// The refusal is the single byte FF, and the session still holds only Amy's.
		assertArrayEquals(new byte[] { (byte) 0xFF }, receive(stranger));
		assertEquals(1, session.getUserSessions().size());
		assertNull(session.findUserSessionByAddress(NavstackAddress.getByAddress(13)));
	}

	@Test
	public void b_listFileQueuedBySendFilesReachesTheCalculator() throws Exception {
		// A 20-byte datablock, so the send request must report size 20.
		byte[] data = { 2, 0, 0, (byte) 0x80, 0x10, 0, 0, 0, 0, 0, 0, 0, (byte) 0x80, 0x20, 0, 0, 0, 0, 0, 0 };
		File file = File.createTempFile("list", ".73l");
		list("L_1_", data).saveAs(file);
		send(sync, SYNC, (byte) 1, handle[0], handle[1], handle[2], handle[3]); // subscribe
		receiveOk(sync);
		// Queues the file for Amy; the calculator then drives the transfer with process-queue (2)
		// and ready-for-data (4), and each gets OK before the host's own message.
		SendFilesAction.send(session, new File[] { file }, new Person[] { amy }, true);
		send(sync, SYNC, (byte) 2); // process queue
		receiveOk(sync);
		byte[] request = receive(sync);
		assertEquals(3, request[0]); // request to send var: type, name, 0, size, archive, version
		assertEquals(TiCalc.findDataType(UNIT_73, DBUSDataType.REAL_LIST).getValue(), request[1]);
		// Bytes 11–12 give the size low byte first: 20, 0.
		assertArrayEquals(new byte[] { 20, 0 }, Arrays.copyOfRange(request, 11, 13));
		send(sync, SYNC, (byte) 4); // ready for data
		receiveOk(sync);
		byte[] sent = receive(sync);
		assertEquals(5, sent[0]);
		assertArrayEquals(data, Arrays.copyOfRange(sent, 1, sent.length));
		// The queue empties once the data has gone, so the next process-queue gets 6.
		waitFor(() -> session.getQueueManager().getQueue("amy").getLength() == 0);
		send(sync, SYNC, (byte) 2);
		receiveOk(sync);
		assertArrayEquals(new byte[] { 6 }, receive(sync)); // queue empty
	}

	@Test
	public void c_variableCollectedFromTheCalculatorIsSavedForTheStudent() throws Exception {
		// Collecting queues a request for Amy's L_2_; the calculator answers with an offer (3) of
		// that type and name, sized 11, and sends the data (5) after the host's ready (4).
		DeviceFileSelection l2 = new DeviceFileSelection(TiCalc.findDataType(UNIT_73, DBUSDataType.REAL_LIST), "L_2_");
		CollectFilesAction.collect(session, l2, new Person[] { amy }, false);
		send(sync, SYNC, (byte) 2);
		receiveOk(sync);
		byte[] request = receive(sync);
		assertEquals(7, request[0]); // request for var: type, name
		byte[] name = l2.getName().toBytes();
		assertArrayEquals(name, Arrays.copyOfRange(request, 2, 2 + name.length));
		byte[] data = { 1, 0, 0, (byte) 0x81, 0x12, 0x50, 0, 0, 0, 0, 0 };
		// The offer uses the layout of test b's request: type at byte 1, name from byte 2, size
		// low byte at 11.
		byte[] offer = new byte[15];
		offer[0] = 3;
		offer[1] = request[1];
		System.arraycopy(name, 0, offer, 2, name.length);
		offer[11] = (byte) data.length;
		send(sync, SYNC, offer);
		receiveOk(sync);
		assertArrayEquals(new byte[] { 4 }, receive(sync)); // ready for data
		byte[] dataMsg = new byte[1 + data.length];
		dataMsg[0] = 5;
		System.arraycopy(data, 0, dataMsg, 1, data.length);
		send(sync, SYNC, dataMsg);
		waitFor(() -> session.getQueueManager().getQueue("amy").getLength() == 0);
		// The collected file is saved under the data directory in Period 1/Collect/amy and must
		// parse back to the same name and bytes.
		File dir = new File(Application.getInstance().getDataDirectory(), "Period 1/Collect/amy");
		File[] got = dir.listFiles();
		assertEquals(1, got.length);
		DeviceFile collected = TiCalc.parseDeviceFile(got[0]);
		assertEquals(l2.getName().toAscii(), collected.getName().toAscii());
		assertArrayEquals(data, collected.getDatablock());

		// once the calculator leaves sync, a forced send wakes it on its message port from the sync port
		send(sync, SYNC, (byte) 0);
		receiveOk(sync);
		SendFilesAction.send(session, new File[] { got[0] }, new Person[] { amy }, true);
		assertArrayEquals(new byte[] { 0x33 }, receive(msg));
		assertEquals(SYNC, lastFrom);
	}

	@Test
	public void d_syncAnswersCalculatorsWithoutAValidSessionWithAnError() throws Exception {
		// A sync socket for node 13, which has no session.
		DatagramSocket strangerSync = port(13, SYNC);
		try {
			send(strangerSync, SYNC, (byte) 2); // process queue before subscribing: not subscribed
			assertArrayEquals(new byte[] { (byte) 0xFF, 4 }, receive(strangerSync));
			// Amy's handle from another address: invalid session
			send(strangerSync, SYNC, (byte) 1, handle[0], handle[1], handle[2], handle[3]);
			assertArrayEquals(new byte[] { (byte) 0xFF, 5 }, receive(strangerSync));
		} finally {
			strangerSync.close();
		}
	}

	@Test
	public void e_loginPacketsAreParsedStrictly() {
		// Parsing works on the packets alone; a handler built with null is enough here.
		LoginServicePacketHandler handler = new LoginServicePacketHandler(null);
		NavstackSocketAddress from = new NavstackSocketAddress(12, LOGIN);
		LoginServicePacketHandler.LoginArgs args = handler.parseLoginPacket(new NavstackPacket(loginPacket("bo", "xyz"), from));
		assertEquals("bo", args.username);
		assertEquals("xyz", args.password);
		assertEquals(from, args.address);
		// too short, a byte too many, an empty name, a password running past the end
		assertNull(handler.parseLoginPacket(new NavstackPacket(new byte[] { 1, 1, 'a', 1 }, from)));
		// loginPacket("bo", "xyz") is 8 bytes; copying it to 9 adds one zero byte after the
		// password.
		assertNull(handler.parseLoginPacket(new NavstackPacket(Arrays.copyOf(loginPacket("bo", "xyz"), 9), from)));
		assertNull(handler.parseLoginPacket(new NavstackPacket(new byte[] { 1, 0, 3, 'x', 'y', 'z' }, from)));
		assertNull(handler.parseLoginPacket(new NavstackPacket(new byte[] { 1, 2, 'b', 'o', 5, 'x', 'y' }, from)));

		// device IDs: exactly 32 bytes; a TI-84 counts as a TI-83 Plus, an unknown name has no unit
		byte[] id = new byte[32];
		System.arraycopy("ti84".getBytes(), 0, id, 0, 4);
		id[16] = 9;
		DeviceID parsed = handler.parseDeviceIDPacket(new NavstackPacket(id, from));
		// The DeviceID equals one built from bytes 16–23, here 9 then seven zeros.
		assertEquals(new DeviceID(new byte[] { 9, 0, 0, 0, 0, 0, 0, 0 }), parsed);
		assertEquals(com.ti.eps.calc.dbus.DBUSDeviceCode.UNIT_83PLUS, parsed.getDeviceCode());
		assertNull(handler.parseDeviceIDPacket(new NavstackPacket(Arrays.copyOf(id, 31), from)));
		id[0] = 'x';
		assertNull(handler.parseDeviceIDPacket(new NavstackPacket(id, from)).getDeviceCode());

		// validate session: command, name length, name, 4-byte handle and nothing more
		byte[] validate = { 2, 2, 'b', 'o', 0, 0, 0, 0 };
		// Writes handle 77 into bytes 4–7 of the 8-byte packet; one byte more makes the parser
		// return null.
		SessionUtils.handleToBytes(77, validate, 4);
		assertEquals(77, handler.parseValidateSessionPacket(new NavstackPacket(validate, from)).handle);
		assertNull(handler.parseValidateSessionPacket(new NavstackPacket(Arrays.copyOf(validate, 9), from)));
	}

	@Test
	public void f_aCalculatorThatCancelsAnUnpromptedSendStaysSubscribed() throws Exception {
		// Test c left sync, so the calculator subscribes again with Amy's handle.
		send(sync, SYNC, (byte) 1, handle[0], handle[1], handle[2], handle[3]); // subscribe
		receiveOk(sync);
		// An unprompted offer of L_3_ sized 11, in the layout test c used.
		byte[] offer = new byte[15];
		offer[0] = 3;
		offer[1] = TiCalc.findDataType(UNIT_73, DBUSDataType.REAL_LIST).getValue();
		byte[] name = TiCalc.newTokenString(UNIT_73, "L_3_").toBytes();
		System.arraycopy(name, 0, offer, 2, name.length);
		offer[11] = 11;
		send(sync, SYNC, offer);
		receiveOk(sync);
		assertArrayEquals(new byte[] { 4 }, receive(sync)); // ready for data
		// The next reply must be OK to process-queue; error 4 there would mean the cancel had
		// dropped the subscription.
		send(sync, SYNC, (byte) 0xFF, (byte) 2); // the calculator gives up
		send(sync, SYNC, (byte) 2); // process queue
		receiveOk(sync);
	}

	@Test
	public void z_aClassSessionOpensAfterOneFailedToStart() throws Exception {
		// Closes the shared session so the test can take its login port.
		session.close();
		ClassPeriod period = Application.getInstance().getAppSelectionManager().getSelectedClassPeriod();
		// Holding LoginService.PORT_LOGIN makes the new ClassSession fail with
		// ClassSessionException.
		NavstackSocket taken = new NavstackSocket("taken", LoginService.PORT_LOGIN);
		try {
			new ClassSession(period, Application.getInstance());
			fail("opened on a taken port");
		} catch (ClassSessionException expected) {
		} finally {
			taken.close();
		}
		// With the port released a new session opens, and it becomes the one the teardown closes.
		session = new ClassSession(period, Application.getInstance());
	}
}
