package com.ti.eps.calc.z80;

import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DeviceFileImpl;
import com.ti.eps.calc.dbus.InvalidDeviceFileException;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.z80.math.Z80Number;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Variable file of the Z80 calculators. Layout, all numbers little-endian:
 * <pre>
 * 11  signature (getFileHeader)
 * 42  comment
 *  2  length of the data section
 *     data section:
 *  2    length of the variable header that follows
 *       variable header (msg block 1): data length (2), type (1), name (8, zero padded),
 *       and what a model adds (the TI-83 Plus: version and archive flag)
 *  2    data length again
 *  n    data block
 *  2  checksum: the sum of the data section's bytes, low 16 bits
 * </pre>
 * Only the first variable of a file is read.
 */
public abstract class Z80DeviceFile extends DeviceFileImpl {
	/**
	 * The comment is skipped on read and written as zeros.
	 */
	private static final int COMMENT_LEN = 42;
	private static final int NAME_LEN = 8;
	/** A real number's bytes in the calculators' format. */
	private static final int NUMBER_LEN = 9;

	public Z80DeviceFile(DBUSDataType dataType) {
		super(dataType);
	}

	public Z80DeviceFile(File file) throws IOException {
		// Buffered because readShort reads single bytes.
		InputStream in = new BufferedInputStream(new FileInputStream(file));
		try {
			parse(in);
		} finally {
			in.close();
		}
	}

	/**
	 * The stream is left open; the caller closes it.
	 */
	public Z80DeviceFile(InputStream in) throws IOException {
		parse(in);
	}

	/** The 11-byte signature that starts the model's files. */
	protected abstract byte[] getFileHeader();

	protected abstract boolean verifyHeader(byte[] header);

	/** Sets the name from its bytes as the file holds them. */
	protected abstract void setName(byte[] name);

	private void parse(InputStream is) throws IOException {
		DataInputStream in = new DataInputStream(is);
		try {
			// The model's signature length decides how many bytes are read here.
			byte[] header = new byte[getFileHeader().length];
			in.readFully(header);
			if (!verifyHeader(header)) {
				throw new InvalidDeviceFileException("Not a " + getDeviceCode() + " variable file");
			}
			in.readFully(new byte[COMMENT_LEN]);
			// The length is an unsigned 16-bit number, so a data section holds at most 65535
			// bytes.
			byte[] data = new byte[readShort(in)];
			in.readFully(data);
			int checksum = readShort(in);
			// The checksum covers only the data section, not the signature, comment or length.
			if (checksum != checksum(data)) {
				throw new InvalidDeviceFileException("Checksum error: file 0x" + Integer.toHexString(checksum) + ", data 0x" + Integer.toHexString(checksum(data)));
			}

			ByteBuffer bb = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
			int headerLen = bb.getShort() & 0xFFFF;
			// A slice limited to headerLen keeps parseMsgBlock1 inside the variable header. A
			// header shorter than what it reads fails with a runtime exception, reported below as
			// malformed.
			ByteBuffer block1 = bb.slice().order(ByteOrder.LITTLE_ENDIAN);
			block1.limit(headerLen);
			parseMsgBlock1(block1);
			// Skips by the stored length, not by what parseMsgBlock1 consumed, so a model's unread
			// fields are passed over.
			bb.position(bb.position() + headerLen);
			// The data length behind the header decides the block size; the one inside the header
			// is not used.
			byte[] datablock = new byte[bb.getShort() & 0xFFFF];
			bb.get(datablock);
			setDatablock(datablock);
		} catch (EOFException e) {
			throw new InvalidDeviceFileException("Variable file is truncated", e);
		} catch (RuntimeException e) {
			throw new InvalidDeviceFileException("Variable file is malformed", e);
		}
	}

