/*
 * Ties the Z80 request-to-send packet to TI-83 Plus byte order and the PC device code, so callers
 * give only the header fields.
 */
package com.ti.eps.calc.ti83Plus;

import com.ti.eps.calc.z80.Z80DBUSPacketRTS;

public class Ti83PlusDBUSPacketRTS extends Z80DBUSPacketRTS {


	public Ti83PlusDBUSPacketRTS() {
		super(Ti83PlusConstants.BYTE_ORDER,Ti83PlusConstants.PC_CODE);
	}

	/**
	 * Creates a <code>Ti83PlusDBUSPacketRTS</code> with the given header fields.
	 */
	public Ti83PlusDBUSPacketRTS(byte type, short length,
			byte reserved3, short address, byte pages) {
		super(Ti83PlusConstants.BYTE_ORDER, Ti83PlusConstants.PC_CODE, type, length, reserved3, address, pages);
	}

}
