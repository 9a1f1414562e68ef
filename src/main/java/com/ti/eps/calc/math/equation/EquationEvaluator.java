package com.ti.eps.calc.math.equation;

import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * The arithmetic behind each equation package's EquationEvaluateVisitor: works out a node's value
 * from its children's values with the MathContext's engine. A value stays continuous while
 * every step has a finite result. Functions the engine has no operation for are worked out on
 * doubles and handed back as the engine's numbers.
 */
public class EquationEvaluator {

	/**
	 * Empty by default, so every variable lookup fails until setSymbolTable supplies values.
	 */
	private Map symbolTable = new HashMap();
	/**
	 * Must be set before evaluating. Every engine call and number conversion goes through it.
	 */
	protected MathContext mathContext;

	public void setSymbolTable(Map symbolTable) {
		this.symbolTable = symbolTable;
	}

	public void setMathContext(MathContext mathContext) {
		this.mathContext = mathContext;
	}

	public ResultData value(Number number) {
		return result(number, true);
	}

	/** The value the symbol table holds for a variable such as "X". */
	public ResultData variable(String name) {
		Object value = symbolTable.get(name);
		// Rejects a null or non-Number entry as well as a missing key.
		if (!(value instanceof Number)) {
			throw new IllegalArgumentException("No value for " + name);
		}
		return value((Number) value);
	}

	/**
	 * The value of a node, named as in the grammars ("Add", "Sin", "PI" ...), from its children's
	 * values.
	 */
	public ResultData evaluate(String node, ResultData[] args) {
		switch (node) {
		case "Start":
		// Passes the single child's value and continuity through unchanged.
		case "ParenExpression": return args[0];
		case "Add": return result(engine().add(num(args[0]), num(args[1]), mathContext), args);
		case "Subtract": return result(engine().subtract(num(args[0]), num(args[1]), mathContext), args);
		case "Mult": return mult(args[0], args[1]);
		case "Div": return divide(args[0], args[1]);
		// Negation is multiplication by -1, so it follows the engine's mult rules.
		case "Negative": return mult(constant(-1), args[0]);
		case "Square": return mult(args[0], args[0]);
		case "Inverse": return divide(constant(1), args[0]);
		// Power is worked on doubles and read back through the engine's text parsing. 2^0.5 gives
		// 1.4142135623730951, while (-8)^(1/3) gives NaN.
		case "Power": return result(toNumber(Math.pow(dbl(args[0]), dbl(args[1]))), args);
		case "Fraction": // [whole,] numerator, denominator
			// The last two children are always numerator and denominator. For whole 1 with 3/4,
			// 3/4 = 0.75 and 1 + 0.75 = 1.75.
			ResultData fraction = divide(args[args.length - 2], args[args.length - 1]);
			return args.length == 2 ? fraction
					: result(engine().add(num(args[0]), num(fraction), mathContext), args[0], fraction);
		case "PI": return constant(Math.PI);
		case "e": return constant(Math.E);
		// Draws a new value on every evaluation.
		case "Rand": return constant(Math.random());
		case "Abs": return result(engine().abs(num(args[0]), mathContext), args);
		case "Int": return result(engine().floor(num(args[0]), mathContext), args);
		case "Log": return result(engine().log(num(args[0]), mathContext), args);
		// Unlisted nodes go to function with the first child's double. A NaN or infinite result
		// becomes the engine's NaN.
		default: return result(toNumber(function(node, dbl(args[0]))), args);
		}
	}

	/** Angles are in radians: MathContext has no angle mode to say otherwise. */
	private static double function(String node, double x) {
		switch (node) {
		case "Sin": return Math.sin(x);
		case "Cos": return Math.cos(x);
		case "Tan": return Math.tan(x);
		case "Asin": return Math.asin(x);
		case "Acos": return Math.acos(x);
		case "Atan": return Math.atan(x);
		case "Sinh": return Math.sinh(x);
		case "Cosh": return Math.cosh(x);
		case "Tanh": return Math.tanh(x);
		// These are computed from log formulas. Acosh of x < 1 and Atanh of |x| >= 1 give NaN or
		// infinity, which toNumber turns into NaN.
		case "Asinh": return Math.log(x + Math.sqrt(x * x + 1));
		case "Acosh": return Math.log(x + Math.sqrt(x * x - 1));
		case "Atanh": return 0.5 * Math.log((1 + x) / (1 - x));
		case "Sqrt": return Math.sqrt(x);
		case "NaturalLog": return Math.log(x);
		case "Exp": return Math.exp(x);
		case "TenToX": return Math.pow(10, x);
		default: throw new IllegalArgumentException("No value for " + node);
		}
	}

	private ResultData constant(double value) {
		return result(toNumber(value), true);
	}

	private ResultData mult(ResultData a, ResultData b) {
		return result(engine().mult(num(a), num(b), mathContext), a, b);
	}

	private ResultData divide(ResultData a, ResultData b) {
		return result(engine().divide(num(a), num(b), mathContext), a, b);
	}

	private MathEngine engine() {
		return mathContext.getMathEngine();
	}

	private static Number num(ResultData data) {
		return (Number) data.result;
	}

	private static double dbl(ResultData data) {
		return num(data).doubleValue();
	}

	/** The engine's number for a double; one with no finite value becomes NaN. */
	private Number toNumber(double value) {
		// Every double passes through text. The engine must therefore read Double.toString's
		// forms, such as "0.1" and exponent form like "1.0E-5".
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return engine().getNumberFromString("NaN");
		}
		return engine().getNumberFromString(Double.toString(value));
	}

	/**
	 * A result is continuous only when every operand is. An operand whose isContinuous is null
	 * counts as not continuous.
	 */
	private static ResultData result(Number value, ResultData... operands) {
		boolean continuous = true;
		for (ResultData operand : operands) {
			continuous &= Boolean.TRUE.equals(operand.isContinuous);
		}
		return result(value, continuous);
	}

	private static ResultData result(Number value, boolean continuous) {
		double d = value.doubleValue();
		ResultData data = new ResultData();
		data.result = value;
		// A NaN or infinite value also breaks continuity, for example 1/0.
		data.isContinuous = Boolean.valueOf(continuous && !Double.isNaN(d) && !Double.isInfinite(d));
		return data;
	}
}
