package com.ti.eps.calc.ti83Plus;

import com.ti.eps.calc.dbus.DBUSCommand;
import com.ti.eps.calc.dbus.DBUSDeviceCode;

/**
 * The <code>Ti83PlusPCHostDBUSDeviceHandler</code> specifies the PC host
 * on the DBUS when talking to a TI-83 Plus.
 */
public class Ti83PlusPCHostDBUSDeviceHandler extends Ti83PlusDBUSDeviceHandler {

	/**
	 * Creates the Ti83PlusPCHostDBUSDeviceHandler
	 */
	public Ti83PlusPCHostDBUSDeviceHandler() {
		super();
	}

	/**
	 * See {@link Ti83PlusConstants#PC_CODE}
	 */
	public DBUSDeviceCode getDeviceCode() {
		return Ti83PlusConstants.PC_CODE;
	}

	/**
	 * RDC packets are also treated as carrying a payload length.
	 */
	protected boolean lengthIsPayload(DBUSCommand command) {
		// Widens the parent rule so that the length field of RDC packets is also read as a payload
		// length.
		return super.lengthIsPayload(command) || DBUSCommand.RDC.equals(command);
	}

}
