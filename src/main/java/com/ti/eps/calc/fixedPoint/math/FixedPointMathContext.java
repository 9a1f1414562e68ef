package com.ti.eps.calc.fixedPoint.math;

import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathEngine;
import com.ti.eps.calc.math.MathNumber;

/**
 * The calculators' decimal rules for the host's own plots: {@link FixedPointNumber}s and the
 * {@link FixedPointMathEngine}.
 */
public class FixedPointMathContext extends MathContext {

	/**
	 * The constructor is private, so this shared instance is the only one.
	 */
	private static final MathContext INSTANCE = new FixedPointMathContext();

	private FixedPointMathContext() {
	}

	public static MathContext getInstance() {
		return INSTANCE;
	}

	public MathEngine getMathEngine() {
		return FixedPointMathEngine.getInstance();
	}

	public MathNumber parseMathNumber(String value) {
		// Every call parses into a new FixedPointNumber, which sets the accepted text forms.
		return new FixedPointNumber(value);
	}
}
