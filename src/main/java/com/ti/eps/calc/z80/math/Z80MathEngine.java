package com.ti.eps.calc.z80.math;

import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathEngine;
import com.ti.eps.calc.math.MathNumber;

/**
 * Arithmetic by the TI-73 / TI-83 Plus rules, on {@link Z80Number}s: 14 significant digits,
 * rounded at the 14th. When a fraction meets a fraction or an integer, the result is again a
 * reduced fraction where the calculator can show one; anything else gives a real. Division by zero
 * and overflow give NaN.
 */
public class Z80MathEngine extends MathEngine {

    private static final int ADD = 0;
    private static final int SUBTRACT = 1;
    private static final int MULT = 2;
    private static final int DIVIDE = 3;

    protected Z80MathEngine() {
    }

    public Number add(Number a, Number b, MathContext mathContext) {
        return calc(ADD, a, b);
    }

    public Number subtract(Number a, Number b, MathContext mathContext) {
        return calc(SUBTRACT, a, b);
    }

    public Number mult(Number a, Number b, MathContext mathContext) {
        return calc(MULT, a, b);
    }

    public Number divide(Number a, Number b, MathContext mathContext) {
        return calc(DIVIDE, a, b);
    }

    public Number abs(Number a, MathContext mathContext) {
        Operand x = operandOf(a);
        MathPack.fpabs(x);
        return new Z80Number(x);
    }

    public Number floor(Number a, MathContext mathContext) {
        Operand x = operandOf(a);
        try {
            // A fraction is made real before flooring. Overflow gives NaN.
            x.fracToDec();
            MathPack.fpfloor(x);
        } catch (MathException e) {
            x.NaN = true;
        }
        return new Z80Number(x);
    }

    public Number log(Number a, MathContext mathContext) {
        Operand x = operandOf(a);
        // Math.log10 gives NaN for a negative argument and -Infinity for zero, and the double
        // constructor turns both into NaN.
        return x.NaN ? nan() : new Z80Number(Math.log10(VarConverter83.doubleFromMathPack2(x)));
    }

    public Number finishEvaluation(Number result, MathContext mathContext) {
        // Results of any other number type are brought into the Z80 form.
        return (result instanceof Z80Number) ? result : new Z80Number(operandOf(result));
    }

    public MathNumber getNumberFromString(String value) {
        return new Z80Number(value);
    }

    private static Number calc(int op, Number a, Number b) {
        Operand x = operandOf(a);
        Operand y = operandOf(b);
        if (x.NaN || y.NaN) {
            return nan();
        }
        // Decided before fracToDec turns the operands into reals. One side must be a fraction and
        // the other a fraction, an integer or zero, so 1/2 + 0.5 gives a real.
        boolean fraction = (x.isFrac() || y.isFrac()) && isFractionLeg(x) && isFractionLeg(y);
        // The arithmetic reads both operands as reals through toBigDecimal.
        x.fracToDec();
        y.fracToDec();
        try {
            switch (op) {
            case ADD:
                MathPack.fpadd(x, y);
                break;
            case SUBTRACT:
                MathPack.fpsub(x, y);
                break;
            case MULT:
                MathPack.fpmult(x, y);
                break;
            default:
                MathPack.fpdiv(x, y);
            }
        } catch (MathException e) {
            // Division by zero and overflow give NaN, not an exception.
            return nan();
        }
        if (fraction) {
            // realToFrac leaves the real in place when no fraction within the limits matches it.
            MathPack.realToFrac(x);
        }
        return new Z80Number(x);
    }

    private static boolean isFractionLeg(Operand x) {
        return x.isFrac() || MathUtil.chkint(x) || x.mant == 0;
    }

    /** A copy of the number's operand, so that the arithmetic leaves the number as it was. */
    private static Operand operandOf(Number n) {
        if (n instanceof Z80Number) {
            return new Operand(((Z80Number) n).getOperand());
        }
        // Other numbers go through their double value and its rounding.
        return new Z80Number(n.doubleValue()).getOperand();
    }

    private static Number nan() {
        return new Z80Number(Double.NaN);
    }
}
