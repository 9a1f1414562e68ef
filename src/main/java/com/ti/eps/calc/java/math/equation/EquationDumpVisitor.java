/*
 * Prints the parse tree to standard output, one node per line, indenting each level by one space.
 * Every node-specific visit casts to SimpleNode and delegates to the generic visit. The generic
 * visit prints the node, raises the indent, visits the children and lowers the indent again, so
 * the printed nesting mirrors the tree. The data argument is passed through childrenAccept, and
 * whatever that returns becomes the result.
 */
package com.ti.eps.calc.java.math.equation;

import java.util.Hashtable;
import java.util.Map;

class EquationDumpVisitor implements EquationParserVisitor{

    /**
     * Holds the current depth in spaces. It returns to its starting value after each visit, unless
     * a child visit throws between the increment and the decrement.
     */
    private int indent = 0;
    /**
     * setSymbolTable replaces this map reference without copying it, so later changes to the
     * caller's map show up here.
     */
    private Map symtab = new Hashtable();

    private Number getValue(String id) {
    	// Returns null for a name that is not in the table; a value that is not a Number raises
    	// ClassCastException.
    	return (Number) symtab.get(id);
    }

    public void setSymbolTable(Map symtab) {
    	this.symtab = symtab;
    }

    private String indentString() {
        // For an indent of 3, this yields three spaces.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < indent; ++i) {
            sb.append(" ");
        }
        return sb.toString();
    }

    public Object visit(SimpleNode node, Object data){

        // The line text comes from each node's toString; an ASTNumber, for example, prints as
        // "Number: " followed by its literal text.
        System.out.println(indentString() + node);
        // A start node with one child holding two leaves prints at indents 0, 1, 2 and 2.
        indent++;
        data = node.childrenAccept(this, data);
        indent--;
        return data;
    }

    public Object visit(ASTStart node, Object data) {
        // Each typed overload only routes to the generic visit, so a new node type needs one more
        // delegating method like this one to satisfy EquationParserVisitor.
        return visit((SimpleNode)node, data);
    }

    public Object visit(ASTAdd node, Object data) {
        return visit((SimpleNode)node, data);
    }
    public Object visit(ASTSubtract node, Object data) {
        return visit((SimpleNode)node, data);
    }

    public Object visit(ASTMult node, Object data) {

        return visit((SimpleNode)node, data);
    }

    public Object visit(ASTDiv node, Object data) {

        return visit((SimpleNode)node, data);
    }

    public Object visit(ASTIdentifier node, Object data) {
        return visit((SimpleNode)node, data);

    }

    public Object visit(ASTNumber node, Object data) {
        return visit((SimpleNode)node, data);

    }

	public Object visit(ASTSin node, Object data) {
		return visit((SimpleNode)node, data);
	}

	public Object visit(ASTCos node, Object data) {
		return visit((SimpleNode)node, data);
	}

	public Object visit(ASTTan node, Object data) {
		return visit((SimpleNode)node, data);
	}

	public Object visit(ASTAsin node, Object data) {
		return visit((SimpleNode)node, data);
	}

	public Object visit(ASTAcos node, Object data) {
		return visit((SimpleNode)node, data);
	}

	public Object visit(ASTAtan node, Object data) {
		return visit((SimpleNode)node, data);
	}

	public Object visit(ASTSinh node, Object data) {
		return visit((SimpleNode)node, data);
	}

	public Object visit(ASTCosh node, Object data) {
		return visit((SimpleNode)node, data);
	}

	public Object visit(ASTTanh node, Object data) {
		return visit((SimpleNode)node, data);
	}

	public Object visit(ASTAsinh node, Object data) {
		return visit((SimpleNode)node, data);
	}

	public Object visit(ASTAcosh node, Object data) {
		return visit((SimpleNode)node, data);
	}

	public Object visit(ASTAtanh node, Object data) {
		return visit((SimpleNode)node, data);
	}

	public Object visit(ASTSqrt node, Object data) {
		return visit((SimpleNode)node, data);
	}

	public Object visit(ASTAbs node, Object data) {
		return visit((SimpleNode)node, data);
	}

	public Object visit(ASTInt node, Object data) {
		return visit((SimpleNode)node, data);
	}

	public Object visit(ASTNaturalLog node, Object data) {
		return visit((SimpleNode)node, data);
	}

	public Object visit(ASTExp node, Object data) {
		return visit((SimpleNode)node, data);
	}

	public Object visit(ASTLog node, Object data) {
		return visit((SimpleNode)node, data);
	}

	public Object visit(ASTPower node, Object data) {
		return visit((SimpleNode)node, data);
	}

	public Object visit(ASTNegative node, Object data) {
		return visit((SimpleNode)node, data);
	}

	public Object visit(ASTRand node, Object data) {
		return visit((SimpleNode)node, data);
	}

	public Object visit(ASTPI node, Object data) {
		return visit((SimpleNode)node, data);
	}

	public Object visit(ASTe node, Object data) {
		return visit((SimpleNode)node, data);
	}

	public Object visit(ASTParenExpression node, Object data) {
		return visit((SimpleNode)node, data);
	}

	public Object visit(ASTFraction node, Object data) {
		// Fractions print like any other node, with any children indented one level deeper.
		return visit((SimpleNode)node, data);
	}

}
