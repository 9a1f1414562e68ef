/*
 * Tests the host side of the calculator link end to end. connect joins TiCalc.connect by pipes to
 * a LinkCalculator that the test starts, which answers the host's packets and records what it
 * received. Each test connects fresh, drives the returned controller, and then inspects lastCalc's
 * received packets or its payloads for a given command. Subclasses that override answer inject
 * error replies in place of normal ones. The last test checks the static data-type and device-code
 * registries directly, without a link.
 */
package com.ti.eps.calc.dbus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.ti83Plus.Ti83PlusConstants;
import com.ti.eps.calc.ti83Plus.Ti83PlusDBUSController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The host's link to one calculator through TiCalc.connect, with the test playing the calculator.
 */
public class DBUSLinkTest {

	/** A calculator whose answers the factory's subclass chooses, linked to the host by pipes. */
	private interface Calc {
		/**
		 * Gets the calculator's ends of both pipes: it reads what the host writes and writes what
		 * the host reads.
		 */
		LinkCalculator make(PipedInputStream fromHost, PipedOutputStream toHost);
	}

	/**
	 * The two pipes cross over. The host writes to toCalc, which the calculator reads as fromHost,
	 * and the calculator writes into a stream feeding fromCalc, which the host reads; each pipe
	 * buffers 64 KiB (1 << 16).
	 */
	private static DBUSController connect(Calc factory) throws IOException {
		PipedInputStream fromCalc = new PipedInputStream(1 << 16);
		PipedInputStream fromHost = new PipedInputStream(1 << 16);
		PipedOutputStream toCalc = new PipedOutputStream(fromHost);
		lastCalc = factory.make(fromHost, new PipedOutputStream(fromCalc));
		// The calculator is started first, so it can answer whatever TiCalc.connect sends on the
		// new link.
		lastCalc.start();
		return TiCalc.connect("link", fromCalc, toCalc);
	}

	/** The calculator of the last connection. */
	private static LinkCalculator lastCalc;

	private static DBUSController connect() throws IOException {
		return connect(LinkCalculator::new);
	}

	/**
	 * Builds a flash image named TESTAPP of the given type with LinkCalculator's builder and
	 * parses it back.
	 */
	private static FlashFile flashFile(int type, byte[] data) throws IOException {
		return new FlashFile(new ByteArrayInputStream(LinkCalculator.flashFile("TESTAPP", type, data)));
	}

	@Test
	public void readsTheCalculatorsDeviceInformation() throws IOException {
		DBUSController controller = connect();
		assertEquals(DBUSDeviceCode.UNIT_83PLUS, controller.getDeviceCode());
		DeviceInformation info = controller.requestDeviceInformation();
		assertEquals(0x0240, info.getBaseCodeRevision());
		assertEquals(Ti83PlusConstants.HW_TI84PLUS, info.getHardwareRevision());
		assertEquals(BatteryState.BATTERY_OK, ((BatteryInformation) info).getBatteryState());
		List<DBUSCommand> sent = new ArrayList<DBUSCommand>();
		// These are the commands in the order the calculator received them, from connect through
		// the information request.
		for (DBUSPacket p : lastCalc.received) {
			sent.add(p.getCommand());
		}
		assertEquals(Arrays.asList(DBUSCommand.RDC, DBUSCommand.RDI, DBUSCommand.RDY, DBUSCommand.ACK), sent);
	}

	@Test
	public void sendsAFlashAppSectorBySector() throws IOException {
		// 200 bytes in a known pattern, so any lost, doubled or misordered byte shows in the
		// reassembled data.
		byte[] app = new byte[200];
		for (int i = 0; i < app.length; i++) {
			app[i] = (byte) (i % 100);
		}
		DBUSController controller = connect();
		final List<Float> progress = new ArrayList<Float>();
		controller.sendFlashApp(flashFile(0x24, app), e -> progress.add(e.getProgress()));
		// The last progress event must report completion, 1.0.
		assertEquals(Float.valueOf(1.0f), progress.get(progress.size() - 1));

		// each sector is announced with its size, flash app type, page offset and page
		List<byte[]> rts = lastCalc.payloads(DBUSCommand.RTS);
		// With 200 bytes the app splits into a 128-byte sector at offset 0x4000 and a 72-byte
		// sector at 0x4080, which is 0x4000 + 128.
		assertEquals(2, rts.size());
		int[][] expected = { { 128, 0x4000 }, { 72, 0x4080 } };
		for (int i = 0; i < 2; i++) {
			// The payload is little endian: bytes 0-1 hold the size, byte 2 the type, bytes 6-7
			// the offset (read unsigned) and bytes 8-9 the page, which is 0 here.
			ByteBuffer b = ByteBuffer.wrap(rts.get(i)).order(ByteOrder.LITTLE_ENDIAN);
			assertEquals(expected[i][0], b.getShort(0));
			assertEquals(0x24, b.get(2));
			assertEquals(expected[i][1], b.getShort(6) & 0xFFFF);
			assertEquals(0, b.getShort(8));
		}
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		// The XDP payloads, joined in order, must give back the app exactly.
		for (byte[] sector : lastCalc.payloads(DBUSCommand.XDP)) {
			data.writeBytes(sector);
		}
		assertArrayEquals(app, data.toByteArray());
		// DONE must be the last packet the calculator received.
		assertEquals(DBUSCommand.DONE, lastCalc.received.get(lastCalc.received.size() - 1).getCommand());
	}

