package com.ti.eps.calc.dbus;

/**
 * Request-to-send packet that announces one sector of a flash transfer.
 */
public abstract class DBUSPacketRTS extends DBUSPacket {
	protected DBUSPacketRTS(DBUSDeviceCode devcode, DBUSCommand cmd, byte[] payload) {
		super(devcode, cmd, payload);
	}

	/**
	 * Each setter fills one field of the sector this packet announces.
	 */
	public abstract void setSectorSize(short sectorSize);

	public abstract void setPageNum(byte pageNum);

	public abstract void setPageOffset(short pageOffset);

	public abstract void setBlockFlag(byte blockFlag);
}
