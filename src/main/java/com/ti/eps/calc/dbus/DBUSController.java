package com.ti.eps.calc.dbus;

import java.io.IOException;

/**
 * A connection to one calculator over a DBUSPacketIOStream, made by the calculator's
 * DBUSDeviceHandler.
 */
public interface DBUSController {
	/**
	 * The unit code of the connected calculator.
	 */
	public DBUSDeviceCode getDeviceCode();

	/**
	 * Sends a request and reads the reply; link failures come back as IOException.
	 */
	public DeviceInformation requestDeviceInformation() throws IOException;

	public void sendFlashApp(FlashFile flashFile, DBUSProgressListener progressListener) throws IOException;

	public void sendBaseCode(FlashFile flashFile, DBUSProgressListener progressListener) throws IOException;

	public void sendKeys(int[] keys) throws IOException;

	/**
	 * The program is named by its device bytes, not by host text.
	 */
	public void executeProgram(DeviceString programName) throws IOException;
}
