/*
 * Builds the DBUS packets a PC sends to a TI-83 Plus. Each method pairs a command with a payload
 * laid out at fixed offsets. Packets that name an object put the type byte at offset 2 and the
 * name bytes from offset 3, with zeros elsewhere. Request-to-send packets hand their header layout
 * to Ti83PlusDBUSPacketRTS with a fixed type byte.
 */
package com.ti.eps.calc.ti83Plus;

import com.ti.eps.calc.dbus.DBUSCommand;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSPacket;
import com.ti.eps.calc.dbus.DBUSPacketFactory;
import com.ti.eps.calc.dbus.DBUSPacketRTS;
import com.ti.eps.calc.dbus.DeviceString;
import com.ti.eps.calc.dbus.TokenString;

import java.util.logging.Logger;

/**
 * @see DBUSPacketFactory
 */
public class Ti83PlusDBUSPacketFactory extends DBUSPacketFactory {

	private static final Logger LOGGER = Logger.getLogger("Ti83PlusDBUSPacketFactory");

	private static final int MAX_PROGRAM_NAME_LEN = 8;

	/**
	 * One shared instance is built with the factory and returned by getGetDirectoryPacket, so
	 * every caller gets the same packet object.
	 */
	public final DBUSPacket GETDIRPacket = new DBUSPacket(Ti83PlusConstants.PC_CODE, DBUSCommand.GET, new byte[]{0x00, 0x00, 0x19, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00});

	public Ti83PlusDBUSPacketFactory() {
		super(Ti83PlusConstants.PC_CODE);
	}

	public DBUSPacket getGetDirectoryPacket() {
		return GETDIRPacket;
	}

	public DBUSPacket getGetDataObjectPacket(DBUSDataType type, TokenString str) {
		// Bytes 0 and 1 stay zero, the type goes at 2 and the tokens fill 3 to 10. A 3-token name
		// fills 3..5 and leaves 6..10 zero. Math.min cuts a name longer than 8 tokens to its first
		// 8.
		byte[] payload = new byte[11];
		// Only the low eight bits of the type value are kept.
		payload[2] = (byte) (type.getValue() & 0xFF);
		byte[] object = str.toTokens();
		System.arraycopy(object, 0, payload, 3, Math.min(object.length, 8));
		return new DBUSPacket(Ti83PlusConstants.PC_CODE, DBUSCommand.GET, payload);
	}

	public DBUSPacket getDeleteVariablePacket(DBUSDataType type, DeviceString str) {
		byte[] object = str.toBytes();
		// The payload is two zero bytes, the type, the name, then a trailing zero, so a 5-byte
		// name gives 9 bytes with the name at 3..7. The name is not truncated here.
		byte[] payload = new byte[object.length + 4];
		payload[0] = 0x00;
		payload[1] = 0x00;
		payload[2] = (byte) (type.getValue() & 0xFF);
		System.arraycopy(object, 0, payload, 3, object.length);
		payload[payload.length - 1] = 0x00;
		return new DBUSPacket(Ti83PlusConstants.PC_CODE, DBUSCommand.DVL, payload);
	}

	public DBUSPacket getExecuteProgramLinkPacket(DBUSDataType type, DeviceString str) {
		byte[] object = str.toBytes();

		// Any name over 8 bytes is logged byte by byte in hex and then rejected, so no packet is
		// built for it.
		if (object.length > MAX_PROGRAM_NAME_LEN) {
			StringBuffer sb = new StringBuffer();
			sb.append("programName = ");
			for (int i = 0; i < object.length; i++) {
				sb.append("0x");
				sb.append(Integer.toHexString(object[i] & 0xFF));
				sb.append(" ");
			}
			LOGGER.warning(sb.toString());

			throw new IllegalArgumentException("A TI-83 Plus program name cannot be longer than "
					+ MAX_PROGRAM_NAME_LEN + " tokens " + "progName='" + str + "' length="
					+ str.toBytes().length);
		}

		byte[] payload = new byte[11];
		payload[2] = (byte) (type.getValue() & 0xFF);
		System.arraycopy(object, 0, payload, 3, Math.min(MAX_PROGRAM_NAME_LEN, object.length));

		DBUSPacket packet = new DBUSPacket(Ti83PlusConstants.PC_CODE, DBUSCommand.EPL, payload);
		System.out.println(packet.toString());
		return packet;
	}

	public DBUSPacketRTS getRequestToSendFlashApp(short length, byte reserved, short address, byte pages) {
		// Address is a signed short, so any value below 0x4000, negative ones included, fails this
		// check.
		if (address < 0x4000 || address >= 0x8000) {
			throw new IllegalArgumentException("pageLoadAddress out of range " + address);
		}

		// 36 is the flash application type
		return (new Ti83PlusDBUSPacketRTS(
				(byte) 36,
				length,
				reserved,
				address,
				pages));
	}

	/**
	 * No range check is made on address here, unlike the flash application request.
	 */
	public DBUSPacketRTS getRequestToSendBaseCode(short length, byte reserved, short address, byte pages) {
		// 35 is the base code type
		return (new Ti83PlusDBUSPacketRTS(
				(byte) 35,
				length,
				reserved,
				address,
				pages));
	}

	public DBUSPacket getTransmitDataPacket(byte[] data) {
		return new DBUSPacket(Ti83PlusConstants.PC_CODE, DBUSCommand.XDP, data);
	}

	public DBUSPacket getSetIOAddressPacket(byte[] data) {
		return new DBUSPacket(Ti83PlusConstants.PC_CODE, DBUSCommand.SIOA, data);
	}

	/**
	 * The payload is two bytes, the key code and then a zero; Ti83PlusKeyCode holds the codes.
	 */
	public DBUSPacket getSendKeyPacket(byte key) {
		return new DBUSPacket(Ti83PlusConstants.PC_CODE, DBUSCommand.SKY, new byte[]{key, 0});
	}

}
