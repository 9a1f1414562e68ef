package com.ti.eps.calc.java.math.equation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.java.math.JavaMathContext;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.equation.FractionEquationIterator;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** Equations as the teacher types them, parsed by the generated parser. */
public class EquationTest {

    private static final MathContext MC = JavaMathContext.getInstance();

    /**
     * X is bound upper case: the parser reads a typed x as X, as "2X+3" printing back shows.
     */
    private static double eval(String text, double x) {
        Map<String, Number> symbols = new HashMap<>();
        symbols.put("X", x);
        return new Equation(text).evaluate(symbols, MC).doubleValue();
    }

    private static String tokens(String text) {
        return new String(new Equation(text).getAsNative(DBUSDeviceCode.UNIT_83PLUS), java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    @Test
    public void typedEquationEvaluatesAndPrintsBack() {
        Equation equation = new Equation("2x+3");
        assertTrue(equation.isValid());
        assertEquals(11.0, eval("2x+3", 4), 0);
        assertEquals("2X+3", equation.getAsString());
        // the TI-83 Plus tokens: implied multiplication writes no token, + is 0x70
        assertEquals("2Xp3", tokens("2x+3"));
    }

    @Test
    public void fractionsAndMixedNumbers() {
        Equation sum = new Equation("1\uF01E2+1\uF01E3");
        assertEquals(5.0 / 6, sum.evaluate(new HashMap<>(), MC).doubleValue(), 1e-12);
        assertEquals("1\uF01E2+1\uF01E3", sum.getAsString());
        FractionEquationIterator it = sum.fractionIterator();
        // The iterator yields an empty unit element first, before the numerator.
        assertEquals("", it.next());
        assertTrue(it.isUnit());
        assertEquals("1", it.next());
        assertTrue(it.isNumerator());
        assertEquals("2", it.next());
        assertTrue(it.isDenominator());
        assertEquals("+", it.next());

        assertEquals(1.5, eval("1\u24231\uF01E2", 0), 0);
        assertEquals(-1.5, eval("-1\u24231\uF01E2", 0), 0);
        // a fraction inside a fraction is refused
        assertFalse(new Equation("(1\uF01E2)\uF01E3").isValid());
    }

    @Test
    public void functionBracketClosedByEndOfInput() {
        // Evaluation is in radians, as Math.sin(30) shows. A bracket left open is closed by the
        // end of input.
        assertEquals(Math.sin(30), eval("sin(30", 0), 1e-12);
        assertEquals(Math.sin(30) + 1, eval("sin(30)+1", 0), 1e-12);
        // The open bracket runs to the end of input, so this is sin(31), not sin(30) + 1.
        assertEquals(Math.sin(31), eval("sin(30+1", 0), 1e-12);
        assertEquals("sin(30)", new Equation("sin(30").getAsString());
        // the calculator gets the closing bracket only where it was typed
        assertEquals("\u00c230", tokens("sin(30"));
        assertEquals("\u00c230\u0011p1", tokens("sin(30)+1"));
        // An open bracket after a number multiplies implicitly: 2 × 7 = 14.
        assertEquals(14.0, eval("2(3+4", 0), 0);
    }

    @Test
    public void operatorRules() {
        // Negation binds looser than ^: -(2^2) = -4. ^ groups from the left: (2^3)^2 = 64, not 2^9
        // = 512.
        assertEquals(-4.0, eval("-2^2", 0), 0);
        assertEquals(64.0, eval("2^3^2", 0), 0);
        // A negative exponent needs no brackets: 4^-1 = 0.25.
        assertEquals(0.25, eval("X^-1", 4), 0);
        assertEquals(-6.0, eval("2*-3", 0), 0);
        assertEquals(7.0, eval("1+2*3", 0), 0);
        assertEquals(2.0, eval("log(100)+abs(-3)-int(3.5)", 0), 1e-12);
        assertEquals(2000.0, eval("2E3", 0), 0);
        Equation pole = new Equation("1/x");
        pole.evaluate(java.util.Collections.singletonMap("X", 0.0), MC);
        // The pole at X = 0 is reported only after evaluating at that point.
        assertEquals(Boolean.FALSE, pole.isContinuous());
    }

    @Test
    public void parseErrorsAsTheEditorReportsThem() {
        Equation bad = new Equation("2+*3");
        assertFalse(bad.isValid());
        assertNotNull(bad.getAsString());
        try {
            bad.evaluate(new HashMap<>(), MC);
            fail("an unrecognized equation must not evaluate");
        } catch (IllegalStateException expected) {
        }
        // an unknown character: its position and the character itself
        Equation lexical = new Equation("2$3");
        assertFalse(lexical.isValid());
        // The error index is zero-based: '$' is the second character.
        assertEquals(1, lexical.getErrorIndex());
        assertEquals('$', lexical.getErrorChar());
        // nothing typed is valid and empty
        Equation empty = new Equation("");
        assertTrue(empty.isValid());
        assertTrue(empty.isEmpty());
        assertEquals("", empty.getAsString());
    }
}
