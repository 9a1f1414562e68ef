package com.ti.eps.calc.dbus;

/**
 * The variables a calculator listed in answer to a directory request.
 */
public interface DeviceDirectory {
	/**
	 * One descriptor for each variable the calculator listed.
	 */
	public DeviceFileDescriptor[] getFileDescriptors();
}
