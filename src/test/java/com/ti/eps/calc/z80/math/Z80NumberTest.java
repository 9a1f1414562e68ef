package com.ti.eps.calc.z80.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathConverter;
import com.ti.eps.calc.math.MathEngine;
import com.ti.eps.calc.math.MathNumber;

import org.junit.Test;

/** The TI-73 / TI-83 Plus number: text, device bytes, 14-digit rounding and bad input. */
public class Z80NumberTest {

    private static final MathContext MC = Z80MathContext.getInstance();
    private static final MathEngine ENGINE = MC.getMathEngine();

    @Test
    public void oneThirdIsShownAsTheFractionAndIsWorthFourteenDigits() {
        MathNumber third = MC.parseMathNumber("1/3");
        assertTrue(third.isFraction());
        assertEquals("1/3", third.toString());
        // The fraction is kept exact for display but converts to 14 significant digits.
        assertEquals(".33333333333333", new Operand(((Z80Number) third).getOperand()).fracToDec().toString());
        assertEquals(1 / 3.0, third.doubleValue(), 1e-14);
    }

    @Test
    public void aNegativeNumeratorBelowOneKeepsItsSign() {
        // The numerator's sign survives even though its magnitude is below one: -0.5 / 2 = -0.25.
        assertEquals(-0.25, MC.parseMathNumber("-0.5/2").doubleValue(), 0);
    }

    @Test
    public void converterWritesAndReadsBackTheNineByteForm() {
        MathConverter converter = Z80MathConverter.getInstance();
        byte[] bytes = converter.deviceFromMathNumber(MC.parseMathNumber("-12.5"));
        // -12.5 is 1.25 × 10^1. 0x80 marks it negative, the exponent is 0x80 + 1, and the digits
        // follow two per byte.
        assertArrayEquals(new byte[] {(byte) 0x80, (byte) 0x81, 0x12, 0x50, 0, 0, 0, 0, 0}, bytes);
        assertEquals(-12.5, converter.mathNumberFromDevice(bytes, 0).doubleValue(), 0);
    }

    @Test
    public void readsTheNineByteDeviceForm() {
        // The 0x7F at offset 0 makes the read start at a nonzero offset.
        byte[] list = {0x7F, (byte) 0x80, (byte) 0x81, 0x12, 0x50, 0, 0, 0, 0, 0, // -12.5 at offset 1
                0x15, 0x00, 0x00, 0x20, 0x00, 0x30, 0x00, 0x04, 0x00};              // TI-73 2 3/4
        assertEquals(-12.5, new Z80Number(list, 1).doubleValue(), 0);
        assertEquals("-12.5", new Z80Number(list, 1).toString());
        Z80Number mixed = new Z80Number(list, 10);
        assertTrue(mixed.isFraction());
        assertEquals("2 3/4", mixed.toString());
        // Exponent 0x7D is 0x80 - 3: 1.0 × 10^-3.
        assertEquals(".001", new Z80Number(new byte[] {0, 0x7D, 0x10, 0, 0, 0, 0, 0, 0}, 0).toString());
    }

    @Test
    public void roundsHalfUpAtTheFourteenthDigit() {
        // The 14th digit rounds half up: 2/3 ends in 7.
        assertEquals(".66666666666667", new Z80Number(2 / 3.0).toString());
        assertEquals(".66666666666667", ENGINE.divide(2, 3, MC).toString());
        assertEquals("1.0000000000001", new Z80Number(1.00000000000005).toString());
        // Rounding can carry into a new digit: 9.99999999999995 becomes 10.
        assertEquals("10", new Z80Number(9.99999999999995).toString());
        // Small values switch to E notation.
        assertEquals("1E-5", new Z80Number(0.00001).toString());
        // the display rounds to 10 digits
        assertEquals("1.234567891", new Z80Number("1.23456789051").round().toString());
    }

    @Test
    public void badTextDivisionByZeroAndOverflow() {
        // Bad text, division by zero in text, an empty string and an exponent past 99 all throw
        // IllegalArgumentException.
        for (String bad : new String[] {"abc", "1..2", "1/0", "1/2/3", "", "1E100"}) {
            try {
                new Z80Number(bad);
                fail(bad);
            } catch (IllegalArgumentException expected) {
            }
        }
        assertTrue(MC.parseMathNumber("NaN").isNaN());
        // Infinity, arithmetic division by zero and overflow give NaN rather than throwing, and
        // NaN carries through addition.
        assertTrue(new Z80Number(Double.POSITIVE_INFINITY).isNaN());
        assertTrue(((MathNumber) ENGINE.divide(1, 0, MC)).isNaN());
        assertTrue(((MathNumber) ENGINE.divide(MC.parseMathNumber("1/2"), 0, MC)).isNaN());
        assertTrue(((MathNumber) ENGINE.mult(new Z80Number("9E99"), 10, MC)).isNaN());
        assertTrue(((MathNumber) ENGINE.add(MC.parseMathNumber("NaN"), 1, MC)).isNaN());
        // NaN equals nothing, zero included.
        assertFalse(MC.parseMathNumber("NaN").equals(Z80Number.ZERO));
    }
}
