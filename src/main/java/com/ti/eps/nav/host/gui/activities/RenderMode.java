/*
 * Offers three ways to show a number: as a fraction, a percentage or a decimal. Each constant
 * carries a converter that rounds through getPercentage to hundredths, and a label looked up from
 * the messages when the constant is created.
 */
package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.calc.fixedPoint.math.FixedPointMathContext;
import com.ti.eps.calc.fixedPoint.math.FixedPointMathEngine;
import com.ti.eps.calc.fixedPoint.math.FixedPointNumber;
import com.ti.eps.calc.java.math.DoubleMathNumber;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.nav.host.MessageUtils;

/**
 * RenderMode
 */
public enum RenderMode {

	FRACTION  (
			"viewFraction",
		new MathNumberConverter() {
			// A value that is not already a fraction becomes hundredths. For 2.375, w = 2 and fr =
			// 38, so the value is built from 238 over 100.
			public MathNumber getMathNumber(final MathNumber mn) {
				if (!mn.isFraction()) {
					int w = (int)Math.floor(mn.doubleValue());
					int fr = getPercentage(mn.doubleValue() - w);
					int denom = 100;
					return new FixedPointNumber(0, w * denom + fr, denom);
				} else
					return mn;
			}
		}),

	PERCENTAGE(
			"viewPercentage",
		new MathNumberConverter() {
			public MathNumber getMathNumber(final MathNumber mn) {
				return new DoubleMathNumber(mn.doubleValue()) {
					public String toString() {
						// Only the text is rounded. 0.256 shows as 26%, while the wrapped double
						// keeps its full value.
						int fr = getPercentage(mn.doubleValue());
						return fr + "%";
					}
				};
			}
		}),

	DECIMAL   (
			"viewDecimal",
		new MathNumberConverter() {
			public MathNumber getMathNumber(final MathNumber mn) {
				// Rounds to whole hundredths, then divides by 100, so 0.256 becomes 26 and then
				// 0.26.
				int p = getPercentage(mn.doubleValue());
				FixedPointNumber fpn = new FixedPointNumber(p);
				return (MathNumber)FixedPointMathEngine.getInstance().
						divide(fpn, 100, FixedPointMathContext.getInstance());
			}
		});

	final MathNumberConverter mathNumberConverter;
	final String label;

	/**
	 * 
	 * @param key
	 * @param mathNumberConverter
	 */
	RenderMode(String key, MathNumberConverter mathNumberConverter) {
		this.label = MessageUtils.lookupMessage(
				"activities.estimation.toolbar." + key + ".label");
		this.mathNumberConverter = mathNumberConverter;
	}

	private static int getPercentage(double fraction) {
		// Rounds half up to a whole percent, but 0.99 up to just under 0.999 is held at 99. So
		// 0.995 gives 99, not 100, and 0.999 to 1 gives 100.
		double split = 100 * fraction + 0.5;
		if (fraction >= 0.999 && fraction <= 1)
			split = 100;
		else if (fraction >= 0.99 && fraction < 0.999)
			split = 99;
		return (int)Math.floor(split);
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return label;
	}

	/**
	 * @return the mathNumberConverter
	 */
	public MathNumberConverter getMathNumberConverter() {
		return mathNumberConverter;
	}

	/**
	 * MathNumberConverter
	 */
	public interface MathNumberConverter {
		public MathNumber getMathNumber(MathNumber mn);
	}

}
