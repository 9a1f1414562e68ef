package com.ti.eps.nav.apptool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.learningsoft.navstack.NavstackAddress;
import com.learningsoft.navstack.NavstackSocket;
import com.ti.eps.calc.dbus.DBUSCommand;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DBUSPacketIOStream;
import com.ti.eps.calc.dbus.FlashFile;
import com.ti.eps.calc.dbus.LinkCalculator;
import com.ti.eps.nav.host.MessageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * App transfers from the tool's transfer model through the workers to played calculators.
 */
public class TransferTest {
	private static final int CALC_NODE = 37;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The calculator's end of its raw link on the hub stand-in: one datagram per write. */
	static class HubLink {
		final DatagramSocket udp;
		/**
		 * Follows navstack.basePort, so the calculator sits on the same port plan as the stack
		 * under test.
		 */
		final int base = Integer.getInteger("navstack.basePort", 24576);
		final int node;
		/**
		 * Written by the reading thread and used by the writing thread, hence volatile. Until the
		 * first datagram arrives it is -1.
		 */
		volatile int replyPort = -1;

		HubLink(int node) throws IOException {
			this.node = node;
			// With the default base, node 37 binds 24576 + 37 * 256 = 34048.
			udp = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), base + node * 256));
		}

		final InputStream in = new InputStream() {
			private byte[] data = new byte[0];
			private int pos;

			public int read() throws IOException {
				byte[] b = new byte[1];
				return read(b, 0, 1) < 0 ? -1 : b[0] & 0xFF;
			}

			public int read(byte[] b, int off, int len) throws IOException {
				// Blocks only once the current datagram is used up, and never returns bytes from
				// two datagrams in one call.
				while (pos >= data.length) {
					DatagramPacket p = new DatagramPacket(new byte[65536], 65536);
					udp.receive(p);
					byte[] d = p.getData();
					// Bytes 0 and 1 give the sender's node and byte 3 its port offset. For
					// example, bytes 00 25 ?? 14 give base + 37 * 256 + 20.
					replyPort = base + ((d[0] & 0xFF) << 8 | d[1] & 0xFF) * 256 + (d[3] & 0xFF);
					data = java.util.Arrays.copyOfRange(d, 4, p.getLength());
					pos = 0;
				}
				int n = Math.min(len, data.length - pos);
				System.arraycopy(data, pos, b, off, n);
				pos += n;
				return n;
			}
		};

		final OutputStream out = new OutputStream() {
			public void write(int b) throws IOException {
				write(new byte[] { (byte) b }, 0, 1);
			}

			public void write(byte[] b, int off, int len) throws IOException {
				// Each write becomes one datagram: a 4-byte header with this node in byte 1, then
				// the payload.
				byte[] d = new byte[len + 4];
				d[1] = (byte) node;
				System.arraycopy(b, off, d, 4, len);
				udp.send(new DatagramPacket(d, d.length, InetAddress.getLoopbackAddress(), replyPort));
			}
		};
	}

	private FlashFile app(byte[] data) throws IOException {
		File file = folder.newFile("testapp.8xk");
		Files.write(file.toPath(), LinkCalculator.flashFile("TESTAPP", 0x24, data));
		return new FlashFile(file);
	}

	/**
	 * Polls for up to 40 s (400 × 100 ms) on the status column of the first row. It returns the
	 * last status seen, so a failed assertion shows what the status actually was.
	 */
	static Object waitForStatus(TransferModel model, String key) throws InterruptedException {
		String wanted = MessageUtils.lookupMessage(key);
		Object status = null;
		for (int i = 0; i < 400 && !wanted.equals(status); i++) {
			Thread.sleep(100);
			status = model.getRowCount() > 0 ? model.getValueAt(0, 1) : null;
		}
		return status;
	}

	@Test
	public void sendsAnAppToAHubCalculatorAndMarksItDone() throws Exception {
		// Bytes run 1 to 120 and repeat, with no zeros, so a lost or reordered sector changes the
		// comparison.
		byte[] data = new byte[150];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (i % 120 + 1);
		}
		NavstackSocket.initialize();
		OSTransferWorker.start();
		HubLink link = new HubLink(CALC_NODE);
		try {
			LinkCalculator calc = new LinkCalculator(link.in, link.out);
			calc.start();
			TransferModel model = new TransferModel(new FlashFile[] { app(data) }, DBUSDeviceCode.UNIT_83PLUS);
			OSTransferWorker.addWorker(NavstackAddress.getByAddress(CALC_NODE), model);
			final TransferDialog[] dialog = new TransferDialog[1];
			SwingUtilities.invokeAndWait(() -> dialog[0] = new TransferDialog(null, model));

			assertEquals(MessageUtils.lookupMessage("apptool.transfer.status.done"),
					waitForStatus(model, "apptool.transfer.status.done"));
			assertEquals(2, calc.payloads(DBUSCommand.RTS).size());
			ByteArrayOutputStream sent = new ByteArrayOutputStream();
			// The XDP payloads, joined in order, must be exactly the app's data.
			for (byte[] sector : calc.payloads(DBUSCommand.XDP)) {
				sent.writeBytes(sector);
			}
			assertArrayEquals(data, sent.toByteArray());

			// closing the dialog stops the transfer
			SwingUtilities.invokeAndWait(() -> dialog[0].dispose());
			SwingUtilities.invokeAndWait(() -> { }); // the closed event follows the dispose
			assertTrue(OSTransferWorker.isStopped());
		} finally {
			OSTransferWorker.stop();
			// Closing the socket ends the calculator's blocking receive.
			link.udp.close();
		}
	}

	@Test
	public void aCalculatorThatStopsAnsweringFails() throws Exception {
		// The calculator closes its output on RTS, so the host reads end of stream and the
		// transfer must end as failed.
		TransferModel model = transferTo(1, (fromHost, toHost) -> new LinkCalculator(fromHost, toHost) {
			protected void answer(DBUSCommand command) throws IOException {
				if (DBUSCommand.RTS.equals(command)) {
					toHost.close();
				} else {
					super.answer(command);
				}
			}
		}, "apptool.transfer.status.failed");
		// After the failure the app is still pending for that calculator.
		assertTrue(model.getNextFile(NavstackAddress.getByAddress(CALC_NODE + 1).toString()) != null);
	}

	@Test
	public void aCalculatorWhoseBatteriesWereLowIsCheckedAgain() throws Exception {
		transferTo(2, (fromHost, toHost) -> new LinkCalculator(fromHost, toHost) {
			private boolean low = true;

			protected void answer(DBUSCommand command) throws IOException {
				if (DBUSCommand.RDY.equals(command) && low) {
					// batteries low on the first check, fine once recharged
					low = false;
					// Changing byte 4 of the device info makes the first check report low
					// batteries. The worker must then ask again and finish the transfer.
					byte[] info = DEVICE_INFO.clone();
					info[4] = 1;
					send(DBUSCommand.ACK);
					send(DBUSCommand.XDP, info);
				} else {
					super.answer(command);
				}
			}
		}, "apptool.transfer.status.done");
	}

	/** A calculator on the far end of a piped link. */
	private interface PipedCalculator {
		LinkCalculator on(PipedInputStream fromHost, PipedOutputStream toHost);
	}

	/**
	 * Sends one app through the worker's runner to the calculator at CALC_NODE + node until the
	 * model shows the status key's text.
	 */
	private TransferModel transferTo(int node, PipedCalculator calculator, String status) throws Exception {
		OSTransferWorker.start();
		// 64 KiB buffers, instead of the 1024-byte default of piped streams, so a large packet
		// does not stall its writer.
		PipedInputStream fromCalc = new PipedInputStream(1 << 16);
		PipedInputStream fromHost = new PipedInputStream(1 << 16);
		PipedOutputStream toCalc = new PipedOutputStream(fromHost);
		// The calculator reads fromHost and writes into fromCalc. The runner's stream reads
		// fromCalc and writes toCalc.
		calculator.on(fromHost, new PipedOutputStream(fromCalc)).start();
		TransferModel model = new TransferModel(new FlashFile[] { app(new byte[40]) }, DBUSDeviceCode.UNIT_83PLUS);
		// The Runner runs on its own thread, with no hub link or addWorker involved.
		Thread worker = new Thread(new OSTransferWorker.Runner(NavstackAddress.getByAddress(CALC_NODE + node), model,
				new DBUSPacketIOStream("calc", fromCalc, toCalc)));
		worker.start();
		try {
			assertEquals(MessageUtils.lookupMessage(status), waitForStatus(model, status));
			return model;
		} finally {
			OSTransferWorker.stop();
			// The interrupt ends a runner that is still waiting once the status is reached or the
			// wait runs out.
			worker.interrupt();
		}
	}

	@Test
	public void onlyAppFilesAreTakenForTransfer() throws IOException {
		// Has the app extension but is not a flash app.
		File notAnApp = folder.newFile("notes.8xk");
		Files.write(notAnApp.toPath(), "not a flash app".getBytes());
		File app = folder.newFile("a.8xk");
		Files.write(app.toPath(), LinkCalculator.flashFile("TESTAPP", 0x24, new byte[40]));
		File sameName = folder.newFile("b.8xk");
		Files.write(sameName.toPath(), LinkCalculator.flashFile("TESTAPP", 0x24, new byte[40]));

		Model model = new Model();
		model.addItem(notAnApp.getPath(), true);
		// kept in the list, but never selected for a transfer
		assertFalse(model.getItem(0).isSelected());
		// a second app of the same name is refused
		assertTrue(model.addItem(app.getPath(), true));
		// A different file holding an app with the same name, TESTAPP.
		assertFalse(model.addItem(sameName.getPath(), true));
		assertEquals(2, model.getItemCount());
	}
}
