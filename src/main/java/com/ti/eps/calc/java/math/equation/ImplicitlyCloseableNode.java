package com.ti.eps.calc.java.math.equation;

/**
 * A node whose closing bracket may be left out, as the calculators allow: "sin(30" is closed by the
 * end of the input. It remembers whether the bracket was typed, so the tokenizers write it only then.
 */
public class ImplicitlyCloseableNode extends SimpleNode {

	/**
	 * Defaults to false, so a node never marked counts as having no typed closing bracket.
	 */
	private boolean explicitCloseParen = false;

	public ImplicitlyCloseableNode(int id) {
		super(id);
	}

	public ImplicitlyCloseableNode(EquationParser p, int id) {
		super(p, id);
	}

	public void setExplicitCloseParen(boolean b) {
		explicitCloseParen = b;
	}

	public boolean isExplicitCloseParen() {
		return explicitCloseParen;
	}
}
