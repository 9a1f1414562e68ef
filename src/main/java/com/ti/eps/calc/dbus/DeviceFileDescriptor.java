package com.ti.eps.calc.dbus;

/**
 * One variable on a calculator as its directory entry describes it.
 */
public interface DeviceFileDescriptor {
	/** Size of the variable's data in bytes. */
	public long getSize();

	/** The variable's type code. */
	public int getType();

	/**
	 * The name as the calculator's directory entry gave it.
	 */
	public DeviceString getName();

	public boolean isArchived();
}