	/**
	 * Reads the variable header: data length, type and name. The data length is read again from
	 * behind the header.
	 */
	protected void parseMsgBlock1(ByteBuffer bb) throws IOException {
		// This is the data length inside the header, which is skipped.
		bb.getShort();
		byte type = bb.get();
		DBUSDataType dataType = DBUSDataType.find(getDeviceCode(), type);
		if (dataType == null) {
			throw new InvalidDeviceFileException("Unknown variable type 0x" + Integer.toHexString(type & 0xFF));
		}
		setDataType(dataType);
		byte[] name = new byte[NAME_LEN];
		bb.get(name);
		// A zero may be the second byte of a two-byte token (list L1 is 5D 00), so the strings
		// find the name's end themselves.
		setName(name);
	}

	/**
	 * Writes the variable header: data length, type and the name padded to 8 bytes.
	 */
	protected void getMsgBlock1(ByteBuffer dataBuf, int size) {
		dataBuf.putShort((short) size);
		dataBuf.put(getDataType().getValue());
		// A missing name is written as eight zero bytes, and a longer one is cut at eight.
		byte[] name = getName() != null ? getName().toBytes() : new byte[0];
		byte[] padded = new byte[NAME_LEN];
		System.arraycopy(name, 0, padded, 0, Math.min(NAME_LEN, name.length));
		dataBuf.put(padded);
	}

	/**
	 * A real list gives a List of its numbers, a real number the number; other types give the data
	 * block.
	 */
	public Object getData() {
		byte[] data = getDatablock();
		String type = getDataType().getName();
		if (DBUSDataType.REAL_NUMBER.equals(type)) {
			return new Z80Number(data, 0);
		}
		if (!DBUSDataType.REAL_LIST.equals(type)) {
			return data;
		}
		// The data starts with the count, 2 bytes little-endian, followed by 9-byte numbers. A
		// count of 3 needs 2 + 27 = 29 bytes.
		int count = (data[0] & 0xFF) | ((data[1] & 0xFF) << 8);
		List<MathNumber> numbers = new ArrayList<MathNumber>(count);
		for (int i = 0; i < count; i++) {
			numbers.add(new Z80Number(data, 2 + i * NUMBER_LEN));
		}
		return numbers;
	}

	/**
	 * Writes signature, comment, data section and checksum.
	 */
	public void save(OutputStream out) throws IOException {
		byte[] datablock = getDatablock();
		// The 64 extra bytes leave room for the header length field and the variable header,
		// including a model's additions.
		ByteBuffer section = ByteBuffer.allocate(datablock.length + 64).order(ByteOrder.LITTLE_ENDIAN);
		// Two bytes are held back for the header length, which is filled in once the header is
		// written.
		section.position(2);
		getMsgBlock1(section, datablock.length);
		// This writes at index 0 without moving the position. For the base header the value is 2 +
		// 1 + 8 = 11.
		section.putShort(0, (short) (section.position() - 2));
		section.putShort((short) datablock.length);
		section.put(datablock);
		byte[] data = new byte[section.position()];
		section.flip();
		section.get(data);

		// 57 = signature 11 + comment 42 + section length 2 + checksum 2.
		ByteArrayOutputStream file = new ByteArrayOutputStream(data.length + 57);
		file.write(getFileHeader(), 0, getFileHeader().length);
		file.write(new byte[COMMENT_LEN], 0, COMMENT_LEN);
		writeShort(file, data.length);
		file.write(data, 0, data.length);
		writeShort(file, checksum(data));
		// The whole file is built in memory first, so out receives nothing if building fails.
		file.writeTo(out);
	}

	public void saveAs(File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			save(out);
		} finally {
			out.close();
		}
	}

	private static int checksum(byte[] data) {
		int sum = 0;
		for (int i = 0; i < data.length; i++) {
			sum += data[i] & 0xFF;
		}
		// Keeps the low 16 bits. For example, bytes FF and 02 give 0x101, and a sum of 0x10005
		// gives 0x0005.
		return sum & 0xFFFF;
	}

	private static int readShort(DataInputStream in) throws IOException {
		// Little-endian, low byte first. DataInputStream.readShort would read big-endian.
		int lo = in.readUnsignedByte();
		return lo | (in.readUnsignedByte() << 8);
	}

	private static void writeShort(ByteArrayOutputStream out, int value) {
		out.write(value & 0xFF);
		out.write((value >> 8) & 0xFF);
	}
}
