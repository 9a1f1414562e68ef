package com.ti.eps.calc.java.math.equation;

import com.ti.eps.calc.math.equation.EquationTextWriter;

/**
 * Writes the parse tree back as equation text; EquationTextWriter writes each node from its children's
 * text.
 */
class EquationTextVisitor extends EquationTextWriter implements EquationParserVisitor {
	EquationTextVisitor() {
		this(false);
	}

	EquationTextVisitor(boolean markup) {
		super(markup);
	}

	/**
	 * Each child's visit must return a non-null object, because toString is called on it.
	 */
	private String[] children(SimpleNode node, Object data) {
		String[] args = new String[node.jjtGetNumChildren()];
		for (int i = 0; i < args.length; i++) {
			args[i] = node.jjtGetChild(i).jjtAccept(this, data).toString();
		}
		return args;
	}

	/**
	 * The node's toString must be the grammar name that EquationTextWriter.text switches on.
	 * Unknown names are written as a lowercase function call.
	 */
	public Object visit(SimpleNode node, Object data) {
		return text(node.toString(), children(node, data));
	}

	public Object visit(ASTNumber node, Object data) {
		// A number is written from its stored text, not rebuilt from its value.
		return node.getValAsString();
	}

	public Object visit(ASTIdentifier node, Object data) {
		return node.getName();
	}

	/**
	 * With operands "2" and "x", the implicit form gives "2x" and the explicit form "2*x". Exactly
	 * two children are assumed.
	 */
	public Object visit(ASTMult node, Object data) {
		String[] args = children(node, data);
		// implied multiplication has no sign
		return node.isImplicitMultiplication() ? args[0] + args[1] : text("Mult", args);
	}

	public Object visit(ASTStart node, Object data) {
		return visit((SimpleNode) node, data);
	}

	/**
	 * Only ParenExpression nodes write brackets. Other nodes add none around their operands.
	 */
	public Object visit(ASTParenExpression node, Object data) {
		return visit((SimpleNode) node, data);
	}

	public Object visit(ASTAdd node, Object data) {
		return visit((SimpleNode) node, data);
	}

	public Object visit(ASTSubtract node, Object data) {
		return visit((SimpleNode) node, data);
	}

	public Object visit(ASTDiv node, Object data) {
		return visit((SimpleNode) node, data);
	}

	public Object visit(ASTPower node, Object data) {
		return visit((SimpleNode) node, data);
	}

	public Object visit(ASTNegative node, Object data) {
		return visit((SimpleNode) node, data);
	}

	public Object visit(ASTFraction node, Object data) {
		return visit((SimpleNode) node, data);
	}

	public Object visit(ASTPI node, Object data) {
		return visit((SimpleNode) node, data);
	}

	public Object visit(ASTRand node, Object data) {
		return visit((SimpleNode) node, data);
	}

	public Object visit(ASTAbs node, Object data) {
		return visit((SimpleNode) node, data);
	}

	public Object visit(ASTInt node, Object data) {
		return visit((SimpleNode) node, data);
	}

	public Object visit(ASTLog node, Object data) {
		return visit((SimpleNode) node, data);
	}

	public Object visit(ASTe node, Object data) {
		return visit((SimpleNode) node, data);
	}

	public Object visit(ASTSin node, Object data) {
		return visit((SimpleNode) node, data);
	}

	public Object visit(ASTCos node, Object data) {
		return visit((SimpleNode) node, data);
	}

	public Object visit(ASTTan node, Object data) {
		return visit((SimpleNode) node, data);
	}

	public Object visit(ASTAsin node, Object data) {
		return visit((SimpleNode) node, data);
	}

	public Object visit(ASTAcos node, Object data) {
		return visit((SimpleNode) node, data);
	}

	public Object visit(ASTAtan node, Object data) {
		return visit((SimpleNode) node, data);
	}

	public Object visit(ASTSinh node, Object data) {
		return visit((SimpleNode) node, data);
	}

	public Object visit(ASTCosh node, Object data) {
		return visit((SimpleNode) node, data);
	}

	public Object visit(ASTTanh node, Object data) {
		return visit((SimpleNode) node, data);
	}

	public Object visit(ASTAsinh node, Object data) {
		return visit((SimpleNode) node, data);
	}

	public Object visit(ASTAcosh node, Object data) {
		return visit((SimpleNode) node, data);
	}

	public Object visit(ASTAtanh node, Object data) {
		return visit((SimpleNode) node, data);
	}

	public Object visit(ASTSqrt node, Object data) {
		return visit((SimpleNode) node, data);
	}

	public Object visit(ASTNaturalLog node, Object data) {
		return visit((SimpleNode) node, data);
	}

	public Object visit(ASTExp node, Object data) {
		return visit((SimpleNode) node, data);
	}
}
