package com.ti.eps.calc.math;

/**
 * Arithmetic by one device's rules. Operands may be any Number; results are the engine's own
 * MathNumbers. A result that has no value (division by zero, overflow) is NaN or infinite, never
 * an exception.
 */
public abstract class MathEngine {

	/**
	 * EquationEvaluator passes its own mathContext to each operation. An engine may ignore it, as
	 * the double engine does.
	 */
	public abstract Number add(Number a, Number b, MathContext mathContext);

	public abstract Number subtract(Number a, Number b, MathContext mathContext);

	public abstract Number mult(Number a, Number b, MathContext mathContext);

	/**
	 * Division by zero returns NaN or infinity. EquationEvaluator marks such a result as not
	 * continuous.
	 */
	public abstract Number divide(Number a, Number b, MathContext mathContext);

	public abstract Number abs(Number a, MathContext mathContext);

	/** The greatest integer not above a. */
	public abstract Number floor(Number a, MathContext mathContext);

	/** The logarithm to base 10. */
	public abstract Number log(Number a, MathContext mathContext);

	/** Turns the result of an evaluation into the engine's own number. */
	public abstract Number finishEvaluation(Number result, MathContext mathContext);

	/** The engine's number for the text; see {@link MathContext#parseMathNumber(String)}. */
	public abstract MathNumber getNumberFromString(String value);
}
