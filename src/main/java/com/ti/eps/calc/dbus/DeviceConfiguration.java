package com.ti.eps.calc.dbus;

/**
 * The answer to a device characteristics request.
 */
public interface DeviceConfiguration extends DeviceMessage {
	/**
	 * Whether the calculator holds an operating system; null when the model does not say.
	 */
	public Boolean isBaseCodePresent();

	/**
	 * The battery state given in the characteristics answer.
	 */
	public BatteryState getBatteryState();
}
