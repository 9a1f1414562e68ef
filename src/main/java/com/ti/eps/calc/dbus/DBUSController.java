package com.ti.eps.calc.dbus;

/**
 * A connection to one calculator over a DBUSPacketIOStream, made by the calculator's
 * DBUSDeviceHandler.
 */
public interface DBUSController {
	/**
	 * The unit code of the connected calculator.
	 */
	public DBUSDeviceCode getDeviceCode();
}
