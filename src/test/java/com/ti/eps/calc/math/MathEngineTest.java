package com.ti.eps.calc.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.eps.calc.fixedPoint.math.FixedPointMathContext;
import com.ti.eps.calc.fixedPoint.math.FixedPointMathEngine;
import com.ti.eps.calc.fixedPoint.math.FixedPointNumber;
import com.ti.eps.calc.java.math.DoubleMathNumber;
import com.ti.eps.calc.java.math.JavaMathContext;
import com.ti.eps.calc.z80.math.MathPack;
import com.ti.eps.calc.z80.math.Operand;
import com.ti.eps.calc.z80.math.Z80MathContext;
import com.ti.eps.calc.z80.math.Z80Number;
import com.ti.eps.nav.host.gui.utilities.stackPlot.DefaultStackPlotModel;
import com.ti.eps.nav.host.model.quickpoll.QuickPollNumber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The engines and contexts as the host uses them, and the fraction and comparison rules. */
public class MathEngineTest {

    private static final MathContext MC = Z80MathContext.getInstance();
    private static final MathEngine ENGINE = MC.getMathEngine();

    @Test
    public void stackPlotWindowIsRepairedAndStepped() {
        // as the estimation table's decimal mode divides
        MathContext fixed = FixedPointMathContext.getInstance();
        // Decimal results print without a leading zero: 46 / 100 is ".46".
        assertEquals(".46", FixedPointMathEngine.getInstance().divide(new FixedPointNumber(46), 100, fixed).toString());

        DefaultStackPlotModel model = new DefaultStackPlotModel();
        model.setupFrequency(new FixedPointNumber(10), new FixedPointNumber(5), new FixedPointNumber(-2));
        assertEquals("12", model.getMaxFreqVal().toString());
        model.setupFrequency(new FixedPointNumber(1), new FixedPointNumber(10), new FixedPointNumber(".5"));
        assertEquals("2.5", model.getFreqVal(3).toString());
        model.setupFrequency(new FixedPointNumber(0), new FixedPointNumber(1000), new FixedPointNumber(5));
        assertEquals(new FixedPointNumber(0), model.getFreqScale());
    }

    @Test
    public void quickPollAnswersMatchAtTheTenShownDigits() {
        QuickPollNumber third = new QuickPollNumber(new Z80Number("1/3"));
        // Both round to .3333333333 at ten digits, so they are equal. hashCode must agree, so
        // equal answers group together in hash maps.
        assertEquals(third, new QuickPollNumber(new Z80Number(".33333333334")));
        assertEquals(third.hashCode(), new QuickPollNumber(new Z80Number(".33333333334")).hashCode());
        // This value differs in the tenth digit.
        assertFalse(third.equals(new QuickPollNumber(new Z80Number(".3333333336"))));
    }

    @Test
    public void javaNumbersParseMixedFractionsAndFormat() {
        assertEquals(-2.25, new DoubleMathNumber("-2 1/4").doubleValue(), 0);
        // A decimal whole part with a fraction gives NaN rather than an exception.
        assertTrue(new DoubleMathNumber("1.5 1/2").isNaN());
        assertEquals("12,345.6", new DoubleMathNumber(12345.6).toFormattedString());
        MathContext java = JavaMathContext.getInstance();
        // The Java context follows double: 1 / 0 is infinite. The Z80 context gives NaN instead.
        assertTrue(((Double) java.getMathEngine().divide(1, 0, java).doubleValue()).isInfinite());
    }

    @Test
    public void divisionByZeroIsFormatted() {
        assertEquals("\u221E", new DoubleMathNumber(1.0 / 0).toFormattedString());
    }

    @Test
    public void fractionsStayFractionsReducedUnlessADecimalJoins() {
        Z80Number half = new Z80Number("1/2");
        Z80Number quarter = new Z80Number(0, 1, 4);
        // Fraction results are reduced: 1/4 + 1/4 is 1/2, and 1/2 + 1/2 prints as the integer 1. A
        // decimal operand makes the result decimal: 1/2 + 0.1 is .6.
        assertEquals("5/6", ENGINE.add(half, new Z80Number("1/3"), MC).toString());
        assertEquals("1/2", ENGINE.add(quarter, quarter, MC).toString());
        assertEquals("5/4", ENGINE.mult(quarter, 5, MC).toString());
        assertEquals("-3/4", ENGINE.subtract(quarter, 1, MC).toString());
        assertEquals("1", ENGINE.add(half, half, MC).toString());
        assertEquals(".6", ENGINE.add(half, 0.1, MC).toString());
        assertEquals("3/4", ENGINE.abs(new Z80Number("-3/4"), MC).toString());
        // floor rounds towards negative infinity: -2.5 becomes -3.
        assertEquals("-3", ENGINE.floor(new Z80Number("-2.5"), MC).toString());
        // mixed numbers take the sign of the whole part; past the TI-73 limits they are decimals
        assertEquals("2 1/4", new Z80Number(2, 1, 4).toString());
        // The sign applies to the whole mixed number: -(2 + 1/4) = -2.25.
        assertEquals(-2.25, new Z80Number(-2, 1, 4).doubleValue(), 0);
        assertEquals("3", new Z80Number(3, 0, 4).toString());
        // 5000/1001 lies past those limits, so it is held as a decimal.
        assertFalse(new Z80Number(0, 5000, 1001).isFraction());
        Operand real = new Operand("-2.5");
        // realToFrac changes the operand in place. Pi's 14-digit value has no fraction it can use,
        // so it stays real.
        MathPack.realToFrac(real);
        assertEquals("-5/2", real.toString());
        Operand pi = new Operand("3.1415926535898");
        MathPack.realToFrac(pi);
        assertTrue(pi.isReal());
    }

    @Test
    public void comparesAcrossNumberTypes() {
        List<Number> numbers = new ArrayList<Number>(Arrays.asList(new DoubleMathNumber(Double.NaN),
                new FixedPointNumber("2"), new Z80Number("1/3"), new DoubleMathNumber(0.3), Double.valueOf(-1)));
        // Values of different types are ordered by value, with NaN last. The plain Double prints
        // as "-1.0".
        numbers.sort(new MathNumberComparator());
        assertEquals("[-1.0, 0.3, 1/3, 2, NaN]", numbers.toString());
        // Equality and hashCode follow the value, not the type or the fraction form.
        assertEquals(new Z80Number("1/2"), new FixedPointNumber(".5"));
        assertEquals(new Z80Number("1/2").hashCode(), new Z80Number(".5").hashCode());
        // -1/3 is about -0.333, below -0.3.
        assertTrue(new Z80Number("-1/3").compareTo(new DoubleMathNumber(-0.3)) < 0);
    }
}
