package com.ti.eps.nav.host.gui.activities.numberline;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.java.math.equation.Equation;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.math.equation.FractionEquationIterator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * An equation on the number line: either the prompt the teacher types, or the chain of vectors a
 * student draws, read as the sum of its numbers (the first is where the chain starts, each further
 * one a jump). Fractions use the unit and fraction bar characters of the devices.
 */
public class NumberlineEquation extends Equation implements NumberlineData<NumberlineEquation> {

    private static final MathContext context = TiCalc.getMathContext(DBUSDeviceCode.UNIT_73);

    /**
     * The numbers of a drawn chain; null for a typed equation.
     */
    private final List<MathNumber> numbers;

    /**
     * Parse a typed equation.
     */
    public NumberlineEquation(String text) {
        super(text);
        // A null numbers list marks a typed equation.
        numbers = null;
    }

    /**
     * The equation of a chain of vectors.
     */
    public NumberlineEquation(List<MathNumber> numbers) {
        // The text is built before numbers is set; isEmpty copes with that.
        super(toText(numbers));
        // Copied so that later changes to the caller's list do not alter the chain.
        this.numbers = new ArrayList<MathNumber>(numbers);
    }

    /**
     * The sign is written before each number, and the first gets one only when negative: -3, 2, -5
     * gives "-3+2-5". An empty list gives "".
     */
    private static String toText(List<MathNumber> numbers) {
        StringBuilder text = new StringBuilder();
        for (MathNumber n : numbers) {
            boolean negative = n.doubleValue() < 0;
            if (negative) {
                n = (MathNumber) context.getMathEngine().abs(n, context);
            }
            if (negative || text.length() > 0) {
                text.append(negative ? '-' : '+');
            }
            text.append(n.isFraction() ? n.toUniFractionString() : n.toString());
        }
        return text.toString();
    }

    /**
     * @return the numbers of a drawn chain, in the order drawn.
     */
    public List<MathNumber> getNumbers() {
        // A read-only view; a typed equation gives an empty list.
        return numbers == null ? Collections.<MathNumber>emptyList() : Collections.unmodifiableList(numbers);
    }

    /**
     * @return where the chain ends, or the value of a typed equation; <code>null</code> if empty
     *         or not valid.
     */
    public Number getValue() {
        if (isEmpty() || !isValid()) {
            return null;
        }
        if (numbers == null) {
            return evaluate(null, context);
        }
        // Sums in drawn order: 1/2 and 1/4 end at 3/4.
        Number sum = numbers.get(0);
        for (int i = 1; i < numbers.size(); i++) {
            sum = context.getMathEngine().add(sum, numbers.get(i), context);
        }
        return sum;
    }

    @Override
    public boolean isEmpty() {
        // numbers is also null while the superclass constructor parses.
        return numbers == null ? super.isEmpty() : numbers.isEmpty();
    }

    /**
     * The width of the equation in characters as the devices show it: a fraction takes the width
     * of its whole part plus the wider of numerator and denominator.
     */
    public int getCharWidth() {
        // Without a fraction form, the plain text length is used.
        FractionEquationIterator it = fractionIterator();
        if (it == null) {
            return getAsString().length();
        }
        int width = 0;
        // A numerator's width is held until its denominator arrives. Items "1", "+", numerator "3"
        // and denominator "10" give 1+1+2 = 4.
        int numerator = 0;
        while (it.hasNext()) {
            String item = it.next();
            if (it.isNumerator()) {
                numerator = item.length();
            } else if (it.isDenominator()) {
                width += Math.max(numerator, item.length());
            } else {
                width += item.length();
            }
        }
        return width;
    }

    @Override
    public int compareTo(NumberlineEquation o) {
        // Compares where the data lands, so 1/2+1/4 compares equal to 3/4 while equals, which uses
        // the text, says they differ.
        return LogicalEqualityComparator.compareValues(getValue(), o.getValue());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumberlineEquation && ((NumberlineEquation) o).getAsString().equals(getAsString());
    }

    @Override
    public int hashCode() {
        return getAsString().hashCode();
    }

    @Override
    public String toString() {
        return getAsString();
    }

    /**
     * Orders number line data by where it lands: a point by its value, a chain by where it ends.
     * Data landing at the same place is equal, so 1/2+1/4 sits with 3/4; with <code>byText</code>
     * such ties are then ordered by how they are written. Empty data comes first.
     */
    public static class LogicalEqualityComparator implements Comparator<NumberlineData> {
        private final boolean byText;

        public LogicalEqualityComparator(boolean byText) {
            this.byText = byText;
        }

        @Override
        public int compare(NumberlineData d1, NumberlineData d2) {
            int c = compareValues(valueOf(d1), valueOf(d2));
            if (c == 0 && byText) {
                // Ties are broken by toString, which for an equation is its text.
                c = String.valueOf(d1).compareTo(String.valueOf(d2));
            }
            return c;
        }

        private static Number valueOf(NumberlineData d) {
            // Null and empty data have no value, so they sort first.
            if (d == null || d.isEmpty()) {
                return null;
            }
            // Any data that is not a point is cast to NumberlineEquation; another kind would throw
            // ClassCastException.
            return d instanceof NumberlinePoint ? ((NumberlinePoint) d).getPoint() : ((NumberlineEquation) d).getValue();
        }

        static int compareValues(Number n1, Number n2) {
            if (n1 == null || n2 == null) {
                // Null comes before any number, and two nulls are equal.
                return n1 == null ? (n2 == null ? 0 : -1) : 1;
            }
            // Double.compare puts NaN after every number and -0.0 before 0.0.
            return Double.compare(n1.doubleValue(), n2.doubleValue());
        }
    }
}
