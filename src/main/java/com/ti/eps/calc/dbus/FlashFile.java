/*
 * Parses a flash file made of a fixed-length header followed by Intel HEX text records, and
 * exposes its revision, name, device code and data as numbered slots. The stream constructor runs
 * parseFile, which checks the header signature, keeps the header in headerBuffer and gathers data
 * records into FlashFileSlot objects in file order. The getters depend on that state. Name and
 * revision lookups first search the first slot's data for certificate fields and fall back to
 * fixed header offsets. The no-argument constructor leaves headerBuffer null and slots empty, so
 * the getters need parseFile to have run.
 */
package com.ti.eps.calc.dbus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * <p>
 * FlashFile represents the flash app file format for use with TI Flash Graph
 * Link connections.
 * </p>
 * 
 * <p>
 * Refer to the Texas Instruments programmer's guide for more information on the
 * DBUS flash app / os protocol
 * </p>
 */
public class FlashFile {

	/**
	 * Character offsets in a record such as ":LLAAAATT<data>CC": colon at 0, byte count at 1,
	 * address at 3, type at 7, data at 9; a record with no data is 11 characters.
	 */
	private static final int INTEL_HEX_START_LEN = 1;

	private static final int INTEL_HEX_CHECKSUM_LEN = 2;
	private static final int INTEL_HEX_HEADER_LEN = 8;

	private static final int INTEL_HEX_DATA_POS = 9;
	private static final int INTEL_HEX_TYPE_POS = 7;
	private static final int INTEL_HEX_ADDRESS_POS = 3;

	private static final int INTEL_HEX_BYTE_COUNT_POS = 1;
	private static final int MIN_HEX_RECORD_LEN = 11;

	private static final Logger LOGGER = Logger.getLogger("FlashAppFile");
	private static final byte[] VALID_HEADER = new byte[] { '*', '*', 'T', 'I', 'F', 'L', '*', '*' };

	private static final int REV_NUM_POS = 8;
	private static final int FORMAT_FLAG_POS = 10;
	private static final int NAME_LEN_POS = 16;
	private static final int NAME_POS = 17;
	private static final int DEVICE_TYPE_PAIR_POS = 48;

	/**
	 * 48 + 2 * 15 = 78 header bytes, ending after 15 device/data-type byte pairs.
	 */
	private static final int GL_HEADER_LEN = DEVICE_TYPE_PAIR_POS + 2 * 15;
	static final int SLOTSIZE = 0x4000;
	/**
	 * Slot numbers for data records that come before any type 2 record (pre) or after a
	 * termination record closes a slot (post).
	 */
	public static final byte PRE_DATA_SLOT = -128;
	public static final byte POST_DATA_SLOT = 127;

	private List<FlashFileSlot> slots = new ArrayList<FlashFileSlot>(1);
	private DeviceString name;
	private ByteBuffer headerBuffer;

	private static final byte CERT_FIELD_MAJOR = 2;
	private static final byte CERT_FIELD_MINOR = 3;
	private static final byte CERT_FIELD_NAME = 4;

	/**
	 * Indexed by character code; only '0'-'9' and 'A'-'F' are set, and any other entry stays 0.
	 */
	static final byte[] HEX_TABLE = new byte[128];
	static {
		HEX_TABLE['0'] = 0x0;
		HEX_TABLE['1'] = 0x1;
		HEX_TABLE['2'] = 0x2;
		HEX_TABLE['3'] = 0x3;
		HEX_TABLE['4'] = 0x4;
		HEX_TABLE['5'] = 0x5;
		HEX_TABLE['6'] = 0x6;
		HEX_TABLE['7'] = 0x7;
		HEX_TABLE['8'] = 0x8;
		HEX_TABLE['9'] = 0x9;
		HEX_TABLE['A'] = 0xA;
		HEX_TABLE['B'] = 0xB;
		HEX_TABLE['C'] = 0xC;
		HEX_TABLE['D'] = 0xD;
		HEX_TABLE['E'] = 0xE;
		HEX_TABLE['F'] = 0xF;
	}

	public FlashFile() {
	}

	public FlashFile(File file) throws IOException {
		this(new FileInputStream(file));
	}

	public FlashFile(InputStream file) throws IOException {
		parseFile(file);
	}

	static final byte parseHexByte(String str, int pos) {
		// Two characters become one byte, high nibble first; "3F" gives 0x3F, and "FF" gives -1
		// once cast.
		return (byte) ((HEX_TABLE[str.charAt(pos)] << 4) | (HEX_TABLE[str.charAt(pos + 1)]));
	}

