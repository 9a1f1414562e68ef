package com.ti.eps.calc.z80.math.equation;

import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.math.equation.EquationHandler;
import com.ti.eps.calc.math.equation.FractionEquationIterator;
import com.ti.eps.calc.math.equation.ResultData;
import com.ti.eps.calc.ti73.math.equation.BinaryStreamReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.logging.Logger;

/**
 * <p>
 * Represents a graphing equation. This class serves as the primary interface
 * used to parse and evaluate equations.
 * </p>
 * 
 */
public class Equation extends EquationHandler {
    private static final Logger logger = Logger.getLogger(Equation.class.getName());

    // The raw error message from an invalid grammar
    private String errorString;
    // Parses the equation
    private EquationParser parser;
    // The top node in the parse tree; serves as the entry point for traversing
    // the tree
    private ASTStart startNode;
    // Used to traverse the equation parse tree and evaluate the equation based
    // on a symbol table that is set
    private EquationEvaluateVisitor evaluateVisitor;
    // Used to traverse the equation parse tree and dump the nodes to stdout
    private EquationDumpVisitor dumpVisitor;
    // Converts the equation parse tree to a string for display on a device
    private EquationTextVisitor textVisitor;
    // Converts the equation parse tree to a code structure that can be iterated
    // over to for displaying equation as styled text
    private EquationFractionTextVisitor fractionVisitor;
    // Text form of the parsed equation
    private Object equation = new String();
    // Cached string form; cleared every time evaluate is called
    private String stringVal;
    private boolean isEmpty = false;
    
    /**
     * Constructs a instance to represent a new equation
     * 
     * @param inputStream
     *            The stream holding the equation tokens
     */
    public Equation(InputStream inputStream) {
        parseEquation(inputStream);
    }

    /**
     * Parses the given equation and populates the necessary data structures.
     * If the equation is malformed, the error is recorded instead.
     */
    private void parseEquation(InputStream inputStream) {
        try {
            // available() only reports bytes readable without blocking, so an empty flag here
            // means nothing was ready yet; parsing still goes ahead either way.
            if(inputStream.available() == 0) {
                isEmpty = true;
            }
            
            parser = new EquationParser(new BufferedReader(
                new BinaryStreamReader(inputStream)));
            // If parsing throws, the visitors are never created and startNode stays null, so every
            // later use must check isValid first.
            startNode = parser.start();
            evaluateVisitor = new EquationEvaluateVisitor();
            dumpVisitor = new EquationDumpVisitor();
            textVisitor = new EquationTextVisitor();
            fractionVisitor = new EquationFractionTextVisitor();

            // The text form is computed once here; getAsString caches it further in stringVal.
            equation = startNode.jjtAccept(textVisitor, null);
            // All three failure kinds below are handled the same way: the error flag is set and
            // the exception message is kept for getAsString.
            parseError = false;
        } catch (ParseException e) {
            // Equation provided doesn't fit the grammar
            parseError = true;
            errorString = e.getLocalizedMessage();
        } catch (TokenMgrError e) {
            parseError = true;
            errorString = e.getLocalizedMessage();
        } catch (IOException e) {
            parseError = true;
            errorString = e.getLocalizedMessage();            
        }
    }

    public boolean isEmpty() {
        return isEmpty;
    }
    
    /**
     * Returns a String representation of this <code>Equation</code>: an
     * empty string if the equation is empty, the error message if it could
     * not be parsed, otherwise its text form.
     * 
     * @return A string representation of this <code>Equation</code>
     */
    public String getAsString() {
        
        // The cache is checked before the empty and error cases; it is set only on the valid path,
        // so an error message is never cached.
        if(stringVal != null) {
            return stringVal;
        } else if(isEmpty()) {
            return "";
        } else if (!this.isValid()){
            return errorString;
        } else {
            stringVal = equation.toString();
            return stringVal;
        }
    }

    public FractionEquationIterator fractionIterator() {
        // Returns null for an equation that failed to parse, not an empty iterator; an empty
        // iterator means the visitor produced nothing.
        if(this.isValid()) {
            Object obj = startNode.jjtAccept(fractionVisitor, null);
            if(obj != null) {
                return new FractionEquationIterator(obj.toString());
            } else {
                return new FractionEquationIterator("");
            }
        }
        return null;
    }
    
    /**
     * Native encoding is not supported; always throws.
     */
    public byte[] getAsNative(DBUSDeviceCode deviceType)
            throws IllegalArgumentException {
        throw new IllegalArgumentException("Unsupported device type "
                + deviceType);
    }

    String dump() {
        // Only safe on a parsed equation: startNode is null after a parse error. The dump visitor
        // prints to stdout as it goes.
        return startNode.jjtAccept(dumpVisitor, null).toString();
    }

    /**
     * Evaluates this <code>Equation</code> by traversing the parse tree and
     * returning the result.
     * 
     * @param ideTable
     *            The map that matches variable names with their current values
     * @param mathContext
     *            The context used for evaluation
     * @return The result of this equation
     */
    public Number evaluate(Map ideTable, MathContext mathContext) {
        // The empty check comes first so an empty stream reports "empty" even when the parser also
        // rejected it.
        if(isEmpty()) {
            throw new IllegalStateException("Equation is empty");
        }
        
        if (isValid() == false) {
            throw new IllegalStateException("Equation was not recognized");
        } else {
            // The visitor is shared, so symbol table and context from one call stay set until the
            // next; concurrent evaluations would overwrite each other.
            evaluateVisitor.setSymbolTable(ideTable);
            evaluateVisitor.setMathContext(mathContext);
            
            // Clearing the cached string lets getAsString rebuild it after evaluation.
            stringVal = null;
            ResultData retValue = (ResultData) startNode.jjtAccept(evaluateVisitor, null);
            
            Object result =  retValue.result;
            isContinuous = retValue.isContinuous;
            
            if (result instanceof Number) {
                Number retNumber = mathContext.getMathEngine().finishEvaluation(
                        (Number) result,
                        mathContext);
                
                // Infinite or NaN results mark the equation as not continuous at this point,
                // overriding what the tree walk reported.
                if(retNumber instanceof Double) {
                    Double dValue = (Double) retNumber;
                    if(dValue.isInfinite() || dValue.isNaN()) {
                        isContinuous = Boolean.FALSE;
                    }
                } else if (retNumber instanceof MathNumber) {
                    MathNumber numValue = (MathNumber) retNumber;
                    if(numValue.isInfinite() || numValue.isNaN()) {
                        isContinuous = Boolean.FALSE;
                    }
                }
                
                return retNumber;
            } else {
                // A non-numeric result is converted through its text form; this throws
                // NumberFormatException if that text is not a number.
                return new Double(result.toString());
            }           
        }
    }
}
