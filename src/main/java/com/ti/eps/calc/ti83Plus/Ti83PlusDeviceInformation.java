/*
 * Turns the device's hardware revision code into a TI-83 Plus hardware constant.
 */
package com.ti.eps.calc.ti83Plus;

import com.ti.eps.calc.dbus.DBUSPacket;
import com.ti.eps.calc.dbus.DeviceInformationImpl;
import com.ti.eps.calc.dbus.HardwareRevision;

public class Ti83PlusDeviceInformation extends DeviceInformationImpl {

	protected Ti83PlusDeviceInformation(DBUSPacket packet) {
		super(packet, Ti83PlusConstants.BYTE_ORDER);
	}

	public HardwareRevision getHardwareRevision() {
		// Codes 0 to 3 pick one of four revisions. Any other code leaves this unknown default.
		HardwareRevision hw = Ti83PlusConstants.HW_TI83PLUS_UNKNOWN;

		switch (getHardwareRevisionCode()) {
		case 0: {
			hw = Ti83PlusConstants.HW_TI83PLUS;
			break;
		}
		case 1: {
			hw = Ti83PlusConstants.HW_TI83PLUS_SILVER;
			break;
		}
		case 2: {
			hw = Ti83PlusConstants.HW_TI84PLUS;
			break;
		}
		case 3: {
			hw = Ti83PlusConstants.HW_TI84PLUS_SILVER;
			break;
		}
		}
		return hw;
	}

}
