package com.ti.eps.calc.dbus;

/**
 * The answer to a device information request: operating system version and hardware model.
 */
public interface DeviceInformation extends DeviceMessage {
	/**
	 * Operating system version, major version in the high byte and minor in the low byte.
	 */
	public int getBaseCodeRevision();

	public HardwareRevision getHardwareRevision();
}
