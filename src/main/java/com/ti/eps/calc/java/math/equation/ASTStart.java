package com.ti.eps.calc.java.math.equation;

/**
 * Root of the parse tree; empty when the input held no expression.
 */
public class ASTStart extends SimpleNode {

	private boolean isEmpty;

	public ASTStart(int id) {
		super(id);
	}

	public ASTStart(EquationParser p, int id) {
		super(p, id);
	}

	public void setIsEmpty(boolean value) {
		isEmpty = value;
	}

	/**
	 * The text writer goes by the child count, not this flag. A Start with no children is written
	 * as an empty string.
	 */
	public boolean isEmpty() {
		return isEmpty;
	}

	public Object jjtAccept(EquationParserVisitor visitor, Object data) {
		return visitor.visit(this, data);
	}
}
