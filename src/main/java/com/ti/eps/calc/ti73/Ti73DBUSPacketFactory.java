package com.ti.eps.calc.ti73;

import com.ti.eps.calc.dbus.DBUSCommand;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSPacket;
import com.ti.eps.calc.dbus.DBUSPacketFactory;
import com.ti.eps.calc.dbus.DBUSPacketRTS;
import com.ti.eps.calc.dbus.DeviceString;
import com.ti.eps.calc.dbus.TokenString;
import com.ti.eps.calc.ti83Plus.Ti83PlusConstants;

import java.util.logging.Logger;

/**
 * Implementation of the DBUSPacketFactory for the Ti73 unit.
 *
 */
public class Ti73DBUSPacketFactory extends DBUSPacketFactory {

  private final static Logger LOGGER = Logger.getLogger("Ti73DBUSPackets");
  private static final int MAX_PROGRAM_NAME_LEN = 8;

  /**
   * Constructor.
   */
  public Ti73DBUSPacketFactory() {
    super(Ti73Constants.PC_CODE);
  }

  public final DBUSPacket GETDIRPacket = new DBUSPacket(Ti73Constants.PC_CODE, DBUSCommand.GET, new byte[] {
      (byte)0x00, (byte)0x00, (byte)0x19, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00
  });

  public final short FLASH_APP_SECTOR_SIZE     = 0x80;

  @Override
  public DBUSPacket getGetDirectoryPacket() {
    return GETDIRPacket;
  }

  @Override
  public DBUSPacket getGetDataObjectPacket(DBUSDataType type, TokenString name) {
    // Fixed 11-byte payload: two zero bytes, the type at index 2, then up to 8 name bytes from
    // index 3.
    byte[] payload = new byte[11];
    payload[2] = type.getValue();

    byte[] nameArray = name.toTokens();
    // Names longer than 8 tokens are cut silently here, unlike the execute-program packet, which
    // rejects them.
    System.arraycopy(nameArray, 0, payload, 3, Math.min(nameArray.length, 8));
    return new DBUSPacket(Ti73Constants.PC_CODE, DBUSCommand.GET, payload);
  }

  @Override
  public DBUSPacket getDeleteVariablePacket(DBUSDataType type, DeviceString name) {
    // two leading zero bytes, the type, the name and a trailing zero byte
    byte[] namePart = name.toBytes();
    // The four extra bytes are the two leading zeros, the type and the trailing zero.
    byte[] packetData = new byte[namePart.length + 4];
    packetData[0] = 0;
    packetData[1] = 0;
    packetData[2] = type.getValue();
    System.arraycopy(namePart, 0, packetData, 3, namePart.length);
    packetData[packetData.length - 1] = 0;
    // Unlike the other packets built here, this one is addressed with the TI-83 Plus PC code.
    return new DBUSPacket(Ti83PlusConstants.PC_CODE, DBUSCommand.DVL, packetData);
  }

  /**
   * @return a <code>DBUSPacket</code> Execute Program Link Packet.
   * @param programName A <code>DeviceString</code> containing the name of the variable to be executed
   */
  @Override
  public DBUSPacket getExecuteProgramLinkPacket(DBUSDataType type, DeviceString programName) {
    byte[] programNameBytes = programName.toBytes();
    // Oversized names are logged as hex bytes before being rejected, because the token bytes may
    // not print readably.
    if(programNameBytes.length > MAX_PROGRAM_NAME_LEN) {
      StringBuffer sb = new StringBuffer();
      sb.append("programName = ");
      for(int i = 0; i < programNameBytes.length; i++) {
        sb.append("0x");
        sb.append(Integer.toHexString(programNameBytes[i] & 0xFF));
        sb.append(" ");
      }
      LOGGER.warning(sb.toString());
      throw new IllegalArgumentException("A TI-73 program name cannot be longer than " + MAX_PROGRAM_NAME_LEN + " bytes " + "progName='" + programName + "' length=" + programName.toBytes().length);
    }

    byte[] payload = new byte[11];
    payload[2] = type.getValue();
    // The length check above already guarantees the name fits, so this min never truncates.
    System.arraycopy(programNameBytes, 0, payload, 3, Math.min(MAX_PROGRAM_NAME_LEN, programNameBytes.length));

    return new DBUSPacket(Ti73Constants.PC_CODE, DBUSCommand.EPL, payload);
  }

  /**
   * @return a DBUSPacketRTS Request To Send Flash App Packet.
   * @param flashAppUnit A short containing the dbus flash app size
   * @param flashIndex A byte containing the dbus flash page#
   * @param loadAddress A <code>short</code> containing the load address.
   * @param extraPages A <code>byte</code> containing the number of extra pages
   */
  @Override
  public DBUSPacketRTS getRequestToSendFlashApp(short flashAppUnit, byte flashIndex, short loadAddress, byte extraPages) {
    // Only load addresses 0x4000 to 0x7FFF are accepted; anything outside that range throws.
    if(loadAddress >= 0x4000 && loadAddress < 0x8000) {
      return new Ti73DBUSPacketRTS((byte)0x24, flashAppUnit, flashIndex, loadAddress, extraPages);
    } else
      throw new IllegalArgumentException("pageLoadAddress out of range " + loadAddress);
  }

  @Override
  public DBUSPacketRTS getRequestToSendBaseCode(short codeUnit, byte flashIndex, short loadAddress, byte extraPages) {
    // Base code requests skip the load address range check that flash app requests make.
    return new Ti73DBUSPacketRTS((byte)0x23, codeUnit, flashIndex, loadAddress, extraPages);
  }

  /**
   * @return a DBUSPacket Transmit Data Packet.
   * @param data A <code>byte[]</code> containing the data to be transmitted
   */
  @Override
  public DBUSPacket getTransmitDataPacket(byte data[]) {
    return new DBUSPacket(Ti73Constants.PC_CODE, DBUSCommand.XDP, data);
  }

  /**
   * @return a DBUSPacket Set I/O Address Packet.
   * @param addressBytes A <code>byte[]</code> containing the base address to be set.
   */
  @Override
  public DBUSPacket getSetIOAddressPacket(byte addressBytes[]) {
    return new DBUSPacket(Ti73Constants.PC_CODE, DBUSCommand.SIOA, addressBytes);
  }

  @Override
  public DBUSPacket getSendKeyPacket(byte keyCode) {
    // The key code is followed by a single zero byte.
    return new DBUSPacket(Ti73Constants.PC_CODE, DBUSCommand.SKY, new byte[] {keyCode, (byte)0x00});
  }
}
