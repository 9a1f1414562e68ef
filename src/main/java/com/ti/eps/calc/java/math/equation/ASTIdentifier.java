package com.ti.eps.calc.java.math.equation;

/**
 * A variable, X or Y, looked up in the symbol table when evaluated.
 */
public class ASTIdentifier extends SimpleNode {

	private String name;

	public ASTIdentifier(int id) {
		super(id);
	}

	public ASTIdentifier(EquationParser p, int id) {
		super(p, id);
	}

	/**
	 * EquationEvaluator.variable looks this name up in the symbol table. It is null until set.
	 */
	public void setName(String value) {
		name = value;
	}

	public String getName() {
		return name;
	}

	public Object jjtAccept(EquationParserVisitor visitor, Object data) {
		return visitor.visit(this, data);
	}
}