	@Test
	public void namesAnAppWhoseDataEndsInACertificateMarker() throws IOException {
		// 0x80 starts a certificate field; 0x3F claims 15 bytes that are not there
		FlashFile app = flashFile(0x24, new byte[] { 1, 2, (byte) 0x80, 0x3F });
		// Parsing must cope with the truncated field and still yield the name.
		assertEquals("TESTAPP", app.getDeviceFileName().toAscii());
	}

	@Test
	public void deletesAListVariable() throws IOException {
		Ti83PlusDBUSController controller = (Ti83PlusDBUSController) connect();
		DBUSDataType list = TiCalc.findDataType(DBUSDeviceCode.UNIT_83PLUS, "Real List");
		controller.deleteVariable(list, TiCalc.newTokenString(DBUSDeviceCode.UNIT_83PLUS, "L_1_"));
		byte[] dvl = lastCalc.payloads(DBUSCommand.DVL).get(0);
		// The whole DVL payload is compared byte for byte, so any change in its layout or in how
		// the name is tokenised fails here.
		assertArrayEquals(new byte[] { 0, 0, 0x01, 0x5D, 0x00, 0 }, dvl);
	}

	/** The protocol's error answers fail the operation the way the controller reports them. */
	@Test
	public void errorAnswersFailTheOperation() throws IOException {
		// checksum error instead of the acknowledgement
		DBUSController controller = connect((in, out) -> new LinkCalculator(in, out) {
			// Only RDI gets CHK instead of ACK, so connect succeeds and only
			// requestDeviceInformation fails, with an IOException.
			protected void answer(DBUSCommand command) throws IOException {
				send(DBUSCommand.RDI.equals(command) ? DBUSCommand.CHK : DBUSCommand.ACK);
			}
		});
		try {
			controller.requestDeviceInformation();
			fail("no error on CHK");
		} catch (IOException expected) {
		}

		// a data packet whose checksum does not match its payload
		controller = connect((in, out) -> new LinkCalculator(in, out) {
			protected void answer(DBUSCommand command) throws IOException {
				if (DBUSCommand.RDY.equals(command)) {
					send(DBUSCommand.ACK);
					// After acknowledging RDY, the calculator writes raw bytes whose checksum does
					// not match their payload. The controller must report this as an IOException
					// caused by an IllegalStateException.
					rawOut.write(new byte[] { 0x73, 0x15, 1, 0, 7, 8, 0 });
				} else {
					// Every other command gets the normal answer.
					super.answer(command);
				}
			}
		});
		try {
			controller.requestDeviceInformation();
			fail("accepted a bad checksum");
		} catch (IOException expected) {
			assertTrue(expected.getCause() instanceof IllegalStateException);
		}

		// end of record with code 1 (memory full) for an app, code 7 (no certificate) for an OS
		for (final int code : new int[] { 1, 7 }) {
			controller = connect((in, out) -> new LinkCalculator(in, out) {
				protected void answer(DBUSCommand command) throws IOException {
					if (DBUSCommand.XDP.equals(command)) {
						// Every XDP is answered with EOR, with the code in its third byte. Other
						// commands are answered normally, so the transfer gets as far as sending
						// data.
						send(DBUSCommand.EOR, new byte[] { 0, 0, (byte) code });
					} else {
						super.answer(command);
					}
				}
			});
			try {
				if (code == 1) {
					controller.sendFlashApp(flashFile(0x24, new byte[10]), null);
				} else {
					controller.sendBaseCode(flashFile(0x23, new byte[10]), null);
				}
				fail("no error on EOR " + code);
			} catch (TIFlash.MemoryFullException full) {
				assertEquals(1, code);
			} catch (NoCertificateException noCertificate) {
				assertEquals(7, code);
			}
		}
	}

	/**
	 * A type is found under every code of its byte, also after a later registration renames the
	 * code; an unknown extension gives no device string.
	 */
	@Test
	public void typesAreFoundUnderEveryCodeOfTheirByte() {
		// The type is registered under PC_92 but must be found through PC_92PLUS for the same byte
		// 0x7E, both by value and by name.
		DBUSDataType type = DBUSDataType.registerType(DBUSDeviceCode.PC_92, (byte) 0x7E, "t92", "Test Type");
		assertSame(type, DBUSDataType.find(DBUSDeviceCode.PC_92PLUS, (byte) 0x7E));
		assertSame(type, DBUSDataType.find(DBUSDeviceCode.PC_92PLUS, "Test Type"));
		DBUSDeviceCode code = DBUSDeviceCode.registerCode((byte) 0x7D, "Test Code");
		DBUSDataType other = DBUSDataType.registerType(code, (byte) 1, null, "Other Type");
		// Registering byte 0x7D again under a new name must not lose the type registered under the
		// first code object.
		DBUSDeviceCode.registerCode((byte) 0x7D, "Test Code Renamed");
		assertSame(other, DBUSDataType.find(code, (byte) 1));
		// An extension that no registered type uses gives no device string.
		assertNull(DBUSDataType.getDeviceString("X+1", "prog.zz9"));
	}
}
