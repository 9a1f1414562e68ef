/*
 * Turns a parsed equation tree into a string of TI-83 Plus token characters for sending to the
 * device. A walk starts at ASTStart, which creates the one StringBuffer that every later visit
 * receives as data, appends to, and returns. Binary operators are written in infix order,
 * functions as a prefix token followed by their argument, and numbers, identifiers and constants
 * as tokens alone. The ASTIdentifier visit reads the symbol table, so setSymbolTable must be
 * called before the walk for identifiers to become numbers.
 */
package com.ti.eps.calc.java.math.equation;

import java.util.Hashtable;
import java.util.Map;

/**
 * EquationTI83PlusTokenizerVisitor
 * 
 * Walks the tree, replacing the tokens with the TI-83Plus-specific ascii chars.  
 * <p>In order to support enhanced parenthesis operation, the explicit (non-inserted) 
 * closing parens must be discovered while walking the tree.  This is done by setting a function
 * that tells the tree parser whether there is an explicit closing paren.
 *  
 */
public class EquationTI83PlusTokenizerVisitor implements EquationParserVisitor {

	// different ways of handling visits
	private static final int VISIT_TYPE_PARENT=0;
	/**
	 * PARENT writes only the token, PARENT_CHILD writes the token and then child 0, and
	 * CHILD_PARENT_CHILD writes child 0, then the token, then child 1.
	 */
	private static final int VISIT_TYPE_PARENT_CHILD=1;
	private static final int VISIT_TYPE_CHILD_PARENT_CHILD=2;
	
	// symbols
	private static final String TOK_SIN="Â";
	private static final String TOK_COS="Ä";
	private static final String TOK_TAN="Æ";
	private static final String TOK_ASIN="Ã";
	private static final String TOK_ACOS="Å";
	private static final String TOK_ATAN="Ç";
	private static final String TOK_SINH="È";
	private static final String TOK_COSH="Ê";
	private static final String TOK_TANH="Ì";
	private static final String TOK_ASINH="É";
	private static final String TOK_ACOSH="Ë";
	private static final String TOK_ATANH="Í";
	private static final String TOK_ADD="p";
	private static final String TOK_SUB="q";
	private static final String TOK_MUL="\u0082";
	/**
	 * Empty, so the two operands of an implicit product end up directly next to each other in the
	 * output.
	 */
	private static final String TOK_IMPLICIT_MUL="";
	private static final String TOK_DIV="\u0083";
	private static final String TOK_SQRT="¼";
	private static final String TOK_ABS="²";
	private static final String TOK_INT="±";
	private static final String TOK_NATURAL_LOG="¾";
	private static final String TOK_EXP="¿";
	private static final String TOK_LOG="À";
	private static final String TOK_POWER="ð";
	private static final String TOK_NEGATIVE="°";
	private static final String TOK_RAND="«";
	private static final String TOK_PI="¬";
	/**
	 * Unlike the other tokens, this one is two characters, and both are appended together.
	 */
	private static final String TOK_E="»1";
	private static final String TOK_LPAREN="\u0010";
	private static final String TOK_RPAREN="\u0011";
	private static final String TOK_SCI_E=";";
	private static final String TOK_DECIMAL=":";
	
	/**
	 * Maps identifier names to values; it starts as an empty Hashtable, so until it is replaced
	 * every identifier is written out as its own name.
	 */
	private Map symtab;

	public EquationTI83PlusTokenizerVisitor(){
		symtab = new Hashtable();
	}
	
	/**
	 * Casts the stored value, so a table value that is not a Number throws ClassCastException.
	 */
	private Number getValue(String key){
		return (Number)symtab.get(key);
	}
	
	/**
	 * Replaces the table rather than copying entries into it, so later changes the caller makes to
	 * the map are seen by later walks.
	 */
	public void setSymbolTable(Map symtab){
		this.symtab = symtab;
	}
	
	
	/**
	 * Fallback for nodes with no specific overload; it appends nothing, so that subtree is left
	 * out of the output.
	 */
	public Object visit(SimpleNode node, Object data) {
		System.out.println(node+": acceptor not implemented in subclass?");
		return data;
	}

	/**
	 * Ignores the incoming data and starts a new buffer; a tree with no children yields an empty
	 * buffer.
	 */
	public Object visit(ASTStart node, Object data) {
		Object result = new StringBuffer();
		if(node.jjtGetNumChildren() > 0){
			result = node.jjtGetChild(0).jjtAccept(this, result);
		}
		return result;
	}

	public Object visit(ASTAdd node, Object data) {
		return this.visit(node,data,TOK_ADD, VISIT_TYPE_CHILD_PARENT_CHILD);
	}
	
	public Object visit(ASTSubtract node, Object data) {
		return this.visit(node,data,TOK_SUB, VISIT_TYPE_CHILD_PARENT_CHILD);
	}

