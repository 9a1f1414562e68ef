package com.ti.eps.calc.dbus;

import java.nio.ByteBuffer;

/**
 * The parts of a device file common to every model; the models read and write the file format.
 */
public abstract class DeviceFileImpl implements DeviceFile {
	private DBUSDataType dataType;
	private DeviceString name;
	private boolean archived;
	/**
	 * Starts empty, so the size is 0 before any data is set.
	 */
	private byte[] datablock = new byte[0];

	protected DeviceFileImpl() {
	}

	protected DeviceFileImpl(DBUSDataType dataType) {
		this.dataType = dataType;
	}

	/**
	 * True when the buffer starts with the header, read from its position without moving it.
	 * Only the bytes the buffer holds are compared, but at least the 8-byte signature.
	 */
	public static boolean isValidHeader(ByteBuffer buffer, byte[] header) {
		// With a 10-byte header and 9 bytes left, the first 9 are compared. With 6 left, the
		// result is false.
		int length = Math.min(header.length, buffer.remaining());
		if (length < 8) {
			return false;
		}
		for (int i = 0; i < length; i++) {
			// Absolute gets leave the buffer's position where it was.
			if (buffer.get(buffer.position() + i) != header[i]) {
				return false;
			}
		}
		return true;
	}

	public DBUSDataType getDataType() {
		return dataType;
	}

	public void setDataType(DBUSDataType dataType) {
		this.dataType = dataType;
	}

	public DeviceString getName() {
		return name;
	}

	public void setName(DeviceString name) {
		this.name = name;
	}

	public String getObjectName() {
		// A file with no name yet gives null, not text.
		return name != null ? name.toString() : null;
	}

	public boolean isArchived() {
		return archived;
	}

	public void setArchived(boolean archived) {
		this.archived = archived;
	}

	public byte[] getDatablock() {
		// This is the stored array, not a copy; changing it changes the file.
		return datablock;
	}

	public int getDatablockSize() {
		return datablock.length;
	}

	public void setDatablock(byte[] data) {
		// The array is kept as given, not copied.
		this.datablock = data;
	}

	public void setDatablock(byte[] data, boolean addSize) {
		if (addSize) {
			byte[] sized = new byte[data.length + 2];
			// Little-endian count: 300 data bytes give 0x2C, then 0x01.
			sized[0] = (byte) (data.length & 0xFF);
			sized[1] = (byte) ((data.length >> 8) & 0xFF);
			System.arraycopy(data, 0, sized, 2, data.length);
			data = sized;
		}
		setDatablock(data);
	}
}
