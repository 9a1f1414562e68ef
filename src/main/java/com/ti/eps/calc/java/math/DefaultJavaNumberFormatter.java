/*
 * Formats numbers for display in one of three layouts chosen by magnitude. Values of 1e10 and
 * above use scientific notation with up to ten fraction digits, values of 0.0001 and below use
 * scientific notation with up to four, and values in between use grouped decimal with a fraction
 * length that shrinks as the value grows. Parsing text back goes through NumberFormatter with
 * Double as the value class.
 */
package com.ti.eps.calc.java.math;

import com.ti.eps.calc.math.MathContext;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.text.NumberFormatter;

public class DefaultJavaNumberFormatter extends NumberFormatter {

	private static final double LARGE_EXP_CUTOFF = 1e10;
	private static final String LARGE_EXP_PATTERN = "0.##########E0";
	private static final DecimalFormat LARGE_EXP_FORMATTER = new DecimalFormat(LARGE_EXP_PATTERN);

	private static final double SMALL_EXP_CUTOFF = 0.0001;
	private static final String SMALL_EXP_PATTERN = "0.####E0";
	private static final DecimalFormat SMALL_EXP_FORMATTER = new DecimalFormat(SMALL_EXP_PATTERN);

	private static final String NORMAL_EXP_PATTERN = "#,##0.####";
	private static final DecimalFormat NORMAL_EXP_FORMATTER = new DecimalFormat(NORMAL_EXP_PATTERN);

	private static final int MAX_DIGITS = 10;
	private static final int MIN_INT_DIGITS = 1;

	private static final MathContext mathContext = JavaMathContext
	.getInstance();


	/**
	 * @param c
	 */
	public DefaultJavaNumberFormatter(Class c) {
		super();
		setValueClass(c);
	}

	public String valueToString(Object value) throws ParseException {
		setValueClass(Double.class);

		// A fresh English-locale format is built on every call, so the decimal point and grouping
		// comma do not depend on the default locale.
		DecimalFormat df = (DecimalFormat) DecimalFormat
		.getInstance(Locale.ENGLISH);
		// Formatting the BigDecimal built from a finite value's text avoids the binary rounding noise
		// that formatting the double would add.
		double raw = ((Number) value).doubleValue();
		Number bd = (Double.isNaN(raw) || Double.isInfinite(raw)) ? (Number) value
				: new BigDecimal(value.toString());

		// Only the magnitude chooses the layout; the sign is carried by bd.
		double dValue = Math.abs(((Number) value).doubleValue());

		String val = null;
		if (dValue >= LARGE_EXP_CUTOFF) {
			df.applyPattern(LARGE_EXP_PATTERN);
			val = df.format(bd);
		} else if (dValue <= SMALL_EXP_CUTOFF) {
			df.applyPattern(SMALL_EXP_PATTERN);
			val = df.format(bd);
		} else {
			df.applyPattern(NORMAL_EXP_PATTERN);
			df.setMinimumIntegerDigits(MIN_INT_DIGITS);

			int ord = 0;
			if (dValue >= 1) {
				// ord grows with the magnitude as reported by the engine's log. Each step removes
				// one fraction digit, and Math.max stops the count from going below zero.
				ord = mathContext.getMathEngine().log(new DoubleMathNumber(dValue), mathContext).intValue();

				df.setMaximumFractionDigits(Math.max((MAX_DIGITS - 1) - ord, 0));
			} else {
				// Below 1 the fraction may use nine digits; the # digits drop trailing zeros, so
				// 0.5 still shows as 0.5.
				df.setMaximumFractionDigits(MAX_DIGITS - 1);
			}
			val = df.format(bd);
		}
		// Zero falls in the small layout and formats as 0E0, which this step trims to 0.
		if( val.endsWith("E0")) {
			val = val.substring(0,val.length() - 2);
		}
		// Negative zero formats as -0E0 and is trimmed to -0 by the previous step; it is rewritten
		// here, so it reads 0.0 while positive zero reads 0.
		if(val.equals("-0")) {
			val = "0.0";
		}
		return val;
	}

	/**
	 * @see javax.swing.text.NumberFormatter#stringToValue(String)
	 */
	public Object stringToValue(String string) throws ParseException {
		// Parsed text is converted to Double rather than to the class given to the constructor.
		setValueClass(Double.class);
		return super.stringToValue(string);
	}
}
