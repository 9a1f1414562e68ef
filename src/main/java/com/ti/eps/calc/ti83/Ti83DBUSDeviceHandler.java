package com.ti.eps.calc.ti83;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DeviceFile;
import com.ti.eps.calc.dbus.DeviceFileImpl;
import com.ti.eps.calc.ti83Plus.Ti83PlusDBUSDeviceHandler;
import com.ti.eps.calc.ti83Plus.Ti83PlusTokenString;
import com.ti.eps.calc.z80.Z80DeviceFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Device handler for the TI-83. Its tokens and font are those of the TI-83 Plus (the TI-83 token
 * tables stand in the ti83Plus package); its files carry the "**TI83**" signature and a variable
 * header without version and archive flag.
 */
public class Ti83DBUSDeviceHandler extends Ti83PlusDBUSDeviceHandler {
	/**
	 * Y1 to Y9 and Y0. This is both the count registered for the equation type and the bound that
	 * setName checks.
	 */
	private static final int MAX_EQUATIONS = 10;

	/**
	 * Every TI-83 variable file starts with these 11 bytes. getFileHeader writes them and
	 * verifyHeader compares against them.
	 */
	public static final byte[] validHeader83 = new byte[] { (byte) '*', (byte) '*', (byte) 'T', (byte) 'I', (byte) '8', (byte) '3', (byte) '*', (byte) '*', (byte) 0x1A, (byte) 0x0A, (byte) 0x00 };

	static {
		// A type byte that is not registered here is one parseMsgBlock1 cannot find, and the file
		// is rejected.
		DBUSDeviceCode unit = DBUSDeviceCode.UNIT_83;
		DBUSDataType.registerType(unit, (byte) 0x00, "83n", DBUSDataType.REAL_NUMBER);
		DBUSDataType.registerType(unit, (byte) 0x01, "83l", DBUSDataType.REAL_LIST);
		DBUSDataType.registerType(unit, (byte) 0x02, "83m", DBUSDataType.REAL_MATRIX);
		DBUSDataType.registerType(unit, (byte) 0x03, "83y", DBUSDataType.EQUATION, MAX_EQUATIONS);
		DBUSDataType.registerType(unit, (byte) 0x04, "83s", DBUSDataType.STRING);
		DBUSDataType.registerType(unit, (byte) 0x05, "83p", DBUSDataType.PROGRAM);
		// Programs and protected programs share the extension 83p; only the type byte tells them
		// apart.
		DBUSDataType.registerType(unit, (byte) 0x06, "83p", DBUSDataType.PROTECT_PROGRAM);
		DBUSDataType.registerType(unit, (byte) 0x07, "83i", DBUSDataType.PICTURE);
		DBUSDataType.registerType(unit, (byte) 0x08, "83d", DBUSDataType.GRAPH_DATABASE);
		DBUSDataType.registerType(unit, (byte) 0x0C, "83c", DBUSDataType.COMPLEX_NUMBER);
		// Real and complex lists share 83l as well.
		DBUSDataType.registerType(unit, (byte) 0x0D, "83l", DBUSDataType.COMPLEX_LIST);
		DBUSDataType.registerType(unit, (byte) 0x0F, "83w", DBUSDataType.WINDOW_RANGE);
		DBUSDataType.registerType(unit, (byte) 0x10, "83z", DBUSDataType.USER_ZOOM_WINDOW);
		DBUSDataType.registerType(unit, (byte) 0x11, "83t", DBUSDataType.TABLE_SETUP);
	}

	public DBUSDeviceCode getDeviceCode() {
		return DBUSDeviceCode.UNIT_83;
	}

	public DeviceFile newDeviceFile(DBUSDataType type) {
		return new Ti83DeviceFile(type);
	}

	public DeviceFile parseDeviceFile(File file) throws IOException {
		return new Ti83DeviceFile(file);
	}

	public DeviceFile parseDeviceFile(InputStream in) throws IOException {
		return new Ti83DeviceFile(in);
	}

	public boolean isValidHeader(ByteBuffer buffer) {
		return DeviceFileImpl.isValidHeader(buffer, validHeader83);
	}

	private static class Ti83DeviceFile extends Z80DeviceFile {
		Ti83DeviceFile(DBUSDataType type) {
			super(type);
		}

		Ti83DeviceFile(File file) throws IOException {
			super(file);
		}

		Ti83DeviceFile(InputStream in) throws IOException {
			super(in);
		}

		protected byte[] getFileHeader() {
			return validHeader83;
		}

		protected boolean verifyHeader(byte[] header) {
			return DeviceFileImpl.isValidHeader(ByteBuffer.wrap(header), validHeader83);
		}

		public DBUSDeviceCode getDeviceCode() {
			return DBUSDeviceCode.UNIT_83;
		}

		/**
		 * Names read from a file are decoded with the TI-83 Plus tokens.
		 */
		protected void setName(byte[] name) {
			setName(new Ti83PlusTokenString(name));
		}

		/**
		 * Equation ids 0 to 9 name Y1 to Y9 and Y0.
		 */
		public void setName(int id) {
			// Only an equation variable takes a numbered name.
			if (!DBUSDataType.EQUATION.equals(getDataType().getName()) || id < 0 || id >= MAX_EQUATIONS) {
				throw new IllegalArgumentException("Valid equation ids are 0 to " + (MAX_EQUATIONS - 1));
			}
			// (id + 1) % 10 maps id 0 to Y1 and id 9 to Y0; for example, id 4 gives "Y_5_".
			setName(TiCalc.newTokenString(getDeviceCode(), "Y_" + ((id + 1) % MAX_EQUATIONS) + "_"));
		}
	}
}
