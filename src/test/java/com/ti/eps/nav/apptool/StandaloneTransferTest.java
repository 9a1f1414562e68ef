package com.ti.eps.nav.apptool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.learningsoft.navstack.NavstackSocket;
import com.ti.eps.calc.dbus.LinkCalculator;
import com.ti.eps.nav.host.MessageUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.beans.DefaultPersistenceDelegate;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The App Transfer tool started on its own, without the host, sends an app to a calculator played
 * over the hub stand-in. Runs under Xvfb.
 */
public class StandaloneTransferTest {
	/**
	 * Set as navstack.basePort, so the tool and HubLink use the same ports. The calculator binds
	 * BASE + NODE * 256, which is 36096.
	 */
	private static final int BASE = 34816, NODE = 5;
	/** UDP offset of the stand-in's hub connection service (navstack port 16404) on the host. */
	private static final int HUB_CONNECTIONS = 0x14;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Depth-first search for a button whose text is the localized message for key. Returns null if
	 * none matches.
	 */
	private static AbstractButton button(Container c, String key) {
		for (Component child : c.getComponents()) {
			Component match = child instanceof AbstractButton
					&& MessageUtils.lookupMessage(key).equals(((AbstractButton) child).getText()) ? child
					: child instanceof Container ? button((Container) child, key) : null;
			if (match != null) {
				return (AbstractButton) match;
			}
		}
		return null;
	}

	@Test
	public void theToolOnItsOwnSendsAnAppToAPlayedCalculator() throws Exception {
		// Clearing the host's INSTANCE makes the tool start as if no host were running. The value
		// is put back in the finally block.
		Field host = com.ti.eps.nav.host.Application.class.getDeclaredField("INSTANCE");
		host.setAccessible(true);
		Object hostApp = host.get(null);
		String home = System.getProperty("nav.home"), base = System.getProperty("navstack.basePort");
		host.set(null, null);
		System.setProperty("nav.home", folder.getRoot().getPath());
		System.setProperty("navstack.basePort", String.valueOf(BASE));
		// the tool's saved list holds one app
		File app = folder.newFile("testapp.8xk");
		Files.write(app.toPath(), LinkCalculator.flashFile("TESTAPP", 0x24, new byte[150]));
		// The tool loads its saved list from AppTransfer.xml in the data folder. Model is written
		// through its no-argument constructor and properties.
		Model saved = new Model();
		saved.addItem(app.getPath(), true);
		File dataDir = folder.newFolder("My TI-Navigator");
		try (XMLEncoder encoder = new XMLEncoder(new FileOutputStream(new File(dataDir, "AppTransfer.xml")))) {
			encoder.setPersistenceDelegate(Model.class, new DefaultPersistenceDelegate());
			encoder.writeObject(saved);
		}
		Window tool = null;
		TransferTest.HubLink link = null;
		try {
			// Constructing the tool shows its window, which is then found by its localized title.
			new Application();
			for (Frame f : Frame.getFrames()) {
				if (f.isShowing() && MessageUtils.lookupMessage("apptool.window.title").equals(f.getTitle())) {
					tool = f;
				}
			}
			// the calculator makes itself known by asking the host's hub connection count
			link = new TransferTest.HubLink(NODE);
			// Replies go to BASE + 0x14, which is 34836.
			link.replyPort = BASE + HUB_CONNECTIONS;
			link.out.write(2);
			// The timeout makes a missing reply fail the test instead of hanging it. It is reset
			// to 0 so the calculator's reads block for as long as needed.
			link.udp.setSoTimeout(5000);
			assertEquals(2, link.in.read(new byte[2]));
			link.udp.setSoTimeout(0);
			// Reading the reply has already pointed replyPort at whoever sent it, so the
			// calculator answers that sender.
			new LinkCalculator(link.in, link.out).start();

			AbstractButton transfer = button(tool, "apptool.action.transfer");
			// invokeLater lets this thread go on polling for the dialog for up to 10 s (100 × 100
			// ms) while the click runs.
			SwingUtilities.invokeLater(transfer::doClick);
			TransferDialog dialog = null;
			for (int i = 0; i < 100 && dialog == null; i++) {
				Thread.sleep(100);
				for (Window w : Window.getWindows()) {
					dialog = w instanceof TransferDialog && w.isShowing() ? (TransferDialog) w : dialog;
				}
			}
			assertNotNull("no transfer dialog shown", dialog);
			assertSame(tool, dialog.getOwner());
			// Relies on the dialog's content: a scroll pane around the table comes first.
			JTable table = (JTable) ((JScrollPane) dialog.getContentPane().getComponent(0)).getViewport().getView();
			TransferModel model = (TransferModel) table.getModel();
			assertEquals(MessageUtils.lookupMessage("apptool.transfer.status.done"),
					TransferTest.waitForStatus(model, "apptool.transfer.status.done"));

			AbstractButton stop = button(dialog, "apptool.transfer.stop");
			SwingUtilities.invokeAndWait(stop::doClick);
			SwingUtilities.invokeAndWait(() -> { }); // the closed event follows the dispose
			assertTrue(OSTransferWorker.isStopped());
		} finally {
			// The worker is stopped and the socket closed before NavstackSocket.shutdown. Closing
			// the socket ends the calculator's blocking receive.
			OSTransferWorker.stop();
			if (link != null) {
				link.udp.close();
			}
			if (tool != null) {
				tool.dispose();
			}
			NavstackSocket.shutdown();
			host.set(null, hostApp);
			restore("nav.home", home);
			restore("navstack.basePort", base);
		}
	}

	private static void restore(String key, String value) {
		if (value == null) {
			System.clearProperty(key);
		} else {
			System.setProperty(key, value);
		}
	}
}
