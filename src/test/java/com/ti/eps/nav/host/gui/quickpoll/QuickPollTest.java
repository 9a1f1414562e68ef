package com.ti.eps.nav.host.gui.quickpoll;

import static com.ti.eps.nav.host.gui.activities.numberline.NumberlineTest.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.learningsoft.navstack.NavstackAddress;
import com.learningsoft.navstack.NavstackSocket;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.TestApplication;
import com.ti.eps.nav.host.ext.NavigatorClientFactory;
import com.ti.eps.nav.host.gui.MainGuiRunner;
import com.ti.eps.nav.host.ext.QuickPollClient;
import com.ti.eps.nav.host.ext.QuickPollConfig;
import com.ti.eps.nav.host.model.quickpoll.QuickPollData;
import com.ti.eps.nav.host.model.quickpoll.QuickPollType;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.ClassPeriodName;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.PersonName;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.UserInfo;
import com.ti.eps.nav.host.quickpoll.QuickPollManager;
import com.ti.eps.nav.host.service.ExternalApiService;
import com.ti.eps.nav.host.service.MessageService;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.DeviceID;
import com.ti.eps.nav.host.session.StudentSession;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Quick polls with two logged-in calculators (nodes 5 and 6) played over the hub stand-in.
 */
public class QuickPollTest {
	/**
	 * A multiple of 256 (106 × 256), so a port minus BASE, divided by 256, gives back the node.
	 * The calculator sockets in logIn and the navstack.basePort property below are both built from
	 * it, so they must change together.
	 */
	private static final int BASE = 27136;
	/**
	 * 16465 is 0x4051, the two header bytes 0x40 and MSG_PORT that send writes.
	 */
	private static final int MSG_PORT = 0x51; // the message service, navstack port 16465
	/**
	 * First bytes of the messages the host sends to the calculators, compared in the tests below.
	 */
	private static final byte STOP = 0x34, START = 0x35, PAUSE = 0x37, RESUME = 0x39, FINAL = 0x3A;

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static final QuickPollManager manager = QuickPollManager.getInstance();
	private static MessageService service;
	private static Thread thread;
	private static DatagramSocket ann, bob;

	@BeforeClass
	public static void logInTwoCalculators() throws Exception {
		// the program's actions listen for polls and open the Quick Poll window on its main window
		Application app = TestApplication.install();
		// appFrame is private, so it is set by reflection. Without a main window the Quick Poll
		// window and the program's dialogs have nothing to open on.
		Field frame = MainGuiRunner.class.getDeclaredField("appFrame");
		frame.setAccessible(true);
		JFrame main = new JFrame();
		main.pack();
		frame.set(app.getGui(), main);
		// the window is built on the event thread, as the menu's Quick Poll does, not by the
		// thread of whichever poll starts first
		SwingUtilities.invokeAndWait(QuickPollDialog::getInstance);
		// Set before NavstackSocket.initialize, and equal to BASE, so the host's ports match the
		// ones the calculator sockets are built from.
		System.setProperty("navstack.basePort", String.valueOf(BASE));
		NavstackSocket.initialize();
		ClassPeriod period = new ClassPeriod(new ClassPeriodName("Period 1"), ClassPeriod.DEVICE_TYPE_83PLUS);
		app.getHostModelManager().getRoster().add(period);
		// The selection is changed on the event thread, where its listeners expect it.
		SwingUtilities.invokeAndWait(() -> app.getAppSelectionManager().setSelectedClassPeriod(period));
		ClassSession session = new ClassSession(period);
		ann = logIn(period, session, "ann", 5);
		bob = logIn(period, session, "bob", 6);
		service = new MessageService();
		thread = new Thread(service);
		thread.start();
		send(ann, new byte[] { 1 }); // subscribe to the message service
		send(bob, new byte[] { 1 });
		// The tests start polls straight away, so this also waits until the quick poll service has
		// its protocol handler.
		waitFor(() -> service.isSubscribed(NavstackAddress.getByAddress(5))
				&& service.isSubscribed(NavstackAddress.getByAddress(6))
				&& service.getQuickPollService().getProtocolHandler() != null);
	}

