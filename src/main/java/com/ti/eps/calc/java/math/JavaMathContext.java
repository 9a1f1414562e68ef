package com.ti.eps.calc.java.math;

import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathEngine;
import com.ti.eps.calc.math.MathNumber;

/**
 * Java's own double arithmetic, for the host (the JAVA device): {@link DoubleMathNumber}s.
 * Division by zero gives an infinity or NaN, as with doubles.
 */
public class JavaMathContext extends MathContext {

	/**
	 * One shared instance. The constructor is private, so getInstance is the only way to obtain
	 * it.
	 */
	private static final MathContext INSTANCE = new JavaMathContext();

	private final MathEngine mathEngine = new DoubleMathEngine();

	private JavaMathContext() {
	}

	public static MathContext getInstance() {
		return INSTANCE;
	}

	public MathEngine getMathEngine() {
		return mathEngine;
	}

	public MathNumber parseMathNumber(String value) {
		return new DoubleMathNumber(value);
	}

	private static class DoubleMathEngine extends MathEngine {

		public Number add(Number a, Number b, MathContext mathContext) {
			return new DoubleMathNumber(a.doubleValue() + b.doubleValue());
		}

		public Number subtract(Number a, Number b, MathContext mathContext) {
			return new DoubleMathNumber(a.doubleValue() - b.doubleValue());
		}

		public Number mult(Number a, Number b, MathContext mathContext) {
			return new DoubleMathNumber(a.doubleValue() * b.doubleValue());
		}

		public Number divide(Number a, Number b, MathContext mathContext) {
			// Division by zero is not caught. 1/0 gives Infinity and 0/0 gives NaN, as MathEngine
			// requires.
			return new DoubleMathNumber(a.doubleValue() / b.doubleValue());
		}

		public Number abs(Number a, MathContext mathContext) {
			return new DoubleMathNumber(Math.abs(a.doubleValue()));
		}

		public Number floor(Number a, MathContext mathContext) {
			return new DoubleMathNumber(Math.floor(a.doubleValue()));
		}

		public Number log(Number a, MathContext mathContext) {
			// This is base 10, as MathEngine.log requires. Zero gives -Infinity and a negative
			// value gives NaN.
			return new DoubleMathNumber(Math.log10(a.doubleValue()));
		}

		public Number finishEvaluation(Number result, MathContext mathContext) {
			// Any MathNumber is returned as it is. Any other Number is wrapped as a double.
			return (result instanceof MathNumber) ? result : new DoubleMathNumber(result.doubleValue());
		}

		public MathNumber getNumberFromString(String value) {
			return new DoubleMathNumber(value);
		}
	}
}
