package com.ti.eps.calc.dbus;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * The data of one flash page (slot) of a flash application or operating system file. Bytes are
 * appended while the file is read; complete() fixes them.
 */
public class FlashFileSlot {
	private final byte slotNum;
	private int startAddress;
	private ByteArrayOutputStream out = new ByteArrayOutputStream();
	private byte[] data;

	public FlashFileSlot(byte slotNum) {
		this.slotNum = slotNum;
	}

	public byte getSlotNum() {
		return slotNum;
	}

	public void setStartAddress(int startAddress) {
		this.startAddress = startAddress;
	}

	public void append(byte b) {
		out.write(b);
	}

	public void complete() {
		data = out.toByteArray();
		// After this, out is null, so append must not be called again.
		out = null;
	}

	/**
	 * A fresh buffer over the slot's bytes on each call, so readers do not move each other's
	 * position.
	 */
	public ByteBuffer getData() {
		// Before complete, the bytes appended so far are copied. Read-only, so callers cannot
		// change the slot.
		return ByteBuffer.wrap(data != null ? data : out.toByteArray()).asReadOnlyBuffer();
	}
}