	@AfterClass
	public static void logOut() throws Exception {
		service.stop();
		// The join is bounded so a service that does not stop cannot hang the run.
		thread.join(2000);
		ann.close();
		bob.close();
		SwingUtilities.invokeAndWait(() -> QuickPollDialog.getInstance().setVisible(false));
		ClassSession.getCurrent().close();
		NavstackSocket.shutdown();
	}

	/** Throws away what the calculators still have waiting. */
	@Before
	public void drain() throws Exception {
		// An earlier test can leave messages unread, such as bob's pause or the pause and resume
		// the external API causes. Without this drain they would be read as this test's replies.
		for (DatagramSocket calc : new DatagramSocket[] { ann, bob }) {
			// Everything that arrives within 200 ms is discarded. The first quiet gap ends the
			// loop and restores the 10 s timeout the tests rely on.
			calc.setSoTimeout(200);
			try {
				while (true) {
					receive(calc);
				}
			} catch (java.net.SocketTimeoutException e) {
				calc.setSoTimeout(10000);
			}
		}
	}

	private static DatagramSocket logIn(ClassPeriod period, ClassSession session, String name, int node) throws Exception {
		period.add(new Student(new PersonName(name, "Lee", null), new UserInfo(name, "pass1")));
		session.addUserSession(new StudentSession(node, name, NavstackAddress.getByAddress(node),
				new DeviceID(DBUSDeviceCode.UNIT_83PLUS, new byte[] { (byte) node, 1, 2, 3, 4 })));
		// Node 5: 27136 + 5 × 256 + 81 = 28497. This is the port the host's message service
		// reaches ann on.
		DatagramSocket calc = new DatagramSocket(BASE + node * 256 + MSG_PORT, InetAddress.getLoopbackAddress());
		calc.setSoTimeout(10000);
		return calc;
	}

	/** The calculator sends data to the host's message service as the hub would. */
	private static void send(DatagramSocket calc, byte[] data) throws Exception {
		// (28497 − 27136) / 256 = 5. The integer division drops MSG_PORT, which is below 256.
		int node = (calc.getLocalPort() - BASE) / 256;
		// Four header bytes come before the data: byte 1 is the sending node, bytes 2–3 are the
		// port 0x4051.
		byte[] out = new byte[4 + data.length];
		out[1] = (byte) node;
		out[2] = 0x40;
		out[3] = MSG_PORT;
		System.arraycopy(data, 0, out, 4, data.length);
		// The host's message service is at node 0: BASE + MSG_PORT.
		calc.send(new DatagramPacket(out, out.length, InetAddress.getLoopbackAddress(), BASE + MSG_PORT));
	}

	/** A multiple choice answer (1 = first) from the calculator. */
	private static void answer(DatagramSocket calc, int index) throws Exception {
		// Index 2 comes back as "B" in a multiple choice poll and "No" in a yes/no poll, as the
		// tests assert.
		send(calc, new byte[] { 0x36, 1, (byte) index, 0, 0, 0, 0 });
	}

	private static byte[] receive(DatagramSocket calc) throws Exception {
		// Datagrams longer than 300 bytes are cut off. The 4-byte header is stripped from what is
		// returned.
		DatagramPacket in = new DatagramPacket(new byte[300], 300);
		calc.receive(in);
		return Arrays.copyOfRange(in.getData(), 4, in.getLength());
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls at most 300 times, 30 ms apart (about 9 s), then fails the test if the condition
		// still does not hold.
		for (int i = 0; i < 300 && !condition.call(); i++) {
			Thread.sleep(30);
		}
		assertTrue(condition.call());
	}

	private static Person person(String name) {
		// Students are looked up by their user name, which is their ID in the period.
		return (Person) ClassSession.getCurrent().getPeriod().getChildByID(name);
	}