	private boolean containsSlot(int num) {
		for (int i = 0; i < slots.size(); i++) {
			if (slots.get(i).getSlotNum() == num) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads header bytes and records from the same stream. Records append to the current slot, and
	 * the stream is closed in finally on both success and failure.
	 */
	protected void parseFile(InputStream is) throws IOException {
		try {
			byte[] buffer = new byte[GL_HEADER_LEN];
			// Reads until the whole header has arrived; only a stream that ends first is a bad header.
			if (is.readNBytes(buffer, 0, GL_HEADER_LEN) != GL_HEADER_LEN) {
				throw new IOException("Incomplete or Invalid GraphLink Header");
			}
			// validate header
			for (int i = 0; i < VALID_HEADER.length; i++) {
				if (buffer[i] != VALID_HEADER[i]) {
					throw new IOException("GraphLink header is incorrect.");
				}
			}
			// Later getters read this buffer by absolute index, so its position never matters.
			headerBuffer = ByteBuffer.wrap(buffer);
			if (!isIntelHexFormat()) {
				throw new IOException("Binary format FlashApp file aren't currently supported");
			}
			String line;
			short type;
			short len;
			int address;

			FlashFileSlot currentSlot = null;
			int slotAddress = -1;
			int nextAddress = -1;
			// Continues from the first byte after the header.
			LineNumberReader reader = new LineNumberReader(new InputStreamReader(is));
			while ((line = reader.readLine()) != null) {
				if (line.charAt(0) != ':' || line.length() < MIN_HEX_RECORD_LEN) {
					// Lines starting with 0x1A are skipped instead of rejected.
					if (line.charAt(0) == 0x1A) {
						LOGGER.fine("Skipping Convert 0x1A line");
						continue;
					}
					throw new IOException("Invalid Intel-Hex format on line " + reader.getLineNumber() + " line.charAt(0) = " + Integer.toHexString(line.charAt(0)));
				}

				len = parseUHexByte(line, INTEL_HEX_BYTE_COUNT_POS);
				address = parseUHexShort(line, INTEL_HEX_ADDRESS_POS);
				type = parseUHexByte(line, INTEL_HEX_TYPE_POS);
				// The checksum follows the data: with len 0x10 it starts at 9 + 32 = 41.
				byte checksum = parseHexByte(line, INTEL_HEX_DATA_POS + 2 * len);

				// a termination record with a bad length is tolerated
				if (line.length() != (len * 2 + INTEL_HEX_HEADER_LEN + INTEL_HEX_CHECKSUM_LEN + 1)) {
					if (type != 1) {
						throw new IOException("Intel-Hex line " + (reader.getLineNumber() - 1) + " is incorrect length");
					}
					LOGGER.finest("(non-fatal) Bad IntelHex termination record '" + line + "'");
				}

				// Sums len + 4 bytes from index 1: count, two address bytes, type and data. For
				// ":00000001FF" that is 00 00 00 01, which gives 0xFF.
				byte calculatedChecksum = calcChecksum(line, (short) INTEL_HEX_START_LEN, (short) ((len * 2 + INTEL_HEX_HEADER_LEN) / 2));
				if (checksum != calculatedChecksum) {
					throw new IOException("Intel-Hex checksum error on line " + (reader.getLineNumber() - 1) + " fileChecksum=" + checksum + " calcChecksum=" + calculatedChecksum);
				}

				switch (type) {
					case 0: // data
						// A data record outside any slot opens the pre slot if none exists yet,
						// otherwise the post slot; a second one of either kind is rejected.
						if (currentSlot == null) {
							int slotNum = (slots.size() == 0) ? PRE_DATA_SLOT : POST_DATA_SLOT;

							if (containsSlot(slotNum)) {
								throw new IllegalStateException("Duplicate pre/post data section");
							}
							currentSlot = new FlashFileSlot((byte) slotNum);
							slots.add(currentSlot);
							// assumes address will start at the beginning of
							// this
							// slot
							nextAddress = -1;
						}
						// The first record of a slot fixes its start address, and every later
						// record must follow on directly: address 0x4000 with len 0x20 requires
						// 0x4020 next.
						if (nextAddress < 0) {
							nextAddress = address;
							currentSlot.setStartAddress(address);
						}
						if (address != nextAddress) {
							throw new IOException("Expected address of 0x" + Integer.toHexString(nextAddress) + " on line " + (reader.getLineNumber() - 1));
						}
						for (short i = 0; i < len; i++) {
							currentSlot.append(parseHexByte(line, INTEL_HEX_DATA_POS + i * 2));
						}
						nextAddress += len;
						break;

					case 1: // EOF
						// Closes the slot, so any data that follows goes to the post slot.
						currentSlot = null;
						continue;

					case 2:
						// The two data bytes give the slot number; only the low 8 bits survive the
						// cast to byte.
						int slotnum = parseUHexShort(line, INTEL_HEX_DATA_POS);
						currentSlot = new FlashFileSlot((byte) slotnum);
						if (containsSlot(slotnum)) {
							throw new IOException("Duplicate slot data encountered. Slot = " + slotnum);
						}
						slots.add(currentSlot);
						// Lets the next data record set this slot's start address.
						nextAddress = -1;
						break;
					default:
						throw new IOException("Invalid Intel Hex type code " + type + " on line " + (reader.getLineNumber() - 1));
				} // switch
			} // while
			// complete() runs only after every record has been read.
			for (int i = 0; i < slots.size(); i++) {
				slots.get(i).complete();
			}

		} finally {
			if (is != null) {
				is.close();
			}
		}
	}

	/**
	 * Built once and cached. A base-code data type replaces the stored name with a fixed OS name
	 * chosen by device code, and by major revision for the 83 Plus code.
	 */
	public DeviceString getDeviceFileName() {
		if (name == null) {
			DBUSDeviceCode deviceCode = getDefaultDeviceCode();
			DBUSDataType dataType = getDefaultDataType();

			DBUSDeviceHandler handler = DBUSDeviceRegistry.getDeviceHandler(deviceCode.getValue());
			name = handler.newFontString(getNameBytes());
			if ("Base Code".equals(dataType.getName())) {
				if (DBUSDeviceCode.UNIT_73.equals(deviceCode)) {
					name = handler.newFontString("73OS");
				} else if (DBUSDeviceCode.UNIT_83PLUS.equals(deviceCode)) {
					if (getMajorRevision() > 1) {
						name = handler.newFontString("84PlusOS");
					} else {
						name = handler.newFontString("83PlusOS");
					}
				}
			}
		}
		return name;
	}

	/**
	 * Uses certificate field 4 when it holds 1 to 8 bytes; otherwise uses the length byte at
	 * header offset 16 followed by that many bytes from offset 17.
	 */
	private byte[] getNameBytes() {
		ByteBuffer buffer = getCertificateField(CERT_FIELD_NAME);
		byte[] nameBytes;
		if (buffer != null && buffer.remaining() >= 1 && buffer.remaining() <= 8) {
			nameBytes = new byte[buffer.remaining()];
			buffer.get(nameBytes);
		} else {
			short len = (short) (headerBuffer.get(NAME_LEN_POS) & 0xff);
			nameBytes = new byte[len];
			for (int i = 0; i < len; i++) {
				nameBytes[i] = headerBuffer.get(NAME_POS + i);
			}
		}
		return nameBytes;
	}

	/**
	 * Needs at least one slot. Scans the first slot's data for a 0x80 marker and splits the next
	 * byte into id (high nibble) and length (low nibble), so 0x21 is id 2 with length 1. On a
	 * match the buffer is returned positioned at the field with its limit at the field's end.
	 * Otherwise it skips that many bytes and keeps scanning. Running past the end, or a skip past
	 * the limit, returns null.
	 */
	private ByteBuffer getCertificateField(int fieldId) {
		FlashFileSlot dataSlot = slots.iterator().next();
		ByteBuffer buffer = dataSlot.getData();
		try {

			search: do {
				while ((buffer.get() & 0xff) != 0x80) {
				}
				byte token = buffer.get();

				byte id = (byte) ((token & 0xf0) >> 4);
				byte len = (byte) (token & 0x0f);
				// For ids 0 and 7, a length nibble of 15 is read as 4 bytes.
				if ((id == 0 || id == 7) && len == 15) {
					len = 4;
				}

				if (fieldId == id) {
					buffer.limit(buffer.position() + len);
					break search;
				} else {
					buffer.position(buffer.position() + len);
				}

			} while (true);
			return buffer;
		} catch (BufferUnderflowException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * Uses a one-byte, non-negative certificate field 2; otherwise decodes header byte 8 as two
	 * decimal digits, so 0x23 gives 23.
	 */
	public int getMajorRevision() {
		int majorRev = -1;
		ByteBuffer majorBuf = getCertificateField(CERT_FIELD_MAJOR);
		if (majorBuf != null && majorBuf.remaining() == 1) {
			majorRev = majorBuf.get();
		}
		if (majorRev < 0) {
			byte b = headerBuffer.get(REV_NUM_POS);
			majorRev = (((b & 0xf0) >> 4) * 10) + (b & 0x0f);
		}
		return majorRev;
	}

	/**
	 * Same as getMajorRevision, using certificate field 3 and header byte 9.
	 */
	public int getMinorRevision() {
		int minorRev = -1;
		ByteBuffer minorBuf = getCertificateField(CERT_FIELD_MINOR);
		if (minorBuf != null && minorBuf.remaining() == 1) {
			minorRev = minorBuf.get();
		}
		if (minorRev < 0) {
			byte b = headerBuffer.get(REV_NUM_POS + 1);
			minorRev = (((b & 0xf0) >> 4) * 10) + (b & 0x0f);
		}
		return minorRev;
	}

	public int getNumSlots() {
		return slots.size();
	}

	public Iterator getSlotIterator() {
		return slots.iterator();
	}

	public ByteBuffer getSlotData(int slotNum) {
		for (int i = 0; i < slots.size(); i++) {
			FlashFileSlot slot = slots.get(i);
			if (slot.getSlotNum() == slotNum) {
				return slot.getData();
			}
		}
		throw new IllegalArgumentException("slotNum " + slotNum + " not found");

	}

	/**
	 * Rounds each slot up separately: 0x4001 bytes with a sector size of 0x4000 count as 2.
	 */
	public int getNumSectors(int sectorSize) {
		int numSectors = 0;
		for (int i = 0; i < slots.size(); i++) {
			numSectors += (float) Math.ceil(((float) slots.get(i).getData().remaining()) / ((float) sectorSize));
		}
		return numSectors;
	}

	public DBUSDeviceCode getDefaultDeviceCode() {
		// Reads the first device byte of the header pairs; returns null when the registry has no
		// handler for it.
		DBUSDeviceHandler deviceHandler = DBUSDeviceRegistry.getDeviceHandler(headerBuffer.get(DEVICE_TYPE_PAIR_POS));
		return (deviceHandler != null) ? deviceHandler.getDeviceCode() : null;
	}

	public DBUSDataType getDefaultDataType() {
		byte dataType = headerBuffer.get(DEVICE_TYPE_PAIR_POS + 1);
		return DBUSDataType.find(getDefaultDeviceCode(), dataType);
	}

	/**
	 * Checks only the first 11 of the 15 pairs and skips pairs whose device byte is 0.
	 */
	boolean isSupported(DBUSDataType dataType) {
		for (int i = 0; i < 11 * 2; i += 2) {
			byte deviceId = headerBuffer.get(DEVICE_TYPE_PAIR_POS + i);
			byte dataTypeId = headerBuffer.get(DEVICE_TYPE_PAIR_POS + i + 1);
			if (deviceId != 0 && (deviceId == dataType.getDeviceCode().getValue()) && (dataTypeId == dataType.getValue())) {
				return true;
			}
		}
		return false;
	}

	boolean isIntelHexFormat() {
		// Bit 0 of header byte 10 marks Intel HEX content.
		return (headerBuffer.get(FORMAT_FLAG_POS) & 0x1) > 0;
	}

	protected static final short parseUHexByte(String str32, int pos) {
		// Same as parseHexByte but unsigned: "FF" gives 255.
		return (short) ((short) parseHexByte(str32, pos) & 0xff);
	}

	protected static final short parseHexShort(String str32, int pos) {
		// Four characters, big-endian: "1234" gives 0x1234; "FFFF" gives -1 as a short, and
		// parseUHexShort turns that into 65535.
		return (short) ((parseUHexByte(str32, pos) << 8) | (parseUHexByte(str32, pos + 2)));
	}

	protected static final int parseUHexShort(String str32, int pos) {
		return (int) parseHexShort(str32, pos) & 0xffff;
	}

	protected static byte calcChecksum(String str32, short idx, short len) {
		// 0xffffffff is the int -1, widened to a long -1. The final complement turns -1 + sum into
		// -sum, so the low byte is the two's complement of the byte sum.
		long rollover = 0xffffffff;
		int i;

		for (i = 0; i < len; i++) {
			rollover += parseUHexByte(str32, idx + (2 * i));
		}
		rollover = ~rollover;
		return (byte) (rollover & 0xFF);
	}
}
