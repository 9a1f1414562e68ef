/*
 * Handles a TI-83 Plus device file, giving the header bytes that are checked on load and written
 * on save. It extends message block 1 with two trailing bytes, a version then a memory byte.
 * parseMsgBlock1 reads them in the same order getMsgBlock1 writes them, so both must change
 * together. setName(int) turns an equation index into a Y_n_ token name.
 */
package com.ti.eps.calc.ti83Plus;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DeviceFileImpl;
import com.ti.eps.calc.z80.Z80DeviceFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class Ti83PlusDeviceFile extends Z80DeviceFile {


	// number of equations available on the calc
	private static final int MAX_EQUATIONS = 10;

	// A ram variable on the calc.
	public static final byte MEMORY_RAM = 0x0;

	// An archive variable on the calc.
	public static final byte MEMORY_ARCHIVE = (byte) 0x80;

	// The string at the beginning of the file.
	public static final byte[] validHeader83P = new byte[]{(byte) '*', (byte) '*', (byte) 'T', (byte) 'I', (byte) '8', (byte) '3', (byte) 'F', (byte) '*', (byte) 0x1A, (byte) 0x0A, (byte) 0x00};

	private byte version;

	public Ti83PlusDeviceFile(DBUSDataType dataType) {
		super(dataType);
	}

	public Ti83PlusDeviceFile(File load) throws IOException {
		super(load);
	}

	public Ti83PlusDeviceFile(InputStream is) throws IOException {
		super(is);
	}

	protected byte[] getFileHeader() {
		return validHeader83P;
	}

	protected boolean verifyHeader(byte[] header) {
		return DeviceFileImpl.isValidHeader(ByteBuffer.wrap(header), validHeader83P);
	}

	public DBUSDeviceCode getDeviceCode() {
		return Ti83PlusConstants.UNIT_CODE;
	}
	
	public byte getVersion() {
		return this.version;
	}
	
	public void setVersion(byte version) {
		this.version = version;
	}
	
	
	
	protected void parseMsgBlock1(ByteBuffer bb) throws IOException {
		super.parseMsgBlock1(bb);

		// The two extra bytes are optional on read. With fewer than two left, version keeps its
		// current value and the archived flag is not touched.
		if (bb.remaining() >= 2) {
			setVersion(bb.get());
			int mem = bb.get();
			// Only the top bit is tested, so 0x80 and 0xC0 both mark the file archived. Any other
			// value leaves the flag unchanged, because it is never cleared here.
			if ((mem & (byte) 0x80) == MEMORY_ARCHIVE) {
				setArchived(true);
			}
		}
	}

	protected void getMsgBlock1(ByteBuffer dataBuf, int size) {
		super.getMsgBlock1(dataBuf, size);

		dataBuf.put(getVersion());
		
		// Writes 0x80 for archived and 0x00 for RAM, which parseMsgBlock1 reads back through the
		// top bit.
		byte archive = isArchived() ? MEMORY_ARCHIVE : MEMORY_RAM;
		dataBuf.put(archive);
	}

	protected void setName(byte[] name) {
		setName(new Ti83PlusTokenString(name));
	}

	public void setName(int id) {
		if (getDataType().getName().equals("Equation")) {
			// Index 0 through 10 is accepted. It is raised by one and 10 wraps to 0, so 0 gives
			// "Y_1_", 8 gives "Y_9_" and 9 gives "Y_0_".
			if (id < 0 || id > MAX_EQUATIONS) {
				throw new IllegalArgumentException("Valid equation ids are 0 to " + MAX_EQUATIONS);
			}
			id++;
			if (id == MAX_EQUATIONS) {
				id = 0;
			}

			String myName = "Y_" + id + "_";

			setName(TiCalc.newTokenString(getDeviceCode(), myName));
		} else {
			throw new IllegalArgumentException("Unsupported datatype [" + getDataType() + "] for this method");
		}
	}


}
