package com.ti.eps.calc.ti73.math.equation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.equation.FractionEquationIterator;
import com.ti.eps.calc.z80.math.Z80MathContext;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import org.junit.Test;

/** Equations as a TI-73 sends them: one char a token byte. */
public class EquationTest {

    private static final MathContext MC = Z80MathContext.getInstance();

    private static Equation parse(String tokens) {
        byte[] bytes = new byte[tokens.length()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) tokens.charAt(i);
        }
        return new Equation(new ByteArrayInputStream(bytes));
    }

    private static double eval(String tokens) {
        return parse(tokens).evaluate(new HashMap<>(), MC).doubleValue();
    }

    @Test
    public void tokensEvaluateAndPrintBack() {
        // 2*4+3, with 0x82 for * and 0x70 for +
        Equation equation = parse("2\u00824p3");
        assertEquals(11.0, equation.evaluate(new HashMap<>(), MC).doubleValue(), 0);
        assertEquals("2*4+3", equation.getAsString());
        // 0xCB is the TI-73's ^, 0xB0 its negation
        assertEquals(-8.0, eval("\u00b02\u00cb3"), 0);
    }

    @Test
    public void fractionNumbersAndFractionsOfTerms() {
        // 1/2+1/3: 0xF0 is the fraction bar
        Equation sum = parse("1\u00f02p1\u00f03");
        assertEquals(5.0 / 6, sum.evaluate(new HashMap<>(), MC).doubleValue(), 1e-12);
        assertEquals("1\uF01E2+1\uF01E3", sum.getAsString());
        FractionEquationIterator it = sum.fractionIterator();
        // Skips the unit element, which comes before the numerator.
        it.next();
        assertTrue(it.isUnit());
        assertEquals("1", it.next());
        assertTrue(it.isNumerator());
        // 1 1/2: 0xEF between the whole part and the fraction
        assertEquals(1.5, eval("1\u00ef1\u00f02"), 0);
        // TI-73 fractions print in the same text the host uses for typed fractions.
        assertEquals("1\u24231\uF01E2", parse("1\u00ef1\u00f02").getAsString());
        // (1+2)/3
        assertEquals(1.0, eval("\u00101p2\u0011\u00f03"), 1e-12);
    }

    @Test
    public void functionBracketClosedByEndOfInput() {
        // 0xC2 is sin(, 0x11 the closing bracket
        assertEquals(Math.sin(30), eval("\u00c230"), 1e-12);
        assertEquals(Math.sin(30) + 1, eval("\u00c230\u0011p1"), 1e-12);
        assertEquals("sin(30)", parse("\u00c230").getAsString());
    }

    @Test
    public void parseErrorsAndEmptyInput() {
        // For a token sequence the parser rejects, getAsString returns the parser's message
        // instead of the equation.
        Equation bad = parse("2pq");
        assertFalse(bad.isValid());
        assertTrue(bad.getAsString().startsWith("Encountered"));
        try {
            bad.evaluate(new HashMap<>(), MC);
            fail("an unrecognized equation must not evaluate");
        } catch (IllegalStateException expected) {
        }
        // An empty stream is a valid, empty equation, not an error.
        Equation empty = parse("");
        assertTrue(empty.isEmpty());
        assertTrue(empty.isValid());
        assertEquals("", empty.getAsString());
    }
}