	private static QuickPollData poll(QuickPollType type) {
		return new QuickPollData(type, "Which?", null, null, true, false, DBUSDeviceCode.UNIT_83PLUS);
	}

	@Test
	public void answersAreCountedAndResultsGoBack() throws Exception {
		QuickPollData data = poll(QuickPollType.MULTIPLE_CHOICE_A_THRU_D);
		manager.startPoll(data);
		for (DatagramSocket calc : new DatagramSocket[] { ann, bob }) {
			byte[] start = receive(calc);
			// Only the first three bytes of the start message are compared; the rest is not
			// checked.
			assertArrayEquals(new byte[] { START, 0x09, 1 }, Arrays.copyOf(start, 3));
		}
		answer(ann, 2);
		answer(bob, 3);
		waitFor(() -> data.getTotalResponses() == 2);
		assertEquals("B", data.getResponse(person("ann")).getResponse());
		HistogramView histogram = new HistogramView();
		histogram.setData(manager.getCurrentPoll());
		// All four choices get a bar, in order, even A and D with no answers.
		assertEquals(Arrays.asList("A", "B", "C", "D"), Arrays.asList(histogram.bars().keySet().toArray()));
		assertEquals(1, histogram.bars().get("B").size());
		assertEquals(1, histogram.bars().get("C").size());

		manager.stopPoll();
		assertEquals(QuickPollManager.State.STOPPED, manager.getState());
		assertArrayEquals(new byte[] { STOP }, receive(ann));
		assertArrayEquals(new byte[] { STOP }, receive(bob));
		assertTrue(data.isHistorical());
		assertEquals(data, manager.getHistoricalPolls().get(manager.getHistoricalPolls().size() - 1).data);

		manager.sendResults(data);
		// The last four bytes match the answers per choice, A to D: none, ann's B, bob's C, none.
		assertArrayEquals(new byte[] { FINAL, 0x09, 4, 0, 1, 1, 0 }, receive(ann));
		assertArrayEquals(new byte[] { FINAL, 0x09, 4, 0, 1, 1, 0 }, receive(bob));

		java.io.File file = tmp.newFile("poll.caf");
		manager.savePollResults(file);
		String saved = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
		// The saved file has one line per student: the full name, then the answer.
		assertTrue(saved, saved.contains("ann Lee,B,") && saved.contains("bob Lee,C,"));
	}

	@Test
	public void pauseHoldsAnswersAndLaterAnswersReplaceOrAreDropped() throws Exception {
		QuickPollData data = poll(QuickPollType.YES_NO);
		manager.startPoll(data);
		receive(ann);
		receive(bob);
		manager.pausePoll();
		assertArrayEquals(new byte[] { PAUSE }, receive(ann));
		// bob's copy of each message is read and discarded, so it is not left for a later receive.
		receive(bob);
		// the protocol takes an answer that was under way when the pause came
		answer(ann, 1);
		waitFor(() -> data.getTotalResponses() == 1);
		manager.resumePoll();
		assertArrayEquals(new byte[] { RESUME }, receive(ann));
		receive(bob);
		// a second answer from the same student replaces the first
		answer(ann, 2);
		// The wait is on the answer itself; the count alone would already be 1 before the
		// replacement arrives.
		waitFor(() -> "No".equals(data.getResponse(person("ann")).getResponse()));
		assertEquals(1, data.getTotalResponses());

		manager.stopPoll();
		receive(ann);
		receive(bob);
		// an answer to a stopped poll is dropped
		answer(bob, 1);
		// Nothing signals that an answer was dropped, so the test just waits, then checks nothing
		// changed.
		Thread.sleep(300);
		assertEquals(1, data.getTotalResponses());
		assertEquals(null, manager.getCurrentPoll());
	}

