package com.ti.eps.calc.java.math.equation;

/**
 * Multiplication, typed with an operator or implied by juxtaposition ("2x").
 */
public class ASTMult extends SimpleNode {

	private boolean implicit;

	public ASTMult(int id) {
		super(id);
	}

	public ASTMult(EquationParser p, int id) {
		super(p, id);
	}

	/**
	 * When true, EquationTextVisitor writes the two operands side by side with no operator.
	 */
	public void setImplicitMultiplication(boolean value) {
		implicit = value;
	}

	public boolean isImplicitMultiplication() {
		return implicit;
	}

	public Object jjtAccept(EquationParserVisitor visitor, Object data) {
		return visitor.visit(this, data);
	}
}
