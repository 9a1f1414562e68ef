/*
 * Parses a plain-text expression into a tree once, at construction, and then serves that tree
 * through visitors. A text visitor builds the display string, a fraction visitor builds fraction
 * markup, device tokenizers build native bytes, and an evaluate visitor produces numeric results.
 * Parse failures are caught and recorded in parseError, errorString and, for token errors,
 * errorChar and errorIndex, so callers should check isValid before evaluating. A successful parse
 * is still marked as an error if a fraction is nested inside another fraction. The display string
 * and the native token arrays are cached in fields.
 */
package com.ti.eps.calc.java.math.equation;

import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.math.equation.EquationHandler;
import com.ti.eps.calc.math.equation.FractionEquationIterator;
import com.ti.eps.calc.math.equation.ResultData;

import java.io.Reader;
import java.io.StringReader;
import java.util.Map;
import java.util.logging.Logger;

public class Equation extends EquationHandler {
	private static final Logger logger = Logger.getLogger(Equation.class.getName());

	protected ASTStart startNode;

    protected EquationParser parser;

	protected EquationEvaluateVisitor evaluateVisitor;
    protected EquationDumpVisitor dumpVisitor;
    protected EquationTextVisitor textVisitor;
    protected EquationFractionTextVisitor fractionVisitor;
    protected EquationTI83PlusTokenizerVisitor ti83PlusVisitor;
    protected EquationTI73TokenizerVisitor ti73Visitor;

    protected Object equation = new String();
    protected String errorString;
    protected byte[] ti83PlusTokens = null;
    protected byte[] ti73Tokens = null;
    private String stringVal;

    /**
     * Return an object that represents this equation
     * @param reader
     */
	public Equation (Reader reader ) {
		super();
		parseEquation( reader );
	}

	public Equation (String inputString ) {
		this(new StringReader(inputString));
	}


    /**
     * Create an empty equation
     */
	protected Equation(  ) {

	}

	  /**
	   * parse the equation
	   * @param reader
	   */
	  private void parseEquation( Reader reader ) {
	    try {
	      parser = new EquationParser( reader );
	      startNode = parser.start();
	      evaluateVisitor = new EquationEvaluateVisitor();
	      dumpVisitor = new EquationDumpVisitor();
	      textVisitor = new EquationTextVisitor();
	      fractionVisitor = new EquationFractionTextVisitor();
	      // The display text is computed once here, and getAsString reuses it.
	      equation = startNode.jjtAccept( textVisitor, null);
	      parseError = false;
	      // This check runs only after a successful parse, because it walks startNode with the
	      // fraction visitor.
	      checkFracinFrac();
	    } catch( ParseException pe ) {
	      // When start() throws, startNode is still null, so isEmpty is false and parseError
	      // becomes true.
	      parseError = !isEmpty();
	      errorString = pe.getLocalizedMessage();
	    }catch( TokenMgrError tke ) {
	      parseError = !isEmpty();
	      // errorChar is the lexer's current character, and errorIndex is the end column of the
	      // last token read.
	      errorChar = parser.token_source.curChar;
	      errorIndex = parser.token.endColumn;
	      errorString = tke.getLocalizedMessage();
	    }
	  }

	   /**
	     * Flags fractions nested inside fractions as a parse error.
	     */
	    private void checkFracinFrac() {
	        if (!isEmpty()) {
	        	FractionEquationIterator fIter = fractionIterator();
	            String tempS = fIter.getEquation();
	            int i = 0;
	            int l = 0;
	            int m = 0;
	            // For each opening tag, another opening tag appearing before the next closing tag
	            // means a fraction sits inside a fraction. For example,
	            // <fraction>a</fraction><fraction>b</fraction> jumps ahead to the second tag,
	            // while <fraction><fraction> is flagged.
	            while ((i = tempS.indexOf("<fraction>", i)) != -1) {
	                i++;
	                l = tempS.indexOf("</fraction>", i);
	                m = tempS.indexOf("<fraction>", i);
	                if (m != -1) {
	                    if ((l != -1) && (m >= l)) {
	                        i = m;
	                    } else {
	                    	tempS = getAsString();
	                        parseError = true;
	                        errorChar = '/';
	                        errorIndex = tempS.indexOf('\uf01e', tempS.indexOf('\uf01e') + 1);
	                    }
	                }

	            }
	        }
	    }

	  /**
	   * Is this a valid equation
	   * @return
	   */
	  public boolean isValid() {
	    // Empty input counts as valid even if a parse error was recorded.
	    return isEmpty() || !parseError;
	  }

