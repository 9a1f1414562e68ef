package com.ti.eps.calc.z80.math.equation;

import com.ti.eps.calc.math.equation.EquationEvaluator;
import com.ti.eps.calc.math.equation.ResultData;

/**
 * Evaluates the parse tree to a ResultData with the symbol table and MathContext that Equation sets;
 * EquationEvaluator works out each node from its children's values.
 */
class EquationEvaluateVisitor extends EquationEvaluator implements EquationParserVisitor {
    /**
     * Children are evaluated first, left to right, and their results are passed in order. The
     * node's toString names the operation that evaluate applies.
     */
    public Object visit(SimpleNode node, Object data) {
        ResultData[] args = new ResultData[node.jjtGetNumChildren()];
        for (int i = 0; i < args.length; i++) {
            args[i] = (ResultData) node.jjtGetChild(i).jjtAccept(this, data);
        }
        return evaluate(node.toString(), args);
    }

    public Object visit(ASTNumber node, Object data) {
        // The number is read through the current MathContext, so the literal becomes that
        // context's number type.
        return value(node.getValAsNumber(mathContext));
    }

    public Object visit(ASTIdentifier node, Object data) {
        // The node's value is the variable's name, which is looked up through variable.
        return variable((String) node.jjtGetValue());
    }

    public Object visit(ASTStart node, Object data) {
        // This node type, and every one below it, has no rule of its own. Each forwards to the
        // SimpleNode visit, where the node's name picks the operation, so a new node type needs
        // only such a forwarding method.
        return visit((SimpleNode) node, data);
    }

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

    public Object visit(ASTMult node, Object data) {
        return visit((SimpleNode) node, data);
    }

    public Object visit(ASTSquare node, Object data) {
        return visit((SimpleNode) node, data);
    }

    public Object visit(ASTInverse node, Object data) {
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

    public Object visit(ASTTenToX node, Object data) {
        return visit((SimpleNode) node, data);
    }
}
