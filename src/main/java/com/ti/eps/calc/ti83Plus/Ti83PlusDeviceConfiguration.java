/*
 * Reads status flags from a device configuration packet whose payload is exactly two bytes. Base
 * code counts as present unless bit 0x02 of byte 1 is set, and the battery is low when bit 0x10 of
 * that byte is set.
 */
package com.ti.eps.calc.ti83Plus;

import com.ti.eps.calc.dbus.BatteryState;
import com.ti.eps.calc.dbus.DBUSPacket;
import com.ti.eps.calc.dbus.DeviceConfiguration;
import com.ti.eps.calc.dbus.DeviceMessageImpl;

public class Ti83PlusDeviceConfiguration extends DeviceMessageImpl
		implements DeviceConfiguration {

	public Ti83PlusDeviceConfiguration(DBUSPacket packet) {
		super(packet, Ti83PlusConstants.BYTE_ORDER);
	}

	public Boolean isBaseCodePresent() {
		byte[] payload = packet.getPayload();
		// A null payload, or one of any other length, reports base code present.
		if (payload != null && payload.length == 2) {
			return new Boolean((payload[1] & 0x02) != 0x02);
		} else {
			return Boolean.TRUE;
		}
	}

	public BatteryState getBatteryState() {
		byte[] payload = packet.getPayload();
		// Battery state is unknown unless the payload has exactly two bytes.
		if (payload != null && payload.length == 2) {
			if ((payload[1] & 0x10) == 0x10) {
				return BatteryState.BATTERY_LOW;
			} else {
				return BatteryState.BATTERY_OK;
			}
		} else {
			return BatteryState.BATTERY_UNKNOWN;
		}	
	}
}
