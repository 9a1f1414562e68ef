/*
 * Holds one numeric literal of the parse tree. setVal maps the device's number characters to
 * ordinary text, checks that it parses to a non-NaN double, and records whether the literal was a
 * fraction. The value can then be read as a double, as display text, or as a Number for a given
 * MathContext; the last two are computed on first use and cached. Visitors reach the node through
 * jjtAccept.
 */
package com.ti.eps.calc.z80.math.equation;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.math.MathContext;

import java.util.HashMap;
import java.util.Map;

public class ASTNumber extends SimpleNode {
	public ASTNumber(int id) {
		super(id);
	}

	public ASTNumber(EquationParser p, int id) {
		super(p, id);
	}

        /**
         * Caches parsed values keyed by MathContext, so each context's engine converts the text
         * only once. A null result is not stored and is recomputed on the next call.
         */
        private Map numberValMap = new HashMap(2);
        
	private String stringVal;
        private String decimalStringVal;
	private double val;
        private boolean isFraction = false;

	public double getVal() {
		return val;
	}

        public Number getValAsNumber(MathContext context) {
            if(numberValMap.get(context) == null) {
                numberValMap.put(context, context.getMathEngine()
                        .getNumberFromString(this.getValAsString()));
            } 
            
            return (Number) numberValMap.get(context);
        }
        
	public String getValAsString() {
            if(isFraction()) {
                if(decimalStringVal == null) {
                    // A fraction is shown as the decimal text of val rather than its fraction
                    // text, built once and then reused.
                    decimalStringVal = TiCalc.newMathNumber(DBUSDeviceCode.UNIT_83PLUS, val).toString();
                }

                return decimalStringVal;
            } else {
                return stringVal;
            }
	}

        private void setFraction(boolean isFraction) {
            this.isFraction = isFraction;
        }
        
        boolean isFraction() {
            return isFraction;
        }

	public void setVal(String val) {
            // A 0xF0 character past the first position marks a fraction
            setFraction(val.indexOf((char) 0xF0) > 0);
            
            // Map the device's number characters to a parsable form
            val = val.replace(':', '.');
            val = val.replace(';', 'E');
            val = val.replace('p', '+');
            val = val.replace('\u00b0', '-');
            val = val.replace('\u00ef', ' ');
            val = val.replace('\u00f0', '/');
            
            // A bare exponent gets a leading mantissa of 1.0
            if (val.startsWith("E")) {
                // The ';' to 'E' replacement runs first, so input ";3" becomes "E3" and then
                // "1.0E3", with value 1000.
                val = "1.0" + val;
            }
             
            stringVal = val;
            this.val = TiCalc
                    .newMathNumber(DBUSDeviceCode.UNIT_83PLUS, val)
                    .doubleValue();
            // A literal that yields NaN is rejected with a TokenMgrError instead of being stored.
            if (Double.isNaN(this.val)) {
                    throw new TokenMgrError("Invalid number [" + stringVal
                            + "]", 0);
            }
	}

	public Object jjtAccept(EquationParserVisitor visitor, Object data) {
		return visitor.visit(this, data);
	}
        
        public String toString() {
            return "Number: " + stringVal; 
        }
}
