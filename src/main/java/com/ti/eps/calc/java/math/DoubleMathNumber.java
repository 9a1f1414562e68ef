package com.ti.eps.calc.java.math;

import com.ti.eps.calc.math.DefaultNumberFormatter;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathEngine;
import com.ti.eps.calc.math.MathNumber;

import javax.swing.text.NumberFormatter;

public class DoubleMathNumber extends MathNumber {

	private static final char UNI_FRAC_CHAR = '\uf01e';
	private static final char UNI_UNIT_CHAR = '\u2423';

	private static NumberFormatter defaultNumberFormatter = new DefaultNumberFormatter(Double.class);

	public static final DoubleMathNumber ZERO = new DoubleMathNumber(0.0);
	private Double dNumber;

	/**
	 * Only the literal "NaN" becomes NaN here; other strings without a fraction mark go to Double
	 * parsing, which throws on bad text.
	 */
	public DoubleMathNumber( String value ) {
		if (value.equals("NaN")) {
			dNumber = new Double(Double.NaN);
		} else if ((value.indexOf(UNI_FRAC_CHAR) > 0)
				|| (value.indexOf('/') > 0)) {
			parseFractionString(value);
		} else
			dNumber = new Double(value);
	}

	public DoubleMathNumber( double dValue ) {
		dNumber = new Double(dValue);
	}
	public NumberFormatter getNumberFormatter() {
		return defaultNumberFormatter ;
	}
	public int intValue() {
		return dNumber.intValue();
	}

	public long longValue() {
		return dNumber.longValue();
	}

	public float floatValue() {
		return dNumber.floatValue();
	}

	public double doubleValue() {
		return dNumber.doubleValue();
	}

	public byte byteValue() {
		return dNumber.byteValue();
	}

	public short shortValue() {
		return dNumber.shortValue();
	}

	public boolean isNaN() {
		return dNumber.isNaN();
	}

	public boolean isInfinite() {
		return dNumber.isInfinite();
	}

	public String toString() {
		return dNumber.toString();
	}

	public int hashCode() {
		return dNumber.hashCode();
	}

	/**
	 * Parse input string for a fraction, this can take the form of integer unit
	 * fraction integer frac integer fraction</br> integer is an Integer</br>
	 * fraction is a fraction of two integers
	 *
	 * @param strNum
	 *            String
	 */
	private void parseFractionString(String strNum) {
		// The ASCII form is "w n/d" with a space between the whole part and the fraction; the
		// Unicode fraction mark switches both separators to the Unicode pair.
		String fracChars = "/";
		String unitChars = " ";

		if (strNum.indexOf(UNI_FRAC_CHAR) > 0) {
			fracChars = new String(new char[] { UNI_FRAC_CHAR });
			unitChars = new String(new char[] { UNI_UNIT_CHAR });
		}
		MathContext mathContext = JavaMathContext.getInstance();
		try {
			String rStr = "";
			String uStr = "";
			String iStr = "";

			String[] fracStrings = strNum.split(fracChars);
			if (fracStrings.length == 2) {
				if (fracStrings[0].indexOf(unitChars) > 0) {
					String[] uStrAr = fracStrings[0].split(unitChars);
					if (uStrAr.length != 2)
						throw new IllegalArgumentException(
						"NaN");
					// The unit part must be an integer
					iStr = uStrAr[0];
					rStr = uStrAr[1];
					// The whole part must lie within tolerance of an integer, so "1.5 1/2" is
					// rejected and becomes NaN.
					if( !mathContext.isInErrorTolerance(new Double(iStr), (new Double(iStr)).intValue() )) {
						throw new RuntimeException("Only integer units are allowed");
					}
				} else {
					rStr = fracStrings[0];
					iStr = "0";
				}

				double unit = 1d;
				Number iStrVal = new Double(iStr);
				Number rStrVal = new DoubleMathNumber(rStr);
				Number denVal = new DoubleMathNumber(fracStrings[1]);
				MathEngine me = mathContext.getMathEngine();

				// The sign is taken before abs, so "-2 1/4" parses as -(2 + 0.25) = -2.25, not -2
				// + 0.25.
				unit = sign(iStrVal, rStrVal, denVal);

				// Make sure we don't factor in the unit sign if it exists
				if (iStrVal.doubleValue() < 0) {
				 iStrVal = new Double(Math.abs(iStrVal.doubleValue()));
				}
				Number frac = me.abs( me.divide(rStrVal, denVal, mathContext), mathContext );
				iStrVal = me.add(iStrVal, frac, mathContext);

				if( unit < 0) {
					iStrVal = me.mult(unit, iStrVal, mathContext);

				}
				dNumber = new Double(iStrVal.doubleValue());

			} else {

				throw new IllegalArgumentException("NaN");
			}
		} catch (Throwable t) {
			dNumber = new Double(Double.NaN);
		}
	}

	/**
	 * Get the sign of the values. Casses handles discontinuities.
	 *
	 * @param iStrVal
	 *            Number Unit value
	 * @param rStrVal
	 *            Number Fraction value
	 * @param denVal
	 *            Number Denominator Value
	 * @return double The sign 1.0 means positive -1.0 means negative
	 */
	private double sign(Number iStrVal, Number rStrVal, Number denVal) {

		double usign = iStrVal.doubleValue();
		double rsign = rStrVal.doubleValue();
		double dsign = denVal.doubleValue();
		double sign = 1.0;
		// With no whole part, the sign comes from numerator times denominator; 0/5 gives 0, which
		// does no harm since the value is 0.
		if( usign == 0.0 ) {
			sign = Math.signum(rsign) * Math.signum(dsign);
			return sign;
		} else {
			sign  = Math.signum(rsign) * Math.signum(dsign);
			// A zero numerator must not wipe out the sign of the whole part, so "-3 0/4" stays -3.
			if( sign == 0.0 ) sign = 1.0;
			sign *= Math.signum(usign);
			return sign;
		}
	}
}
