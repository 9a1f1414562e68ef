package com.ti.eps.calc.math.equation;

/**
 * The text behind each equation package's EquationTextVisitor: writes a node, named as in the
 * grammars ("Add", "Sin", "PI" ...), from its children's text. A fraction is written n\uF01Ed, a
 * mixed number w\u2423n\uF01Ed, each function with its closing bracket. With markup, for
 * EquationFractionTextVisitor, the whole is wrapped in &lt;equation&gt; and each fraction is
 * &lt;fraction&gt;w&lt;numerator&gt;n&lt;denominator&gt;d&lt;/fraction&gt;, as
 * FractionEquationIterator reads it.
 */
public class EquationTextWriter {

	private final boolean markup;

	public EquationTextWriter(boolean markup) {
		this.markup = markup;
	}

	public String text(String node, String[] args) {
		switch (node) {
		case "Start":
			// With no children this is "", or "<equation></equation>" with markup.
			String text = args.length == 0 ? "" : args[0];
			return markup ? "<equation>" + text + "</equation>" : text;
		case "ParenExpression": return "(" + args[0] + ")";
		case "Add": return args[0] + "+" + args[1];
		case "Subtract": return args[0] + "-" + args[1];
		case "Mult": return args[0] + "*" + args[1];
		case "Div": return args[0] + "/" + args[1];
		case "Power": return args[0] + "^" + args[1];
		case "Negative": return "-" + args[0];
		case "Square": return args[0] + "^2";
		case "Inverse": return args[0] + "^-1";
		case "Fraction":
			// Three parts are a mixed number whose first part is the whole; two parts are a simple
			// fraction.
			return args.length == 3 ? fraction(args[0], args[1], args[2]) : fraction(null, args[0], args[1]);
		case "PI": return "\u03c0";
		case "e": return "e";
		case "Rand": return "rand";
		// Unlisted nodes are functions written by name with their closing bracket always added:
		// "Sin" with "30" gives "sin(30)".
		default: return function(node) + args[0] + ")";
		}
	}

	/** A fraction from its parts' text; whole is null for a simple fraction. */
	public String fraction(String whole, String numerator, String denominator) {
		if (markup) {
			return "<fraction>" + (whole == null ? "" : whole) + "<numerator>" + numerator + "<denominator>"
					+ denominator + "</fraction>";
		}
		// Whole "1", numerator "3" and denominator "4" give "1", U+2423, "3", U+F01E, "4".
		return (whole == null ? "" : whole + "\u2423") + numerator + "\uF01E" + denominator;
	}

	private static String function(String node) {
		switch (node) {
		case "Sqrt": return "\u221a(";
		case "NaturalLog": return "ln(";
		case "Exp": return "e^(";
		case "TenToX": return "10^(";
		// Lowercases the grammar name, so "Asinh" is written "asinh(".
		default: return node.toLowerCase() + "(";
		}
	}
}
