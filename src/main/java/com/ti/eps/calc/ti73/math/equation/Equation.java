/*
 * Parses an equation from a byte stream at construction and keeps the tree root plus one instance
 * of each of four visitors. The text visitor's output becomes the value that getAsString caches,
 * while the fraction visitor feeds fractionIterator, the dump visitor feeds dump and the evaluate
 * visitor feeds evaluate. Parse, token and IO failures are caught, set parseError and keep their
 * message, which getAsString then returns in place of text. evaluate throws unless the equation is
 * non-empty and isValid holds.
 */
package com.ti.eps.calc.ti73.math.equation;

import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.math.equation.EquationHandler;
import com.ti.eps.calc.math.equation.FractionEquationIterator;
import com.ti.eps.calc.math.equation.ResultData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.logging.Logger;

/**
 * This class provides an internal representation of an equation.
 *
 */
public class Equation extends EquationHandler
{
  private static final Logger logger = Logger.getLogger(Equation.class.getName());

  private EquationParser parser;
  private ASTStart startNode;

  /**
   * Replaced by the text visitor's result after a successful parse.
   */
  private Object equation = new String();
  private String stringVal;
  private boolean isEmpty = false;
  private EquationEvaluateVisitor evaluateVisitor;
  private EquationDumpVisitor dumpVisitor;
  private EquationTextVisitor textVisitor;
  private EquationFractionTextVisitor fractionVisitor;
  private String errorString;

  public Equation(InputStream in)
  {
    parseEquation(in);
  }

  private void parseEquation(InputStream in)
  {
    try
    {
      // Emptiness is judged from available() before parsing, and parsing still proceeds
      // afterwards.
      if (in.available() == 0)
      {
        isEmpty = true;
      }
      parser = new EquationParser(new BufferedReader(new BinaryStreamReader(in)));
      startNode = parser.start();
      evaluateVisitor = new EquationEvaluateVisitor();
      dumpVisitor = new EquationDumpVisitor();
      textVisitor = new EquationTextVisitor();
      fractionVisitor = new EquationFractionTextVisitor();
      // Computed once here; getAsString caches its toString in stringVal.
      equation = startNode.jjtAccept(textVisitor, null);
      parseError = false;
    }
    catch (ParseException e)
    {
      parseError = true;
      errorString = e.getLocalizedMessage();
    }
    catch (TokenMgrError e)
    {
      parseError = true;
      errorString = e.getLocalizedMessage();
    }
    catch (IOException e)
    {
      parseError = true;
      errorString = e.getLocalizedMessage();
    }
  }

  public boolean isEmpty()
  {
    return isEmpty;
  }

  public String getAsString()
  {
    // Order matters: a cached string wins, an empty equation gives "", and an invalid parse
    // returns the stored error message instead of text.
    if (stringVal != null)
      return stringVal;
    if (isEmpty())
      return "";
    if (!isValid())
      return errorString;

    stringVal = equation.toString();
    return stringVal;
  }

  /**
   * Get a FractionEquationIterator that provides access to the Equation as a series of tokens with an associated TokenType
   */
  public FractionEquationIterator fractionIterator()
  {
    // An invalid equation yields null, while a null visitor result still yields an iterator over
    // empty text.
    if (isValid())
    {
      Object fraction = startNode.jjtAccept(fractionVisitor, null);
      if (fraction != null)
        return new FractionEquationIterator(fraction.toString());
      else
        return new FractionEquationIterator("");
    }
    else
    {
      return null;
    }
  }

  public byte[] getAsNative(DBUSDeviceCode deviceCode) throws IllegalArgumentException
  {
    // No native encoding is produced for any device code; every call throws.
    throw new IllegalArgumentException("Unsupported device type " + deviceCode);
  }

  String dump()
  {
    return startNode.jjtAccept(dumpVisitor, null).toString();
  }

  public Number evaluate(final Map symbolTable, final com.ti.eps.calc.math.MathContext mathContext)
  {
    if (isEmpty())
      throw new IllegalStateException("Equation is empty");
    if (!isValid())
      throw new IllegalStateException("Equation was not recognized");

    // The one shared visitor is given this call's symbols and context before each traversal.
    evaluateVisitor.setSymbolTable(symbolTable);
    evaluateVisitor.setMathContext(mathContext);
    // Clears the cached text so the next getAsString recomputes it from the text visitor's result.
    stringVal = null;
    ResultData resultData = (ResultData) startNode.jjtAccept(evaluateVisitor, null);
    Object val = resultData.result;
    isContinuous = resultData.isContinuous;
    if (val instanceof Number)
    {
      // Engine post-processing; an infinite or NaN result, whether Double or MathNumber, forces
      // isContinuous to false whatever the visitor reported.
      Number n = mathContext.getMathEngine().finishEvaluation(((Number) val), mathContext);
      if (n instanceof Double)
      {
        Double dbl = (Double) n;
        if (dbl.isInfinite() || dbl.isNaN())
          isContinuous = Boolean.FALSE;
      }
      else if (n instanceof MathNumber)
      {
        MathNumber num = (MathNumber) n;
        if (num.isInfinite() || num.isNaN())
          isContinuous = Boolean.FALSE;
      }
      return n;
    }
    else
    {
      // A non-Number result is parsed from its string form as a double, so non-numeric text throws
      // NumberFormatException.
      return new Double(val.toString());
    }
  }
}
