/*
 * Provides one shared engine, created when the class loads, that inherits all arithmetic from
 * Z80MathEngine unchanged and is handed out by getInstance.
 */
package com.ti.eps.calc.fixedPoint.math;

import com.ti.eps.calc.math.MathEngine;
import com.ti.eps.calc.z80.math.Z80MathEngine;

public class FixedPointMathEngine extends Z80MathEngine {

	private static MathEngine INSTANCE = new FixedPointMathEngine();

	protected FixedPointMathEngine() {
		super();
	}

	public static MathEngine getInstance() {
		return INSTANCE;
	}

}