	@Test
	public void anotherProgramStartsAPollThroughTheExternalApi() throws Exception {
		ExternalApiService api = new ExternalApiService();
		Thread t = new Thread(api);
		t.start();
		try {
			QuickPollClient client = NavigatorClientFactory.getClient("test").getQuickPollClient();
			// The third argument turns up as the resubmit flag, asserted below.
			client.start(QuickPollConfig.configure("Ready?", QuickPollConfig.Type.TRUE_FALSE, true));
			waitFor(() -> manager.isInProgress());
			QuickPollData data = manager.getCurrentPoll();
			assertEquals(QuickPollType.TRUE_FALSE, data.getPollType());
			assertEquals("Ready?", data.getPrompt());
			assertTrue(data.getResubmitFlag());
			assertEquals(START, receive(ann)[0]);
			receive(bob);
			// Only the manager's state is checked for pause and resume; the calculators' copies
			// are left for drain.
			client.pause();
			waitFor(() -> manager.getState() == QuickPollManager.State.PAUSED);
			client.resume();
			waitFor(() -> manager.getState() == QuickPollManager.State.STARTED);
		} finally {
			// Stopped in finally so a failed assertion does not leave a poll running into the next
			// test.
			manager.stopPoll();
			api.stop();
			t.join(2000);
		}
	}

	@Test
	public void savingOverAFileNeedsAYesAndAFailedSaveIsReported() throws Exception {
		File file = tmp.newFile("kept.caf");
		java.nio.file.Files.write(file.toPath(), "old".getBytes("UTF-8"));
		saveAs(file);
		// the Replace question closed unanswered: the file stays as it was
		JDialog question = shown(JOptionPane.class);
		// Closing the window gives no answer, which must count as "don't replace".
		SwingUtilities.invokeAndWait(() -> question.dispatchEvent(new WindowEvent(question, WindowEvent.WINDOW_CLOSING)));
		Thread.sleep(300);
		assertEquals("old", new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8"));

		// The folder "missing" does not exist, so the save fails and an error must be shown.
		saveAs(new File(tmp.getRoot(), "missing/poll.caf"));
		JDialog error = shown(JOptionPane.class);
		assertEquals(JOptionPane.ERROR_MESSAGE, find(error, JOptionPane.class).getMessageType());
		SwingUtilities.invokeAndWait(error::dispose);
	}

	/** Save Poll as the menu fires it, the file picked in its chooser. */
	private static void saveAs(File file) throws Exception {
		// invokeLater, not invokeAndWait: the action blocks in its modal chooser, and the test
		// must be free to find it and press approve.
		SwingUtilities.invokeLater(() -> new SavePollAction().actionPerformed(new ActionEvent(new Object(), 0, "")));
		JFileChooser chooser = find(shown(JFileChooser.class), JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	private static JDialog shown(Class<? extends Component> content) throws Exception {
		JDialog[] found = new JDialog[1];
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				// If several dialogs match, the last one found wins.
				if (w instanceof JDialog && w.isShowing() && find(w, content) != null) {
					found[0] = (JDialog) w;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	@Test
	public void theExternalApiOutlivesAShortDatagramAndAnUnknownService() throws Exception {
		ExternalApiService api = new ExternalApiService();
		Thread t = new Thread(api);
		t.start();
		try (DatagramSocket other = new DatagramSocket()) {
			InetAddress host = InetAddress.getLoopbackAddress();
			// A two-byte datagram, then a six-byte one, both sent before a real client starts a
			// poll. The start must still work after them.
			other.send(new DatagramPacket(new byte[] { 1, 0 }, 2, host, 20816));
			other.send(new DatagramPacket(new byte[] { 1, 0, 0, 0, 9, 1 }, 6, host, 20816));
			NavigatorClientFactory.getClient("test").getQuickPollClient()
					.start(QuickPollConfig.configure("Still there?", QuickPollConfig.Type.YES_NO, false));
			waitFor(() -> manager.isInProgress());
		} finally {
			manager.stopPoll();
			api.stop();
			t.join(2000);
		}
	}
}
