package com.ti.eps.calc.z80.math.equation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.z80.math.Z80MathContext;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;

/** Equations as a TI-83 Plus sends them: one char a token byte. */
public class EquationTest {

    private static final MathContext MC = Z80MathContext.getInstance();

    private static Equation parse(String tokens) {
        byte[] bytes = new byte[tokens.length()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) tokens.charAt(i);
        }
        return new Equation(new ByteArrayInputStream(bytes));
    }

    private static double eval(String tokens, double x) {
        // X is bound as a Double.
        return parse(tokens).evaluate(Collections.singletonMap("X", x), MC).doubleValue();
    }

    @Test
    public void tokensEvaluateAndPrintBack() {
        // 2X+3, with 0x70 for +
        Equation equation = parse("2Xp3");
        assertEquals(11.0, equation.evaluate(Collections.singletonMap("X", 4.0), MC).doubleValue(), 0);
        assertEquals("2X+3", equation.getAsString());
        // 0xF0 is ^, 0xB0 negation, 0x0D squared, 0x0C inverse, 0xC1 10^(
        assertEquals(-4.0, eval("\u00b02\u00f02", 0), 0);
        assertEquals(16.0, eval("X\r", 4), 0);
        assertEquals(0.25, eval("X\f", 4), 0);
        assertEquals(100.0, eval("\u00c12", 0), 0);
        // 10^( prints with its bracket closed.
        assertEquals("10^(2)", parse("\u00c12").getAsString());
        // 2E-3: 0x3B is the exponent mark, 0xB0 its sign
        assertEquals(0.002, eval("2;\u00b03", 0), 1e-15);
    }

    @Test
    public void fractions() {
        // 1 n/d 2 + 1 n/d 3, n/d being 0xEF 0x2E
        Equation sum = parse("1\u00ef.2p1\u00ef.3");
        assertEquals(5.0 / 6, sum.evaluate(new HashMap<>(), MC).doubleValue(), 1e-12);
        // Prints the same text the host uses for typed fractions.
        assertEquals("1\uF01E2+1\uF01E3", sum.getAsString());
        // The tagged text separates the whole part, the numerator and the denominator.
        assertEquals("<fraction>1<numerator>1<denominator>2</fraction>",
                parse("1\u00ef/1\u00ef.2").fractionIterator().getEquation());
    }

    @Test
    public void functionBracketClosedByEndOfInput() {
        assertEquals(Math.sin(30), eval("\u00c230", 0), 1e-12);
        assertEquals(Math.sin(30) + 1, eval("\u00c230\u0011p1", 0), 1e-12);
        assertEquals("sin(30)", parse("\u00c230").getAsString());
    }

    @Test
    public void parseErrors() {
        // For rejected tokens, getAsString returns the parser's message instead of the equation.
        Equation bad = parse("2pq");
        assertFalse(bad.isValid());
        assertTrue(bad.getAsString().startsWith("Encountered"));
        try {
            bad.evaluate(new HashMap<>(), MC);
            fail("an unrecognized equation must not evaluate");
        } catch (IllegalStateException expected) {
        }
    }
}
