package com.ti.eps.calc.ti83Plus;

import com.ti.eps.calc.dbus.DBUSCommand;
import com.ti.eps.calc.dbus.DBUSPacket;
import com.ti.eps.calc.dbus.DeviceFileDescriptor;
import com.ti.eps.calc.dbus.DeviceMessageImpl;
import com.ti.eps.calc.dbus.DeviceString;

import java.nio.ByteBuffer;

/**
 * <code>Ti83PlusFileDescriptor</code> represents an RTS packet coming from 
 * the unit.
 */
public class Ti83PlusFileDescriptor extends DeviceMessageImpl implements DeviceFileDescriptor {

	// position in the dataBuf
	private static final int SIZE_POS = 0;
	/**
	 * Offsets are into dataBlock, the RTS payload: size at 0-1, type at 2, an 8-byte name at 3-10,
	 * and a second type byte at 12.
	 */
	private static final int DATA_TYPE_POS = 2;
	private static final int NAME_POS = 3;
	private static final int NAME_LEN = 8;
	private static final int DATA_TYPE_TWO_POS = 12;

	/**
	 * Creates a <code>Ti83PlusFileDescriptor</code> from a
	 * <code>DBUSPacket</code>.
	 */
	protected Ti83PlusFileDescriptor(DBUSPacket packet) {
		super(packet, Ti83PlusConstants.BYTE_ORDER);

		if (!DBUSCommand.RTS.equals(this.packet.getCommand())) {
			throw new IllegalArgumentException("Packet must be a RTS packet");
		}

		// Only 11 bytes are required, but isArchived reads offset 12, so it can fail on an 11- or
		// 12-byte block.
		if (dataBlock.limit() < 11) {
			throw new IllegalArgumentException("Packet is not big enough to be a RTS packet");
		}
	}

	/**
	 * Gets the size of the file in bytes.
	 */
	public long getSize() {
		long size;
		// 36 is the flash application type, whose size is given in 16k pages
		if (getType() == 36) {
			int value = dataBlock.get(SIZE_POS) & 0xFF;
			// A single byte counts pages, for example 3 pages gives 3 * 0x4000 = 49152 bytes.
			size = value * 0x4000;
		} else {
			size = dataBlock.getShort(SIZE_POS);
			// The mask stops sign extension, so 0xFFFF reads as 65535 rather than -1.
			size = 0xFFFF & size;
		}
		return size;
	}

	/**
	 * Gets the type of <code>this</code>.
	 */
	public int getType() {
		return 0x00FF & (int) dataBlock.get(DATA_TYPE_POS);
	}

	/**
	 * Gets the unique string that identifies this file descriptor.
	 */
	public DeviceString getName() {
		DeviceString name = null;
		// The name is read through a duplicate so that dataBlock's own position and limit stay
		// unchanged.
		ByteBuffer nameBuffer = dataBlock.duplicate();
		nameBuffer.limit(NAME_POS + NAME_LEN);
		nameBuffer.position(NAME_POS);

		// flash applications carry a font string name instead of tokens
		if (getType() == 36) {
			name = new Ti83PlusFontString(nameBuffer);
		} else {
			name = new Ti83PlusTokenString(nameBuffer);
		}
		return name;
	}

	/**
	 * Checks the archive flag of the descriptor.
	 */
	public boolean isArchived() {
		return (0x0040 & (short) dataBlock.get(DATA_TYPE_TWO_POS)) != 0;
	}

	public String toString() {
		return "name=" + getName() + " size=" + getSize() + " type=" +
		getType() + " isArchived=" + isArchived();		
	}

}
