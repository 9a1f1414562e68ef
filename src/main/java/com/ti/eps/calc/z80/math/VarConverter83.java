/*
 * Converts between Java doubles and Operand values. doubleToMathPack2 normalizes a double's
 * magnitude into the mantissa-and-exponent form, and doubleFromMathPack2 evaluates a real or
 * fraction Operand back to a double, which is what Operand.toInt uses.
 */
package com.ti.eps.calc.z80.math;

public class VarConverter83 {
    /**
     * Scales the magnitude into the range [1, 10) while counting steps; for example 0.05 takes two
     * multiplications to reach 5.0, giving exp -2. Digits from the scaled double's text fill the
     * mantissa, which is then padded with zeros to 14 digits, so 0.05 gets mant 50000000000000.
     */
    public static Operand doubleToMathPack2(final double dub) {
        double value = Math.abs(dub);
        double doubleend = value;
        int exp = 0;
        if (value != 0 && !Double.isInfinite(value)) {
            if (doubleend >= 1) {
                while (value >= 10) {
                    value *= 0.1;
                    exp++;
                }
            } else {
                while (value < 1) {
                    value *= 10.0;
                    exp++;
                }
            }
        }
        Operand o = new Operand(0, 0, 0);
        char[] numstr = String.valueOf(value).toCharArray();
        char[] mant = new char[20];
        if (doubleend == 0) {
            return o;
        }
        int mantEnd = 0;
        for (int i = 0; i < numstr.length && o.mant < 10000000000000L; i++) {
            if (numstr[i] == '.') {
                continue;
            } else {
                o.mant = (o.mant * 10) + (numstr[i] - '0');
            }
        }
        while (o.mant < 10000000000000L) {
            o.mant *= 10;
        }
        o.sign = (dub < 0) ? 0x80 : 0x00;
        o.exp = (doubleend > 1) ? exp : -exp;

        if (Double.isNaN(dub) || Double.isInfinite(dub)) {
            o.NaN = true;
        }
        return o;
    }

    public static double doubleFromMathPack2(final Operand op) {
        if (op.NaN) {
            return Double.NaN;
        }
        double value = 0;
        try {
            double mant = op.mant;
            if (op.isFrac()) {
                value = op.wholenum + ((double) op.numerator / (double) op.denominator);
            } else {
                // A real value is mant / 10^(13 - exp), so mant 12500000000000 with exp 1 gives
                // 12.5.
                value = mant / Math.pow(10, 13 - op.exp);
            }
            if (op.sign != 0) {
                value *= -1;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return 0.0;
        }
        return value;
    }
}
