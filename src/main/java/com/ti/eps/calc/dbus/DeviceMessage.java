package com.ti.eps.calc.dbus;

import java.nio.ByteBuffer;

/**
 * A message a calculator sent, read from the packet that carried it.
 */
public interface DeviceMessage {
	public DBUSPacket getDBUSPacket();

	public DBUSDeviceCode getDeviceCode();

	/**
	 * DeviceInformationImpl reads this buffer by absolute index.
	 */
	public ByteBuffer getDataBlock();
}