	  /**
	   * Does this equation have a parsed startNode
	   * @return
	   */
	  public boolean isEmpty() {
	    // This returns false when parsing failed before a tree existed, so a failed parse is never
	    // treated as empty.
	    return startNode != null && startNode.isEmpty();
	  }

	  public String getAsString() {
		  // An error string is returned without being cached; evaluate clears this cache, so the
		  // next call rebuilds the text from equation.
		  if( stringVal != null ) return stringVal;

	      if (isEmpty()) {
	            return "";
	        } else if( !isValid() ) {
	        	return errorString;
	        }

	      stringVal = equation.toString();
	      return stringVal;
	  }

	  public FractionEquationIterator fractionIterator() {
	        try {
	            // Any exception from the visitor or the iterator gives null instead of
	            // propagating.
	            Object obj = startNode.jjtAccept(fractionVisitor, null);
	            String mathString = obj.toString();
	            FractionEquationIterator iter = new FractionEquationIterator(mathString);
	            return iter;
	        } catch (Exception e) {
	            return null;
	        }
	    }

	  /**
	   *
	   * @return byte[] The equation
	   */
	  public byte[] getAsNative( DBUSDeviceCode deviceType ) throws IllegalArgumentException {
		  if( (deviceType.equals( DBUSDeviceCode.UNIT_83 )) ||
				  (deviceType.equals( DBUSDeviceCode.UNIT_83PLUS ))  ) {
			  // TI-83 and TI-83 Plus share one tokenizer. The new tokenizer passed here is used
			  // only if the bytes have not been built yet.
			  return nativeVisit( deviceType, new EquationTI83PlusTokenizerVisitor());
		  } else if( deviceType.equals(DBUSDeviceCode.UNIT_73 )) {
			  return nativeVisit( deviceType, new EquationTI73TokenizerVisitor());
		  } else {
			  throw new IllegalArgumentException( "Unsupported device type " + deviceType );
		  }
	  }

	  public byte[] nativeVisit( DBUSDeviceCode deviceType, EquationParserVisitor tokenizer) throws IllegalArgumentException {
		  if( (deviceType.equals( DBUSDeviceCode.UNIT_83 )) ||
				  (deviceType.equals( DBUSDeviceCode.UNIT_83PLUS ))  ) {
			  // Bytes are built once per device family and then reused, so a tokenizer passed on a
			  // later call is ignored.
			  if( ti83PlusTokens == null ) {
				  ti83PlusVisitor = (EquationTI83PlusTokenizerVisitor)tokenizer;
				  ti83PlusTokens = toBytes(startNode.jjtAccept( ti83PlusVisitor,null ).toString());
			  }
			  return ti83PlusTokens;
		  } else if( deviceType.equals(DBUSDeviceCode.UNIT_73 )) {
			  if( ti73Tokens == null ) {
				  ti73Visitor = (EquationTI73TokenizerVisitor)tokenizer;
				  ti73Tokens = toBytes(startNode.jjtAccept( ti73Visitor,null ).toString());
			  }
			  return ti73Tokens;
		  } else {
			  throw new IllegalArgumentException( "Unsupported device type " + deviceType );
		  }
	  }


	  public Number evaluate( Map constMap, MathContext mathContext ) {
		if (isEmpty()) {
			throw new IllegalStateException("Equation is empty");
		}

        if (!isValid()) {
            throw new IllegalStateException("Equation was not recognized " + getAsString());
        }

		// The symbol table and math context are set on the one shared visitor before each walk, so
		// evaluations on the same Equation must not run at the same time.
		evaluateVisitor.setSymbolTable(constMap);
	  	evaluateVisitor.setMathContext(mathContext);
	  	stringVal = null;
        ResultData result = ((ResultData) startNode.jjtAccept( evaluateVisitor, null ));
        Object result_ = result.result;
        // isContinuous starts from the visitor's result and is forced to FALSE when the finished
        // value is infinite or NaN, for both Double and MathNumber results.
        isContinuous = result.isContinuous;
        if( result_ instanceof Number ) {
        	Number number = mathContext.getMathEngine().finishEvaluation((Number)result_, mathContext);
        	if( number instanceof Double ) {
        		Double x = (Double)number;
        		if( x.isInfinite() || x.isNaN() ) isContinuous = Boolean.FALSE;
        	} else if( number instanceof MathNumber ) {
        		MathNumber y = (MathNumber)number;
        		if( y.isInfinite() || y.isNaN() ) isContinuous = Boolean.FALSE;
        	}
	        return number;
        }
       // A result that is not a Number is converted through its text, so text that Double cannot
       // parse throws NumberFormatException.
       return new Double( result_.toString() );
	  }

}
