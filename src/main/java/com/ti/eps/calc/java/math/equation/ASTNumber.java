/*
 * A parse-tree leaf that holds a numeric literal both as text and as a double. getValAsNumber
 * converts the text through each MathContext's engine once and caches the result for that context.
 */
package com.ti.eps.calc.java.math.equation;

import com.ti.eps.calc.math.MathContext;

import java.util.HashMap;
import java.util.Map;

public class ASTNumber extends SimpleNode {

	private double val;
	private String stringVal;
	private Map numberValMap = new HashMap(2);
    public ASTNumber(int id) {
        super(id);
    }

    public ASTNumber(EquationParser p, int id) {
        super(p, id);
    }

    /** Accept the visitor. **/
    public Object jjtAccept(EquationParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    public double getVal() {
        return val;
    }

    /**
     * Return the number value as specified by the MathContext.
     * @param mathContext
     * @return
     */
    public Number getValAsNumber( MathContext mathContext) {
    	// If the engine returns null, nothing usable is cached, and the conversion runs again on
    	// every call.
    	if( numberValMap.get(mathContext) == null ) {
    		numberValMap.put(mathContext, mathContext.getMathEngine().getNumberFromString( getValAsString() ));
    	}
    	return (Number)numberValMap.get(mathContext );
    }

    public String getValAsString() {
    	return stringVal;
    }

    public void setVal( String value ) {
    	// Add a "1.0" on the front of e numbers
        if( value.startsWith("E")) {
        	// A literal such as E5 becomes 1.0E5 so Double.parseDouble accepts it; the stored text
        	// keeps the added prefix.
        	value = "1.0" + value;
        }
    	this.stringVal = value;
        // Until this runs, getVal returns 0.0 and getValAsString returns null.
        this.val = Double.parseDouble(stringVal);
    }

    public String toString() {
        return "Number: "+this.stringVal;
    }

}