	/**
	 * Both branches use the infix order; only the token between the operands differs.
	 */
	public Object visit(ASTMult node, Object data) {
		if ( node.isImplicitMultiplication() ) {
			return this.visit(node,data,TOK_IMPLICIT_MUL, VISIT_TYPE_CHILD_PARENT_CHILD);
		} else {
			return this.visit(node,data,TOK_MUL, VISIT_TYPE_CHILD_PARENT_CHILD);
		}
	}
	
	public Object visit(ASTDiv node, Object data) {
		return this.visit(node,data,TOK_DIV, VISIT_TYPE_CHILD_PARENT_CHILD);
	}

	public Object visit(ASTIdentifier node, Object data) {
		// The identifier's value is sent as its text, with exponent, decimal point and minus
		// sign turned into device tokens; a negative value is wrapped in parens.
		Object item = node.getName();
		if ( symtab.containsKey(item) ) {
			item = this.getValue((String)item);
		}
		// getNumberAsTI83PlusTokens keeps a leading minus as '-', so this check is what turns a
		// negative value into a negative token. For example, -1.5E-3 becomes "-1:5;°3" and is then
		// written as LPAREN, TOK_NEGATIVE, "1:5;°3", RPAREN.
		String tokens = this.getNumberAsTI83PlusTokens(item.toString());
		if ( tokens.startsWith("-") ) {
			tokens = TOK_LPAREN + TOK_NEGATIVE + tokens.substring(1) + TOK_RPAREN;
		}
		return this.visit(node, data, tokens,VISIT_TYPE_PARENT);
	}
	
	public String getNumberAsTI83PlusTokens(String e){
		// Must run before the plain "E" replacement, otherwise the exponent's minus would be left
		// as '-' after the E had already been replaced.
		String result = e.replaceAll("E-", TOK_SCI_E+TOK_NEGATIVE);
		result = result.replaceAll("E", TOK_SCI_E);
		// The dot is put in a character class because replaceAll takes a regex, and a bare "."
		// would replace every character.
		result = result.replaceAll("[.]", TOK_DECIMAL);
		return result;
	}

	/**
	 * The number's text goes through the same E and decimal-point replacements as an identifier's
	 * value, but it is never wrapped in parentheses.
	 */
	public Object visit(ASTNumber node, Object data) {
		String strval = node.getValAsString();
		return this.visit(node, data, getNumberAsTI83PlusTokens(strval),VISIT_TYPE_PARENT);
	}

	public Object visit(ASTSin node, Object data) {
		return this.visit(node,data,TOK_SIN, VISIT_TYPE_PARENT_CHILD);
	}

	public Object visit(ASTCos node, Object data) {
		return this.visit(node,data,TOK_COS, VISIT_TYPE_PARENT_CHILD);
	}
	
	public Object visit(ASTTan node, Object data) {
		return this.visit(node,data,TOK_TAN, VISIT_TYPE_PARENT_CHILD);
	}

	public Object visit(ASTAsin node, Object data) {
		return this.visit(node,data,TOK_ASIN, VISIT_TYPE_PARENT_CHILD);
	}

	public Object visit(ASTAcos node, Object data) {
		return this.visit(node,data,TOK_ACOS, VISIT_TYPE_PARENT_CHILD);
	}

	public Object visit(ASTAtan node, Object data) {
		return this.visit(node,data,TOK_ATAN, VISIT_TYPE_PARENT_CHILD);
	}

	public Object visit(ASTSinh node, Object data) {
		return this.visit(node,data,TOK_SINH, VISIT_TYPE_PARENT_CHILD);
	}

	public Object visit(ASTCosh node, Object data) {
		return this.visit(node,data,TOK_COSH, VISIT_TYPE_PARENT_CHILD);
	}

	public Object visit(ASTTanh node, Object data) {
		return this.visit(node,data,TOK_TANH, VISIT_TYPE_PARENT_CHILD);
	}

	public Object visit(ASTAsinh node, Object data) {
		return this.visit(node,data,TOK_ASINH, VISIT_TYPE_PARENT_CHILD);
	}

	public Object visit(ASTAcosh node, Object data) {
		return this.visit(node,data,TOK_ACOSH, VISIT_TYPE_PARENT_CHILD);
	}

	public Object visit(ASTAtanh node, Object data) {
		return this.visit(node,data,TOK_ATANH, VISIT_TYPE_PARENT_CHILD);
	}

	public Object visit(ASTSqrt node, Object data) {
		return this.visit(node,data,TOK_SQRT, VISIT_TYPE_PARENT_CHILD);
	}

	public Object visit(ASTAbs node, Object data) {
		return this.visit(node,data,TOK_ABS, VISIT_TYPE_PARENT_CHILD);
	}

