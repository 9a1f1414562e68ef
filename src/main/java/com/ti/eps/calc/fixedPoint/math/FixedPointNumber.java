package com.ti.eps.calc.fixedPoint.math;

import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.z80.math.Z80Number;

public class FixedPointNumber extends Z80Number {

	/**
	 * @param strVal Value to use
	 */
	public FixedPointNumber(String strVal) {
		super(strVal);
	}

	public FixedPointNumber(double value) {
		super(value);

	}

	public FixedPointNumber(MathNumber znum) {
		super(znum);
	}

	/**
	 * Goes through the number's string form, so the value is parsed the same way as typed input.
	 */
	public FixedPointNumber(Number numb) {
		super(numb.toString());
	}

	/**
	 * Constructs a number representing the mixed fraction w_n1/n2.
	 */
	public FixedPointNumber(int w, int n1, int n2) {
		super(w, n1, n2);
	}

}
