/*
 * Device serial number record: a tag byte, a one-byte length, then at most 64 serial bytes. Longer
 * arrays are cut to their first 64 bytes on write and in getSize.
 */
package com.ti.eps.calc.z80.assessment;

import java.io.IOException;
import java.io.OutputStream;

public class Z80AssessmentObjDeviceSerialNumber extends Z80AssessmentObj
{
	private static final int MAX_LENGTH = 64;
	private final byte[] serial;

	public Z80AssessmentObjDeviceSerialNumber(byte[] serial)
	{
		super(Z80AssessmentTag.DEVICE_SERIAL_NUM);
		this.serial = serial;
	}

	/**
	 * A 10-byte serial gives 12: the tag, the length byte and the data.
	 */
	public int getSize()
	{
		return 2 + Math.min(MAX_LENGTH, serial.length);
	}

	public void write(OutputStream outStream) throws IOException
	{
		int length = Math.min(MAX_LENGTH, serial.length);

		outStream.write(getTag().getValue());
		outStream.write(length);
		outStream.write(serial, 0, length);
	}
	
	public final byte[] getSerial()
	{
		return serial;
	}
}