	public Object visit(ASTInt node, Object data) {
		return this.visit(node,data,TOK_INT, VISIT_TYPE_PARENT_CHILD);
	}

	public Object visit(ASTNaturalLog node, Object data) {
		return this.visit(node,data,TOK_NATURAL_LOG, VISIT_TYPE_PARENT_CHILD);
	}

	public Object visit(ASTExp node, Object data) {
		return this.visit(node,data,TOK_EXP, VISIT_TYPE_PARENT_CHILD);
	}

	public Object visit(ASTLog node, Object data) {
		return this.visit(node,data,TOK_LOG,VISIT_TYPE_PARENT_CHILD);
	}

	public Object visit(ASTPower node, Object data) {
		return this.visit(node,data,TOK_POWER, VISIT_TYPE_CHILD_PARENT_CHILD);
	}

	public Object visit(ASTNegative node, Object data) {
		return this.visit(node,data,TOK_NEGATIVE, VISIT_TYPE_PARENT_CHILD);
	}

	public Object visit(ASTRand node, Object data) {
		return this.visit(node,data,TOK_RAND, VISIT_TYPE_PARENT);
	}
	
	public Object visit(ASTPI node, Object data) {
		return this.visit(node,data,TOK_PI, VISIT_TYPE_PARENT);
	}

	public Object visit(ASTe node, Object data) {
		return this.visit(node,data,TOK_E, VISIT_TYPE_PARENT);
	}
	
	/**
	 * Writes the explicit parentheses around the single child, so grouping taken from the source
	 * text is kept in the token string.
	 */
	public Object visit(ASTParenExpression node, Object data){
		StringBuffer sb = (StringBuffer)data;
		sb.append(TOK_LPAREN);
		node.jjtGetChild(0).jjtAccept(this, data);
		sb.append(TOK_RPAREN);
		return sb;
	}
	
	public Object visit(ASTFraction node, Object data){
		StringBuffer sb = (StringBuffer)data;
		int idx = 0;
		// Three children means whole part, numerator and denominator; with two, idx starts at the
		// numerator. For example, 2 3/4 is written as ((2)+(3)/(4)), and 3/4 as (3)/(4).
		if ( node.jjtGetNumChildren() == 3 ){ // it is a mixed fraction
			sb.append(TOK_LPAREN);
			sb.append(TOK_LPAREN); // double paren for whole digit of mixed fraction
			node.jjtGetChild(idx++).jjtAccept(this, data); // write whole digit
			sb.append(TOK_RPAREN);
			sb.append(TOK_ADD);
		}
		sb.append(TOK_LPAREN);
		node.jjtGetChild(idx++).jjtAccept(this, data); // write numerator
		sb.append(TOK_RPAREN);
		sb.append(TOK_DIV);
		sb.append(TOK_LPAREN);
		node.jjtGetChild(idx++).jjtAccept(this, data); // write denominator
		sb.append(TOK_RPAREN);
		// Closes the outer parenthesis that was opened before the whole part, so the sum stays
		// grouped as a single value.
		if ( node.jjtGetNumChildren() == 3 ){ // it is a mixed fraction
			sb.append(TOK_RPAREN);
		}
		return sb;
	}

	/**
	 * Appends the token and visits the node's children in the order given by visitType.
	 * @return the provided StringBuffer
	 */
	private Object visit(SimpleNode node, Object data, Object toExpression, int visitType) {
		StringBuffer sb = (StringBuffer)data;

		// Any other visitType appends nothing and visits no children.
		if ( visitType == VISIT_TYPE_PARENT ) {
			sb.append(toExpression);
			
		} else if ( visitType == VISIT_TYPE_PARENT_CHILD ) {
			sb.append(toExpression);
			node.jjtGetChild(0).jjtAccept(this, data);
			
		} else if ( visitType == VISIT_TYPE_CHILD_PARENT_CHILD ) {
			node.jjtGetChild(0).jjtAccept(this, data);
			sb.append(toExpression);
			node.jjtGetChild(1).jjtAccept(this, data);
			
		}
		
		return data;
	}
	
	/**
	 * An ImplicitlyCloseableNode will add the close paren AFTER the param 
	 * has been visited, if the paren was explicitly closed.
	 */
	private Object visit( ImplicitlyCloseableNode node, Object data, Object toExpression, int visitType) {
		// Java picks this overload at compile time from the node's static type; it appends the
		// close paren after the child has been written, and only when the node reports an explicit
		// one.
		this.visit( (SimpleNode)node , data, toExpression, visitType);
		StringBuffer sb = (StringBuffer)data;
		if ( node.isExplicitCloseParen() ){
			sb.append(TOK_RPAREN);
		}
		return data;
	}

	
}
