/*
 * Holds a DefaultJavaNumberFormatter built for the given value class and passes both string
 * conversions to it, so the NumberFormatter settings inherited by this object are not used.
 */
package com.ti.eps.calc.math;

import com.ti.eps.calc.java.math.DefaultJavaNumberFormatter;

import java.text.ParseException;

import javax.swing.text.NumberFormatter;

public class DefaultNumberFormatter extends NumberFormatter {
	
	/**
	 * The formatter that actually does the work, created once in the constructor.
	 */
	NumberFormatter defaultNumberFormatter;
	
	public DefaultNumberFormatter(Class type) {
		this.defaultNumberFormatter = new DefaultJavaNumberFormatter(type);
	}

	public String valueToString(Object arg0) throws ParseException {
		return this.defaultNumberFormatter.valueToString(arg0);
	}

	public Object stringToValue(String arg0) throws ParseException {
		return this.defaultNumberFormatter.stringToValue(arg0);
	}
	
	

}
