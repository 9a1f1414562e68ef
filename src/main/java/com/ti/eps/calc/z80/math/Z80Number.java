package com.ti.eps.calc.z80.math;

import com.ti.eps.calc.math.DefaultNumberFormatter;
import com.ti.eps.calc.math.MathNumber;

import java.math.BigDecimal;

import javax.swing.text.NumberFormatter;

/**
 * A TI-73 / TI-83 Plus number: a decimal real of 14 significant digits and a power of ten, or one
 * of the TI-73's simple (n/d) and mixed (w n/d) fractions. The value is held in an {@link Operand}.
 */
public class Z80Number extends MathNumber {

    private static NumberFormatter defaultNumberFormatter = new DefaultNumberFormatter(Z80Number.class);

    public static final Z80Number ZERO = new Z80Number(0.0);

    /** Fraction types in the first byte of the device format. */
    private static final int FRAC_FIRST = 0x14;
    private static final int FRAC_LAST = 0x17;
    private static final int FRAC_MIXED_BIT = 0x01;

    private final Operand operand;

    /**
     * Decimal ("-12.5", "1.5E-3"), fraction ("1/3", "2 1/4", or with the Unicode fraction and unit
     * marks) or "NaN"; any other text throws IllegalArgumentException.
     */
    public Z80Number(String value) {
        if (NaN.equals(value)) {
            operand = new Operand();
            operand.NaN = true;
        } else {
            operand = new Operand(value);
        }
    }

    /**
     * Rounded half up to 14 significant digits; NaN and the infinities give NaN, magnitudes of
     * 1E100 and over throw IllegalArgumentException.
     */
    public Z80Number(double value) {
        operand = new Operand();
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            operand.NaN = true;
            return;
        }
        try {
            MathPack.fromBigDecimal(BigDecimal.valueOf(value), operand);
        } catch (MathException e) {
            // Overflow from fromBigDecimal surfaces as IllegalArgumentException.
            throw new IllegalArgumentException("NaN");
        }
    }

    /** A copy of another Z80Number, or the double value of any other MathNumber. */
    public Z80Number(MathNumber number) {
        this(number instanceof Z80Number ? ((Z80Number) number).operand : new Z80Number(number.doubleValue()).operand);
    }

    /** The mixed fraction w n1/n2, its sign taken from w; out of the fraction limits it is a real. */
    public Z80Number(int w, int n1, int n2) {
        operand = new Operand();
        operand.set1(w, n1, n2);
    }

    public Z80Number(Operand operand) {
        this.operand = new Operand(operand);
    }

    /**
     * Reads the 9-byte device form at offset: byte 0 holds the sign (0x80) and the type, a real
     * has its exponent biased by 0x80 in byte 1 and 14 BCD mantissa digits in bytes 2 to 8. A
     * TI-73 fraction has the digits www0nnn0dddd00 (mixed) or nnnnnn00dddd00 (simple).
     */
    public Z80Number(byte[] b, int offset) {
        operand = new Operand();
        StringBuilder digits = new StringBuilder(14);
        // Bytes 2 to 8 hold two BCD digits each, high nibble first, for 14 digits in all.
        for (int i = 2; i < 9; i++) {
            int bcd = b[offset + i] & 0xFF;
            digits.append(bcd >> 4).append(bcd & 0x0F);
        }
        int sign = b[offset] & 0x80;
        int type = b[offset] & 0x7F;
        if (type >= FRAC_FIRST && type <= FRAC_LAST) {
            // Digits 8 to 11 hold the denominator in both fraction layouts.
            int den = Integer.parseInt(digits.substring(8, 12));
            if ((type & FRAC_MIXED_BIT) != 0) {
                operand.set(sign, Integer.parseInt(digits.substring(0, 3)),
                        Integer.parseInt(digits.substring(4, 7)), den);
            } else {
                operand.set(sign, 0, Integer.parseInt(digits.substring(0, 6)), den);
            }
        } else {
            // For example, exponent byte 0x81 with digits 12500000000000 gives 12.5.
            operand.set(sign, (b[offset + 1] & 0xFF) - 0x80, Long.parseLong(digits.toString()));
        }
    }

    public Operand getOperand() {
        return operand;
    }

    /** This number rounded to the 10 digits the calculators show. */
    public Z80Number round() {
        Operand rounded = new Operand(operand);
        MathUtil.rndguard(rounded);
        return new Z80Number(rounded);
    }

    public NumberFormatter getNumberFormatter() {
        return defaultNumberFormatter;
    }

    public double doubleValue() {
        return VarConverter83.doubleFromMathPack2(operand);
    }

    public int intValue() {
        // Casts truncate toward zero and saturate at the type's range; NaN gives 0.
        return (int) doubleValue();
    }

    public long longValue() {
        return (long) doubleValue();
    }

    public float floatValue() {
        return (float) doubleValue();
    }

    public byte byteValue() {
        return (byte) doubleValue();
    }

    public short shortValue() {
        return (short) doubleValue();
    }

    public boolean isNaN() {
        return operand.NaN;
    }

    public boolean isInfinite() {
        // No Z80Number is infinite, because infinities become NaN and overflow throws.
        return false;
    }

    public boolean isFraction() {
        return !operand.NaN && operand.isFrac();
    }

    public String getFractionSign() {
        // Any set bit in the sign byte counts as negative.
        return operand.sign != 0x00 ? "-" : "";
    }

    public String getFractionUnit() {
        return Integer.toString(operand.wholenum);
    }

    public String getFractionNumerator() {
        return Integer.toString(operand.numerator);
    }

    public String getFractionDenominator() {
        return Integer.toString(operand.denominator);
    }

    public String toUniFractionString() {
        return operand.toUniString();
    }

    public String toString() {
        return operand.toString();
    }

    /** Equal values are equal, a fraction to the real it stands for as well. */
    public boolean equals(Object o) {
        if (!(o instanceof Z80Number)) {
            return false;
        }
        Operand other = ((Z80Number) o).operand;
        // The NaN flags must match before Operand.equals compares the values.
        return operand.NaN == other.NaN && operand.equals(other);
    }

    public int hashCode() {
        // Hashing the real form gives a fraction and the real it stands for the same hash, as
        // equals requires.
        return new Operand(operand).fracToDec().toString().hashCode();
    }
}
