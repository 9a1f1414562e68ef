package com.ti.eps.calc.dbus;

/**
 * Told how a transfer with a calculator progresses.
 */
public interface DBUSProgressListener {
	/**
	 * Called once per step with an event that can be reused, so values to keep should be copied.
	 */
	public void dbusProgressChanged(DBUSProgressEvent event);
}
