/*
 * Holds a numeric literal: setVal maps device-specific characters to ordinary ones, keeps the
 * mapped text and parses a double from it through TiCalc, rejecting NaN. getValAsString returns
 * that text, or for fraction input a decimal string computed on first request. getValAsNumber
 * turns the string into each MathContext engine's own Number once and caches it per context.
 */
package com.ti.eps.calc.ti73.math.equation;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.math.MathContext;

import java.util.HashMap;
import java.util.Map;

public class ASTNumber extends SimpleNode
{
  /**
   * Maps each MathContext to the Number its engine produced, filled on demand by getValAsNumber.
   */
  private Map numberValMap = new HashMap(2);
  private String stringVal;
  private String decimalStringVal;
  private double val;

  private boolean isFraction = false;

  public ASTNumber(int id)
  {
    super(id);
  }

  public ASTNumber(EquationParser p, int id)
  {
    super(p, id);
  }

  public double getVal()
  {
    return val;
  }

  public Number getValAsNumber(MathContext mathContext)
  {
    if (numberValMap.get(mathContext) == null)
    {
      // cache the engine's number for this context
      numberValMap.put(mathContext, mathContext.getMathEngine().getNumberFromString(getValAsString()));
    }
    return (Number) numberValMap.get(mathContext);
  }

  public String getValAsString()
  {

    if (isFraction)
    {
      // a fraction is returned as its decimal value
      if (decimalStringVal == null)
        decimalStringVal = TiCalc.newMathNumber(DBUSDeviceCode.UNIT_73, val).toString();
      return decimalStringVal;
    }
    return stringVal;
  }

  private void setFraction(boolean b)
  {
    isFraction = b;
  }

  boolean isFraction()
  {
    return isFraction;
  }

  public void setVal(String string)
  {
    setFraction(string.indexOf('\u00f0') > 0);
    // change 73 specific chars to generic chars (unicode)
    string = string.replace(':', '.').replace(';', 'E').replace('p', '+').replace('\u00b0', '-').replace('\u00ef', ' ').replace('\u00f0', '/');

    // Need to add leading digit if string starts with E ...
    if (string.startsWith("E"))
      string = "1.0" + string;

    stringVal = string;

    val = TiCalc.newMathNumber(DBUSDeviceCode.UNIT_73, string).doubleValue();
    // A NaN value means the text was not a usable number; Equation.parseEquation catches
    // TokenMgrError and stores its message as the error string.
    if (Double.isNaN(val))
      throw new TokenMgrError("Invalid number [" + stringVal + "]", 0);
  }

  public Object jjtAccept(EquationParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }

  public String toString()
  {
    return "Number: " + stringVal;
  }

}
