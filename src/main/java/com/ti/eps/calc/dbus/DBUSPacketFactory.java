package com.ti.eps.calc.dbus;

/**
 * Builds the packets a host sends to one calculator model. The header-only packets are the same
 * for every model; the models' factories build the others.
 */
public abstract class DBUSPacketFactory {
	/** The host's machine id for the model. */
	protected final DBUSDeviceCode hostCode;

	/**
	 * hostCode is the device code on every packet from this factory, not the calculator's code.
	 */
	protected DBUSPacketFactory(DBUSDeviceCode hostCode) {
		this.hostCode = hostCode;
	}

	public DBUSPacket getAckPacket() {
		// Header-only packets carry a null payload, so their length is 0.
		return new DBUSPacket(hostCode, DBUSCommand.ACK, null);
	}

	public DBUSPacket getDonePacket() {
		return new DBUSPacket(hostCode, DBUSCommand.DONE, null);
	}

	public DBUSPacket getReadyPacket() {
		return new DBUSPacket(hostCode, DBUSCommand.RDY, null);
	}

	public DBUSPacket getRequestDeviceInformationPacket() {
		return new DBUSPacket(hostCode, DBUSCommand.RDI, null);
	}

	public DBUSPacket getRequestIOAddressPacket() {
		return new DBUSPacket(hostCode, DBUSCommand.RIOA, null);
	}

	/**
	 * Packets that carry data are laid out per model, so each model's factory builds them.
	 */
	public abstract DBUSPacket getGetDirectoryPacket();

	public abstract DBUSPacket getGetDataObjectPacket(DBUSDataType type, TokenString name);

	public abstract DBUSPacket getDeleteVariablePacket(DBUSDataType type, DeviceString name);

	public abstract DBUSPacket getExecuteProgramLinkPacket(DBUSDataType type, DeviceString programName);

	/**
	 * A DBUSPacketRTS is returned so the caller can set each sector's fields before sending.
	 */
	public abstract DBUSPacketRTS getRequestToSendFlashApp(short length, byte reserved, short address, byte pages);

	public abstract DBUSPacketRTS getRequestToSendBaseCode(short length, byte reserved, short address, byte pages);

	public abstract DBUSPacket getTransmitDataPacket(byte[] data);

	public abstract DBUSPacket getSetIOAddressPacket(byte[] data);

	public abstract DBUSPacket getSendKeyPacket(byte key);
}
