package com.ti.eps.calc.math.equation;

/**
 * What evaluating an equation's parse tree gives: the value and whether the equation is
 * continuous there.
 */
public class ResultData {

	public Object result;

	/**
	 * This is a Boolean, not a boolean. EquationEvaluator treats null as not continuous.
	 */
	public Boolean isContinuous;
}
