package com.ti.eps.calc.math;

import java.util.Comparator;

/**
 * Orders numbers of any kind (MathNumbers of any device, or plain Numbers) by value; NaN sorts
 * above every other value.
 */
public class MathNumberComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		// A non-Number argument throws ClassCastException. -0.0 sorts below 0.0.
		return Double.compare(((Number) o1).doubleValue(), ((Number) o2).doubleValue());
	}
}
