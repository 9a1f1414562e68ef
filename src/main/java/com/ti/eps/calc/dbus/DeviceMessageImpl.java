package com.ti.eps.calc.dbus;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * <p>A DeviceMessageImpl is a wrapper around a DBUSPacket
 * 
 */
public class DeviceMessageImpl implements DeviceMessage {
	protected DBUSPacket packet;
	protected ByteBuffer dataBlock;
	
	/**
	 * The payload is a copy, so the data block is independent of the packet. The byte order varies
	 * by device, so the caller must supply it.
	 */
	protected DeviceMessageImpl(DBUSPacket packet, ByteOrder byteOrder) {
		if (packet == null) throw new NullPointerException("packet argument was null");
		this.packet = packet;
		
		byte[] payload = packet.getPayload();
		if (payload != null) {
			// A null or empty payload leaves dataBlock null, and getDataBlock then throws
			// NullPointerException.
			if (payload.length > 0) {
				this.dataBlock = ByteBuffer.wrap(payload);
				this.dataBlock.order(byteOrder);
			}
		}
	}
	
	public DBUSPacket getDBUSPacket() {
		return this.packet;
	}
	
	public DBUSDeviceCode getDeviceCode() {
		return this.packet.getDeviceCode();
	}
	
	public ByteBuffer getDataBlock() {
		// We return a duplicated version so that
		// its position does not conflict with other instances
		// of DeviceMessages when data is being read from and/or
		// interpreted as primitives
		return this.dataBlock.duplicate();
	}
}
