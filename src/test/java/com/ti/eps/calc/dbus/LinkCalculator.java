package com.ti.eps.calc.dbus;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test support: a TI-83 Plus on the calculator's end of a link, reading the host's packets and
 * answering each the way a calculator does, with the program's own packet classes. Tests change
 * an answer by overriding {@link #answer}.
 */
public class LinkCalculator implements Runnable {
	public static final DBUSDeviceCode UNIT = DBUSDeviceCode.UNIT_83PLUS;
	/** OS 2.40, boot code 1.00, batteries fine, hardware revision 2 (TI-84 Plus). */
	public static final byte[] DEVICE_INFO = { 2, 0x40, 1, 0, 0, 2 };

	/** Every packet the host sent, in order. */
	public final List<DBUSPacket> received = new CopyOnWriteArrayList<DBUSPacket>();
	private final DataInputStream in;
	private final DBUSPacketStreamWriter out;
	/**
	 * The same stream that out wraps, so a subclass can write bytes that are not well-formed
	 * packets. Write it only from the calculator thread, so it never interleaves with out.
	 */
	protected final OutputStream rawOut;

	public LinkCalculator(InputStream fromHost, OutputStream toHost) {
		in = new DataInputStream(fromHost);
		out = new DBUSPacketStreamWriter("calc", toHost);
		rawOut = toHost;
	}

	public Thread start() {
		Thread t = new Thread(this, "calculator");
		// A daemon thread, so a calculator blocked reading a pipe that nobody writes to any more
		// does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
		return t;
	}

	/**
	 * Any IOException or RuntimeException ends the loop silently. This includes a packet that
	 * fails to parse.
	 */
	public void run() {
		try {
			for (;;) {
				DBUSPacket packet = read();
				received.add(packet);
				answer(packet.getCommand());
			}
		} catch (IOException | RuntimeException end) {
			// the host hung up
		}
	}

	/**
	 * One packet of the host's. A key press carries its key in the length field, as DBUSPacket
	 * writes it.
	 */
	private DBUSPacket read() throws IOException {
		byte[] header = new byte[4];
		in.readFully(header);
		// A SKY header has no payload or checksum after it. Its two length bytes become the
		// payload.
		if (header[1] == DBUSCommand.SKY.getValue()) {
			return new DBUSPacket(DBUSDeviceCode.find(header[0]), DBUSCommand.SKY, new byte[] { header[2], header[3] });
		}
		int length = (header[2] & 0xFF) | (header[3] & 0xFF) << 8;
		// Length 0 means a bare 4-byte header. Otherwise the packet is header, payload and a
		// 2-byte checksum: length 9 gives 15 bytes.
		byte[] packet = Arrays.copyOf(header, length == 0 ? 4 : length + 6);
		in.readFully(packet, 4, packet.length - 4);
		return DBUSPacket.fromBuffer(packet);
	}

	/**
	 * Every host packet except ACK is acknowledged. Answering an ACK would make the two sides
	 * acknowledge each other forever.
	 */
	protected void answer(DBUSCommand command) throws IOException {
		if (DBUSCommand.RDY.equals(command)) {
			send(DBUSCommand.ACK);
			send(DBUSCommand.XDP, DEVICE_INFO);
		} else if (DBUSCommand.RTS.equals(command)) {
			send(DBUSCommand.ACK);
			send(DBUSCommand.RDY);
		} else if (DBUSCommand.SKY.equals(command) || DBUSCommand.DVL.equals(command)) {
			send(DBUSCommand.ACK);
			send(DBUSCommand.ACK);
		} else if (!DBUSCommand.ACK.equals(command)) {
			send(DBUSCommand.ACK);
		}
	}

	public void send(DBUSCommand command) throws IOException {
		send(command, null);
	}

	/**
	 * A null payload sends a packet without data.
	 */
	public void send(DBUSCommand command, byte[] payload) throws IOException {
		out.writeDBUSPacket(new DBUSPacket(UNIT, command, payload));
	}

	/** The payloads of the host's packets of one command. */
	public List<byte[]> payloads(DBUSCommand command) {
		// A new list on each call, holding the payload arrays in the order the host sent them.
		List<byte[]> list = new CopyOnWriteArrayList<byte[]>();
		for (DBUSPacket p : received) {
			if (command.equals(p.getCommand())) {
				list.add(p.getPayload());
			}
		}
		return list;
	}

	/**
	 * A TI-83 Plus flash file (GraphLink header, Intel-Hex records) of the given type
	 * (0x24 app, 0x23 OS) holding data in slot 0 from address 0x4000.
	 */
	public static byte[] flashFile(String name, int dataType, byte[] data) {
		byte[] header = new byte[78];
		System.arraycopy("**TIFL**".getBytes(), 0, header, 0, 8);
		header[8] = 0x01;
		header[10] = 0x01; // Intel-Hex
		header[16] = (byte) name.length();
		System.arraycopy(name.getBytes(), 0, header, 17, name.length());
		header[48] = UNIT.getValue();
		header[49] = (byte) dataType;
		// The leading type-2 record (Intel-Hex extended address) selects slot 0 before the data
		// records.
		StringBuilder hex = new StringBuilder(record(0, 2, new byte[] { 0, 0 }));
		// Data records of 32 bytes at 0x4000 + i: 200 bytes give six full records and one of 8
		// bytes. Addresses are 16-bit, so the data must stay under 0xC000 bytes.
		for (int i = 0; i < data.length; i += 32) {
			byte[] part = Arrays.copyOfRange(data, i, Math.min(data.length, i + 32));
			hex.append(record(0x4000 + i, 0, part));
		}
		// The type-1 record ends the Intel-Hex data.
		hex.append(record(0, 1, new byte[0]));
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		file.writeBytes(header);
		file.writeBytes(hex.toString().getBytes());
		return file.toByteArray();
	}

	private static String record(int address, int type, byte[] data) {
		byte[] bytes = new byte[data.length + 4];
		bytes[0] = (byte) data.length;
		bytes[1] = (byte) (address >> 8);
		bytes[2] = (byte) address;
		bytes[3] = (byte) type;
		System.arraycopy(data, 0, bytes, 4, data.length);
		StringBuilder line = new StringBuilder(":");
		int sum = 0;
		for (byte b : bytes) {
			line.append(String.format("%02X", b & 0xFF));
			sum += b & 0xFF;
		}
		// The Intel-Hex checksum is the two's complement of the byte sum. For the end record, 00
		// 00 00 01 sums to 1, giving ":00000001FF".
		return line.append(String.format("%02X", -sum & 0xFF)).append("\r\n").toString();
	}
}
