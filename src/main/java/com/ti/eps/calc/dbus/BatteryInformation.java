package com.ti.eps.calc.dbus;

/**
 * Implemented by device messages that report the battery state.
 */
public interface BatteryInformation {
	/**
	 * DeviceInformationImpl reads this state from bit 0 of its battery flag.
	 */
	public BatteryState getBatteryState();
}
