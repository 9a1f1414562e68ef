/*
 * Abstract base for calculator numbers. Subclasses supply the numeric conversions, the NaN and
 * infinity tests and a formatter, and formatting and ordering are built on those. The fraction
 * accessors throw IllegalStateException unless a subclass overrides them, so isFraction should be
 * checked first.
 */
package com.ti.eps.calc.math;

import java.text.ParseException;

import javax.swing.text.NumberFormatter;

public abstract class MathNumber extends Number implements Comparable {
	public final static String NaN = "NaN"; //$NON-NLS-1$

	public abstract NumberFormatter getNumberFormatter();

	public String toFormattedString() {
		try {
			// If the formatter throws ParseException, the text Invalid is returned instead.
			return getNumberFormatter().valueToString(this);
		} catch (ParseException e) {
			return "Invalid"; //$NON-NLS-1$
		}
	}

	public abstract int intValue();
	public abstract long longValue();
	public abstract float floatValue();
	public abstract double doubleValue();
	public abstract byte byteValue();
	public abstract short shortValue();
	
	public abstract boolean isNaN();
	public abstract boolean isInfinite();
	
	public boolean isFraction() {
		return false;
	}
	
	public String getFractionSign() {
		throw new IllegalStateException("Not A Fraction"); //$NON-NLS-1$
	}
	
	public String getFractionUnit() { 
		throw new IllegalStateException("Not A Fraction"); //$NON-NLS-1$
	}
	
	public String getFractionNumerator() {
		throw new IllegalStateException("Not A Fraction"); //$NON-NLS-1$
	}
	
	public String getFractionDenominator() {
		throw new IllegalStateException("Not A Fraction"); //$NON-NLS-1$
	}

	public String toUniFractionString() {
		throw new IllegalStateException("Not A Fraction"); //$NON-NLS-1$
		
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(Object o) {
		// Both values are compared as doubles using Double.compareTo, so NaN sorts above every
		// other value and -0.0 sorts below 0.0. A non-Number argument throws
		// IllegalArgumentException, and a null argument throws NullPointerException while building
		// the message.
		if (o instanceof Number) {
			double x1 = this.doubleValue();
			double x2 = ((Number)o).doubleValue();
			return new Double(x1).compareTo(new Double(x2));
		}
		else
			throw new IllegalArgumentException("Cant compare MathNumber with " + o.getClass()); //$NON-NLS-1$
	}

}
