package com.ti.eps.calc.z80.math;

import com.ti.eps.calc.math.Fraction;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The calculators' floating point routines on {@link Operand}s: 14 significant decimal digits,
 * rounded half up at the 14th, and a power of ten from -99 to 99. Each routine leaves its result
 * in its first argument.
 */
public class MathPack extends MathUtil {

    private static final java.math.MathContext DIGITS14 = new java.math.MathContext(14, RoundingMode.HALF_UP);
    /** A fraction found by realToFrac must give back the real to this many digits. */
    private static final java.math.MathContext DIGITS12 = new java.math.MathContext(12, RoundingMode.HALF_UP);

    public static void fpabs(Operand x) {
        // Only the sign byte changes, so the value becomes non-negative.
        x.sign = 0x00;
    }

    public static void fpadd(Operand x, Operand y) throws MathException {
        fromBigDecimal(toBigDecimal(x).add(toBigDecimal(y)), x);
    }

    public static void fpsub(Operand x, Operand y) throws MathException {
        fromBigDecimal(toBigDecimal(x).subtract(toBigDecimal(y)), x);
    }

    static void fpmult(Operand x, Operand y) throws MathException {
        fromBigDecimal(toBigDecimal(x).multiply(toBigDecimal(y)), x);
    }

    public static void fpdiv(Operand x, Operand y) throws MathException {
        BigDecimal divisor = toBigDecimal(y);
        if (divisor.signum() == 0) {
            throw new MathException("DIVIDE BY 0");
        }
        // The rounding context is required: without one, a quotient such as 1/3 that never
        // terminates would throw ArithmeticException.
        fromBigDecimal(toBigDecimal(x).divide(divisor, DIGITS14), x);
    }

    /** Rounds toward minus infinity to an integer. */
    static void fpfloor(Operand x) throws MathException {
        // FLOOR, not truncation: -2.5 gives -3.
        fromBigDecimal(toBigDecimal(x).setScale(0, RoundingMode.FLOOR), x);
    }

    /**
     * Turns a real into the simple fraction it stands for, in place and reduced, e.g.
     * .33333333333333 becomes 1/3. Integers, NaN and reals with no fraction within the
     * calculator's limits (numerator up to 999999, denominator up to 1000) stay as they are.
     */
    public static void realToFrac(Operand x) {
        if (x.NaN || !x.isReal() || x.mant == 0) {
            return;
        }
        BigDecimal value = toBigDecimal(x).abs();
        Fraction f;
        try {
            // A double may not give back the exact fraction, so the match is checked again with
            // BigDecimal below.
            f = Fraction.createFraction(value.doubleValue());
        } catch (IllegalArgumentException e) {
            return;
        }
        long num = f.getNumerator();
        long den = f.getDenominator();
        if (den == 1 || den > 1000 || num > 999999 || num == 0) {
            return;
        }
        // Comparing at 12 digits lets the 14-digit .33333333333333 match 1/3, as both round to
        // .333333333333.
        BigDecimal back = BigDecimal.valueOf(num).divide(BigDecimal.valueOf(den), DIGITS12);
        if (back.compareTo(value.round(DIGITS12)) == 0) {
            // The sign stays in x.sign; num and den are positive.
            x.set(x.sign, 0, (int) num, (int) den);
        }
    }

    /** The value of a real operand; the mantissa holds its leading digit at 10^13. */
    static BigDecimal toBigDecimal(Operand x) {
        // For example, mant 12500000000000 with exp 1 gives 12500000000000E-12 = 12.5.
        BigDecimal value = BigDecimal.valueOf(x.mant, 13 - x.exp);
        return (x.sign & 0x80) != 0 ? value.negate() : value;
    }

    /**
     * Stores a value in x as a normalised real, rounded to 14 digits. Values under 1E-99 become 0
     * and those of 1E100 and over are an overflow.
     */
    static void fromBigDecimal(BigDecimal value, Operand x) throws MathException {
        value = value.round(DIGITS14);
        // This is the power of ten of the leading digit: 12.5 has precision 3 and scale 1, so exp
        // is 1.
        int exp = value.precision() - value.scale() - 1;
        if (value.signum() == 0 || exp < -99) {
            // Zero and underflow are both stored as a positive zero.
            x.set(0x00, 0, 0L);
            return;
        }
        if (exp > 99) {
            throw new MathException("OVERFLOW");
        }
        // Places the leading digit at 10^13. The 14-digit rounding above makes this exact, so
        // UNNECESSARY never throws.
        long mant = value.abs().scaleByPowerOfTen(13 - exp).setScale(0, RoundingMode.UNNECESSARY).longValueExact();
        x.set(value.signum() < 0 ? 0x80 : 0x00, exp, mant);
    }
}
