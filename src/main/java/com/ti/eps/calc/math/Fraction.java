/*
 * Represents a fraction as a long numerator and denominator and builds one either from two longs
 * or from a double. The two-long form moves the sign to the numerator and divides out the GCD. The
 * double form finds an approximation by continued fraction expansion and then passes the result to
 * the two-long form to reduce it.
 */
package com.ti.eps.calc.math;

public class Fraction {

	private static final int MAX_NUM_FRAC_LOOPS = 20;
	private static final int MAX_DENOM = 10000;

	private final long numerator;
	private final long denominator;

	private Fraction(long numerator, long denominator) {
		// The sign always ends up on the numerator, so (3, -4) is stored as -3/4.
		this.numerator = (denominator < 0) ? -numerator : numerator;
		this.denominator = Math.abs(denominator);
	}

	public long getNumerator() {
		return numerator;
	}

	public long getDenominator() {
		return denominator;
	}

	public static Fraction createFraction(long numerator, long denominator) {
		if (denominator == 0) {
			throw new IllegalArgumentException("0 denominator not allowed");
		}

		// A numerator of 0 gives a GCD equal to the denominator, so 0/5 becomes 0/1; for 6/4 the
		// GCD is 2, giving 3/2.
		long gcd = getGCD(Math.abs(numerator), denominator);
		numerator /= gcd;
		denominator /= gcd;

		return new Fraction(numerator, denominator);
	}

	public static Fraction createFraction(double number) throws IllegalArgumentException {
		// Continued fraction expansion; stops once the approximation no longer improves
		double magnitude = Math.abs(number);
		final double THRESHOLD = Long.MAX_VALUE;
		if (magnitude > THRESHOLD)
			throw new IllegalArgumentException("The mangnitude can only go up to the max long");
		if (Double.isNaN(magnitude))
			throw new IllegalArgumentException("Can't convert NaN to fraction");

		// numerators of the two preceding convergents
		long ba = 0;
		long aa = 1;

		// denominators of the two preceding convergents
		long cb = 1;
		long bb = 0;

		long a = 0;
		long b = 0;
		long c = 0;

		double ra = 1, rb = 0, rc = 0;

		long p = 0;

		double abd = Double.MAX_VALUE;
		double abd_1;

		// Only the fractional part, in the range 0 to 1, is expanded, so b starts at 0; the
		// integer part m is added back at the end as m times the denominator.
		long m = (long) magnitude;
		double fraction = magnitude - m;
		b = (long) fraction;
		ra = 1;
		rc = fraction - b;

		int count = 0;
		do {
			count++;
			abd_1 = abd;
			p = (long) (ra / rc);
			rb = rc;
			rc = ra - p * rc;
			a = b * aa + ba;
			c = b * bb + cb;
			// The loop stops when the error stops shrinking or c leaves 1..MAX_DENOM. At that
			// point ba/cb holds the previous convergent. For 0.5, the second pass gives 1/2 with
			// error 0, the third pass is worse, and 1/2 is returned.
			abd = Math.abs(fraction - (double) a / c);
			b = p;
			ra = rb;
			ba = aa;
			cb = bb;
			aa = a;
			bb = c;
			// Passing 20 iterations throws instead of returning the best fraction so far.
			if (count == MAX_NUM_FRAC_LOOPS) {
				throw new IllegalArgumentException("Too many loops in computing the fraction");
			}
		} while ((abd_1 > abd) && (c <= MAX_DENOM && c > 0));

		// the previous convergent is the best one found
		return createFraction((number < 0 ? -1L : 1L) * (ba + m * cb), cb);
	}

	/**
	 * Uses Euclid's algorithm; number2 must not be zero or the first % throws ArithmeticException.
	 */
	public static long getGCD(long number1, long number2) {
		long remainder = number1 % number2;
		while (remainder != 0) {
			number1 = number2;
			number2 = remainder;
			remainder = number1 % number2;
		}

		return number2;
	}

	public static long getLCM(long number1, long number2) {
		// Multiplies before dividing, so 4 and 6 give 24 / 2 = 12.
		return (number1 * number2) / getGCD(number1, number2);
	}
}
