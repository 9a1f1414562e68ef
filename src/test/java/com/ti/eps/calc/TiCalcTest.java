package com.ti.eps.calc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ti.eps.calc.dbus.DBUSCommand;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DBUSDeviceHandler;
import com.ti.eps.calc.dbus.DBUSPacket;
import com.ti.eps.calc.dbus.DeviceFile;
import com.ti.eps.calc.dbus.InvalidDeviceFileException;
import com.ti.eps.calc.dbus.TokenString;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.ti83Plus.Ti83PlusDeviceFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TiCalcTest {
	private static final DBUSDeviceCode TI83PLUS = DBUSDeviceCode.UNIT_83PLUS;

	/** A TI-83 Plus file of list L1 holding 1, -2.5 and 100, written byte by byte. */
	private static byte[] listFile() {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		data.write(0x0D); data.write(0); // variable header length
		// 29 = the 2-byte count + 3 numbers of 9 bytes.
		data.write(29); data.write(0); // data length
		data.write(0x01); // Real List
		data.write(0x5D); data.write(0x00); data.writeBytes(new byte[6]); // L1
		data.write(0); data.write(0); // version, not archived
		// The data length appears again at the start of the data block.
		data.write(29); data.write(0);
		data.write(3); data.write(0); // three numbers
		data.writeBytes(new byte[] { 0x00, (byte) 0x80, 0x10, 0, 0, 0, 0, 0, 0 }); // 1
		data.writeBytes(new byte[] { (byte) 0x80, (byte) 0x80, 0x25, 0, 0, 0, 0, 0, 0 }); // -2.5
		data.writeBytes(new byte[] { 0x00, (byte) 0x82, 0x10, 0, 0, 0, 0, 0, 0 }); // 100
		byte[] section = data.toByteArray();

		ByteArrayOutputStream file = new ByteArrayOutputStream();
		file.writeBytes("**TI83F*".getBytes());
		// With these bytes the signature is 11 long. After the 42 bytes, the length sits at 53 and
		// the section starts at 55: the type at 59, version and flag at 68 and 69.
		file.writeBytes(new byte[] { 0x1A, 0x0A, 0x00 });
		file.writeBytes(new byte[42]);
		// Writes only the low byte, enough while the section stays under 256 bytes (here 46).
		file.write(section.length); file.write(0);
		file.writeBytes(section);
		int sum = 0;
		for (byte b : section) sum += b & 0xFF;
		// The checksum is the byte sum of the section, low byte first.
		file.write(sum & 0xFF); file.write(sum >> 8);
		return file.toByteArray();
	}

	private static DeviceFile parse(byte[] file) throws IOException {
		return TiCalc.parseDeviceFile(new ByteArrayInputStream(file));
	}

	@Test
	public void readsTheNumbersOfAListFile() throws IOException {
		DeviceFile list = parse(listFile());
		assertEquals("Real List", list.getDataType().getName());
		// The name bytes 0x5D 0x00 are read as L with a subscript one.
		assertEquals("L\u2081", list.getObjectName());
		List<?> numbers = (List<?>) list.getData();
		assertEquals(3, numbers.size());
		// A delta of 0 demands the exact value.
		assertEquals(1.0, ((MathNumber) numbers.get(0)).doubleValue(), 0);
		assertEquals(-2.5, ((MathNumber) numbers.get(1)).doubleValue(), 0);
		assertEquals(100.0, ((MathNumber) numbers.get(2)).doubleValue(), 0);
	}

	@Test
	public void writesAProgramFromTextAndReadsItBack() throws IOException {
		DeviceFile program = TiCalc.newDeviceFile(TiCalc.findDataType(TI83PLUS, "Program"));
		program.setName(TiCalc.newTokenString(TI83PLUS, "HELLO"));
		program.setDatablock(TiCalc.newTokenString(TI83PLUS, "Disp 1+2").toTokens(), true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		program.save(out);

		DeviceFile read = parse(out.toByteArray());
		assertEquals("HELLO", read.getObjectName());
		byte[] data = read.getDatablock();
		// The block starts with the token count, low byte first. Comparing data[0] alone holds
		// while the count is under 128.
		assertEquals(data.length - 2, data[0]);
		TokenString text = TiCalc.newTokenString(TI83PLUS, Arrays.copyOfRange(data, 2, data.length));
		assertEquals("Disp 1+2", text.toString());
	}

	@Test
	public void tokenisesATi73Fraction() {
		TokenString tokens = TiCalc.newTokenString(DBUSDeviceCode.UNIT_73, "3\u20444+1");
		// 0xF0 is the TI-73's fraction bar token
		assertArrayEquals(new byte[] { 0x33, (byte) 0xF0, 0x34, 0x70, 0x31 }, tokens.toTokens());
		assertEquals("3\u20444+1", TiCalc.newTokenString(DBUSDeviceCode.UNIT_73, tokens.toTokens()).toString());
	}

	@Test
	public void badFilesAreRefused() throws IOException {
		byte[] badChecksum = listFile();
		// Bumps the checksum's high byte.
		badChecksum[badChecksum.length - 1]++;
		byte[] badSignature = listFile();
		badSignature[10] = 0x01; // the handler is chosen from the first ten bytes, the file checks all 11
		// The whole file is 55 + 46 + 2 = 103 bytes, so 70 cuts into the numbers.
		byte[] truncated = Arrays.copyOf(listFile(), 70);
		byte[] badType = listFile();
		badType[59] = 0x7E;
		badType[badType.length - 2] += 0x7D; // keeps the checksum right
		for (byte[] file : new byte[][] { badChecksum, badSignature, truncated, badType }) {
			try {
				parse(file);
				fail("accepted a bad file");
			} catch (InvalidDeviceFileException expected) {
			}
		}
		// no model knows a foreign signature
		byte[] foreign = listFile();
		foreign[4] = '9';
		// An unknown signature yields null rather than an exception.
		assertNull(parse(foreign));
	}

	@Test
	public void filesKeepTheirModelsHeaderFields() throws IOException {
		// TI-83 Plus: version and archive flag travel in the variable header
		Ti83PlusDeviceFile list = (Ti83PlusDeviceFile) parse(listFile());
		list.setArchived(true);
		list.setVersion((byte) 6);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		list.save(out);
		assertArrayEquals(new byte[] { 6, (byte) 0x80 }, Arrays.copyOfRange(out.toByteArray(), 68, 70));
		Ti83PlusDeviceFile again = (Ti83PlusDeviceFile) parse(out.toByteArray());
		assertTrue(again.isArchived());
		assertEquals(6, again.getVersion());

		// TI-73 and TI-83: 11-byte variable header, each with its own signature
		for (DBUSDeviceCode code : new DBUSDeviceCode[] { DBUSDeviceCode.UNIT_73, DBUSDeviceCode.UNIT_83 }) {
			DeviceFile file = TiCalc.newDeviceFile(TiCalc.findDataType(code, "Real List"));
			file.setName(TiCalc.newTokenString(code, "L_1_"));
			// Only the 2-byte count of 0: an empty list.
			file.setDatablock(new byte[] { 0, 0 });
			out.reset();
			file.save(out);
			byte[] bytes = out.toByteArray();
			// Offset 55 is the variable header length of the first entry.
			assertEquals(0x0B, bytes[55]);
			DeviceFile read = parse(bytes);
			assertEquals(code, read.getDeviceCode());
			assertEquals(file.getObjectName(), read.getObjectName());
		}

		// a TI-73 equation named C... is a constant
		DeviceFile equation = TiCalc.newDeviceFile(TiCalc.findDataType(DBUSDeviceCode.UNIT_73, "Equation"));
		equation.setName(TiCalc.newTokenString(DBUSDeviceCode.UNIT_73, "C_1_"));
		assertEquals("Constant", equation.getDataType().getName());
	}

	@Test
	public void handlersReadPacketsOfTheirUnit() {
		DBUSDeviceHandler handler = TiCalc.getDeviceHandler(TI83PLUS);
		// data packet, then an ACK whose length field is its payload
		ByteBuffer buf = ByteBuffer.wrap(new byte[] { 0x73, 0x15, 2, 0, 7, 9, 16, 0, 0x73, 0x56, 0x34, 0x12 });
		DBUSPacket data = handler.parsePacket(buf);
		assertEquals(DBUSCommand.XDP, data.getCommand());
		assertArrayEquals(new byte[] { 7, 9 }, data.getPayload());
		DBUSPacket ack = handler.parsePacket(buf);
		assertArrayEquals(new byte[] { 0x34, 0x12 }, ack.getPayload());
		// half a packet waits for the rest
		ByteBuffer part = ByteBuffer.wrap(new byte[] { 0x73, 0x15, 2, 0, 7 });
		assertNull(handler.parsePacket(part));
		// The position is left unchanged, so the caller can add the rest and parse again.
		assertEquals(0, part.position());
		// a wrong checksum is reported
		try {
			// The checksum 8 does not match the payload sum of 7.
			handler.parsePacket(ByteBuffer.wrap(new byte[] { 0x73, 0x15, 1, 0, 7, 8, 0 }));
			fail("accepted a bad checksum");
		} catch (IllegalStateException expected) {
		}
		// A handler is also found from the raw device byte.
		assertEquals(DBUSDeviceCode.UNIT_83, TiCalc.getDeviceHandler((byte) 0x83).getDeviceCode());
	}
}
