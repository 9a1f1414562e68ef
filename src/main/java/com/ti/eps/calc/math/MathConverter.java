package com.ti.eps.calc.math;

/**
 * Converts between MathNumbers and the number format a device sends and stores.
 */
public interface MathConverter {

	/** The number whose device form starts at offset in b. */
	public MathNumber mathNumberFromDevice(byte[] b, int offset);

	/** The device form of the number. */
	public byte[] deviceFromMathNumber(MathNumber mathNumber);

	/** Writes the device form of the number into b at offset and returns b. */
	public byte[] deviceFromMathNumber(MathNumber mathNumber, byte[] b, int offset);
}
