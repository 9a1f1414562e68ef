/*
 * Declares a math engine that takes expressions as strings and returns answers as strings. eval
 * blocks and throws TIMathException on failure, while evalLater returns at once with a Future of
 * TIMathAns that holds either the answer or the error. The nested enums list the computation,
 * number-format, angle, complex and unit modes. Each mode has a get/set pair, and setDefaultModes
 * resets them together.
 */
package com.ti.education.sdk;

import java.util.concurrent.Future;

/**
 * Provides math computation and math mode functionality to the SDK. 
 */
public interface TIMath 
{
    public enum Computation {
        AUTO,
        EXACT,
        APPROXIMATE,
    }
    
    public enum NumberFormat {
        NORMAL,
        SCIENTIFIC,
        ENGINEERING,
    }
    
    public enum AngleFormat {
        RADIAN,
        DEGREE,
    }
    
    public enum Complex {
        REAL,
        RECTANGULAR,
        POLAR,
        AUTOCOMPLEX,
    }
    
    public enum Units {
        SI,
        ENGLISH,
    }
	
	public String getName();
	
	public void release() 
	throws TIMathException;
	
	public String eval(String equation)
	throws TIMathException;
	
	/**
	 * The Future's TIMathAns carries a failure through error() instead of throwing it.
	 */
	public Future<TIMathAns> evalLater(String equation);
	
	public String[] eval(String[] equations)
	throws TIMathException;
	
	public Future<TIMathAns[]> evalLater(String[] equations);
	
	public void setDefaultModes();
	
	public void setComputationMode(Computation mode);
	public Computation getComputationMode();
	
	public void setNumberFormatMode(NumberFormat mode);
	public NumberFormat getNumberFormatMode();
	
	public void setAngleFormatMode(AngleFormat mode);
	public AngleFormat getAngleFormatMode();
	
	public void setComplexMode(Complex mode);
	public Complex getComplexMode();
	
	public void setUnitsMode(Units mode);
	public Units getUnitsMode();
}
