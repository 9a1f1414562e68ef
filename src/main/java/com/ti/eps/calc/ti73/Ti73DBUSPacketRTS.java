/*
 * Creates TI-73 request-to-send packets by handing the Z80 base class the TI-73 byte order and PC
 * code, with or without the header fields.
 */
package com.ti.eps.calc.ti73;

import com.ti.eps.calc.z80.Z80DBUSPacketRTS;

public class Ti73DBUSPacketRTS extends Z80DBUSPacketRTS {

  public Ti73DBUSPacketRTS(){
    super(Ti73Constants.BYTE_ORDER, Ti73Constants.PC_CODE);
  }

  public Ti73DBUSPacketRTS(byte type, short length, byte flashRevision, short pageLoadAddress, byte flashPageCount) {
    super(Ti73Constants.BYTE_ORDER, Ti73Constants.PC_CODE, type, length, flashRevision, pageLoadAddress, flashPageCount);
  }
}
