/*
 * Prints the parse tree to standard output as an indented outline, one line per node using the
 * node's toString, with each level one space deeper. Every typed visit overload forwards to the
 * generic SimpleNode overload. That overload prints the node, raises the indent, recurses through
 * childrenAccept, and then lowers the indent again. Equation.dump drives the walk from the start
 * node and converts the returned object to a string.
 */
package com.ti.eps.calc.z80.math.equation;

import java.util.Hashtable;
import java.util.Map;

/**
 * Dumps out the equation parser tree.
 * 
 */
class EquationDumpVisitor implements EquationParserVisitor {
    /**
     * Holds the current depth in spaces. It is raised before a node's children are visited and
     * lowered afterwards, so siblings share one depth: the root is at 0, its children at 1 and its
     * grandchildren at 2.
     */
    private int indent = 0;
    /**
     * Starts as an empty Hashtable until setSymbolTable replaces it; the map passed in is held by
     * reference, not copied.
     */
    private Map symtab = new Hashtable();

    /**
     * Entries must be Number or the cast throws ClassCastException; a missing identifier gives
     * null.
     */
    private Number getValue(String identifier) {
            return (Number) this.symtab.get(identifier);
    }

    public void setSymbolTable(Map table) {
            symtab = table;
    }

    /**
     * An indent of 0 yields an empty string, so the root line has no leading spaces.
     */
    private String indentString() {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < indent; ++i) {
                    sb.append(" ");
            }
            return sb.toString();
    }

    public Object visit(SimpleNode node, Object data) {
            // The node prints before its children, so a parent always precedes its subtree; for
            // example, an ASTNumber prints as "Number: 2.5".
            System.out.println(indentString() + node);
            indent++;
            // The children's result is passed back unchanged; Equation.dump calls toString on
            // whatever the start node returns.
            Object result = node.childrenAccept(this, data);
            indent--;
            return result;
    }

    /**
     * The cast selects the SimpleNode overload at compile time. Without it, the call would resolve
     * to this same method and recurse until the stack overflows; every overload below relies on
     * the same cast.
     */
    public Object visit(ASTStart node, Object data) {
            return visit((SimpleNode) node, data);
    }

    public Object visit(ASTAdd node, Object data) {
            return visit((SimpleNode) node, data);
    }

    public Object visit(ASTSubtract node, Object data) {
            return visit((SimpleNode) node, data);
    }

    public Object visit(ASTMult node, Object data) {
            return visit((SimpleNode) node, data);
    }

    public Object visit(ASTDiv node, Object data) {
            return visit((SimpleNode) node, data);
    }

    public Object visit(ASTIdentifier node, Object data) {
            return visit((SimpleNode) node, data);
    }

    public Object visit(ASTNumber node, Object data) {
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

    public Object visit(ASTAbs node, Object data) {
            return visit((SimpleNode) node, data);
    }

    public Object visit(ASTInt node, Object data) {
            return visit((SimpleNode) node, data);
    }

    public Object visit(ASTNaturalLog node, Object data) {
            return visit((SimpleNode) node, data);
    }

    public Object visit(ASTExp node, Object data) {
            return visit((SimpleNode) node, data);
    }

    public Object visit(ASTLog node, Object data) {
            return visit((SimpleNode) node, data);
    }

    public Object visit(ASTPower node, Object data) {
            return visit((SimpleNode) node, data);
    }

    public Object visit(ASTNegative node, Object data) {
            return visit((SimpleNode) node, data);
    }

    public Object visit(ASTRand node, Object data) {
            return visit((SimpleNode) node, data);
    }

    public Object visit(ASTPI node, Object data) {
            return visit((SimpleNode) node, data);
    }

    public Object visit(ASTe node, Object data) {
            return visit((SimpleNode) node, data);
    }

    public Object visit(ASTTenToX node, Object data) {
            return visit((SimpleNode) node, data);
    }

    public Object visit(ASTInverse node, Object data) {
            return visit((SimpleNode) node, data);
    }

    public Object visit(ASTSquare node, Object data) {
            return visit((SimpleNode) node, data);
    }

    public Object visit(ASTParenExpression node, Object data) {
            return visit((SimpleNode) node, data);
    }

    /**
     * Fraction nodes get no layout of their own; like every other node type, they print one line
     * and then their children one space deeper.
     */
    public Object visit(ASTFraction node, Object data) {
            return visit((SimpleNode) node, data);
    }
}
