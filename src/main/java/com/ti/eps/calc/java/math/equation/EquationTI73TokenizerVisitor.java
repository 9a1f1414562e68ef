package com.ti.eps.calc.java.math.equation;

import com.ti.eps.calc.math.equation.UnsupportedTokenException;

import java.util.Hashtable;
import java.util.Map;

/**
 * EquationTI73TokenizerVisitor
 * 
 * Walks the tree, replacing the tokens with the TI-73-specific ascii chars.  
 * <p>In order to support enhanced parenthesis operation, the explicit (non-inserted) 
 * closing parens must be discovered while walking the tree.  This is done by setting a function
 * that tells the tree parser whether there is an explicit closing paren.
 *  
 * The default setting for this is false.
 * 
 */
public class EquationTI73TokenizerVisitor implements EquationParserVisitor {

	private static final String NOT_SUPPORTED = 
		"Token not supported by this device";
	
	// different ways of handling visits
	private static final int VISIT_TYPE_PARENT=0;
	private static final int VISIT_TYPE_PARENT_CHILD=1;
	private static final int VISIT_TYPE_CHILD_PARENT_CHILD=2;
	
	// symbols
	private static final String TOK_SIN="Â";
	private static final String TOK_COS="Ä";
	private static final String TOK_TAN="Æ";
	private static final String TOK_ASIN="Ã";
	private static final String TOK_ACOS="Å";
	private static final String TOK_ATAN="Ç";
	private static final String TOK_SINH="\u0000";
	private static final String TOK_COSH="\u0000";
	private static final String TOK_TANH="\u0000";
	private static final String TOK_ASINH="\u0000";
	private static final String TOK_ACOSH="\u0000";
	private static final String TOK_ATANH="\u0000";
	private static final String TOK_ADD="p";
	private static final String TOK_SUB="q";
	private static final String TOK_MUL="\u0082";
	private static final String TOK_IMPLICIT_MUL="";
	private static final String TOK_DIV="\u0083";
	private static final String TOK_SQRT="¼";
	private static final String TOK_ABS="²";
	private static final String TOK_INT="±";
	private static final String TOK_NATURAL_LOG="¾";
	private static final String TOK_EXP="¿";
	private static final String TOK_LOG="À";
	private static final String TOK_POWER="Ë";
	private static final String TOK_NEGATIVE="°";
	private static final String TOK_RAND="«";
	private static final String TOK_PI="¬";
	private static final String TOK_E="\u0000";
	private static final String TOK_LPAREN="\u0010";
	private static final String TOK_RPAREN="\u0011";
	private static final String TOK_SCI_E=";";
	private static final String TOK_DECIMAL=":";
	private static final String TOK_UNIT="ï";
	private static final String TOK_FRACTION="ð";
	private static final String TOK_EOFRAC="(";
	
	private Map symtab;
	
	// whether the tree is being tokenized for a prompt
	private boolean forPrompt;
	
	public EquationTI73TokenizerVisitor(){
		this(false);
	}
	
	public EquationTI73TokenizerVisitor(boolean forPrompt){
		symtab = new Hashtable();
		this.forPrompt = forPrompt;
	}
	
	private Number getValue(String key){
		return (Number)symtab.get(key);
	}
	
	public void setSymbolTable(Map symtab){
		this.symtab = symtab;
	}
	
	
	public Object visit(SimpleNode node, Object data) {
		System.out.println(node+": acceptor not implemented in subclass?");
		return data;
	}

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
		String tokens = this.getNumberAsTI83PlusTokens(item.toString());
		if ( tokens.startsWith(TOK_NEGATIVE) ) {
			tokens = TOK_LPAREN + tokens + TOK_RPAREN;
		}
		return this.visit(node, data, tokens,VISIT_TYPE_PARENT);
	}
	
	public String getNumberAsTI83PlusTokens(String e){
		String result = e.replaceAll("E-", TOK_SCI_E+TOK_NEGATIVE);
		result = result.replaceAll("E", TOK_SCI_E);
		result = result.replaceAll("-", TOK_NEGATIVE);
		result = result.replaceAll("[.]", TOK_DECIMAL);
		return result;
	}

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
		throw new UnsupportedTokenException(NOT_SUPPORTED,"sinh");
	}

	public Object visit(ASTCosh node, Object data) {
		throw new UnsupportedTokenException(NOT_SUPPORTED,"cosh");
	}

	public Object visit(ASTTanh node, Object data) {
		throw new UnsupportedTokenException(NOT_SUPPORTED,"tanh");
	}

	public Object visit(ASTAsinh node, Object data) {
		throw new UnsupportedTokenException(NOT_SUPPORTED,"asinh");
	}

	public Object visit(ASTAcosh node, Object data) {
		throw new UnsupportedTokenException(NOT_SUPPORTED,"acosh");
	}

	public Object visit(ASTAtanh node, Object data) {
		throw new UnsupportedTokenException(NOT_SUPPORTED,"atanh");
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
		throw new UnsupportedTokenException(NOT_SUPPORTED,"e");
	}
	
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
		if ( node.jjtGetNumChildren() == 3 ){ // it is a mixed fraction
			node.jjtGetChild(idx++).jjtAccept(this, data); // write whole digit
			sb.append(TOK_UNIT);
		}
		node.jjtGetChild(idx++).jjtAccept(this, data); // write numerator
		sb.append(TOK_FRACTION);
		node.jjtGetChild(idx++).jjtAccept(this, data); // write denominator
		if ( this.forPrompt ){
			sb.append(TOK_EOFRAC); // end-of-fraction marker for prompts
		}
		return sb;
	}

	/**
	 * Appends the token and visits the node's children in the order given by visitType.
	 * @return the provided StringBuffer
	 */
	private Object visit(SimpleNode node, Object data, Object toExpression, int visitType) {
		StringBuffer sb = (StringBuffer)data;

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
		this.visit( (SimpleNode)node , data, toExpression, visitType);
		StringBuffer sb = (StringBuffer)data;
		if ( node.isExplicitCloseParen() ){
			sb.append(TOK_RPAREN);
		}
		return data;
	}

	
}
