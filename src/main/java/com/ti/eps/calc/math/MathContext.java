package com.ti.eps.calc.math;

/**
 * The number rules of one kind of device: its engine for arithmetic and how it reads numbers.
 */
public abstract class MathContext {

	private static final double ERROR_TOLERANCE = 1e-10;

	public abstract MathEngine getMathEngine();

	/**
	 * The device's number for the text, "NaN" giving a NaN number; other text that is no number
	 * throws IllegalArgumentException.
	 */
	public abstract MathNumber parseMathNumber(String value);

	/**
	 * True when the two values differ by no more than the rounding error of a computation.
	 */
	public boolean isInErrorTolerance(double a, double b) {
		// The tolerance is absolute, not relative: 1e-12 and 2e-12 count as equal. A NaN on either
		// side gives false.
		return Math.abs(a - b) <= ERROR_TOLERANCE;
	}
}
