package com.ti.eps.nav.host.gui.activities.numberline;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.equation.FractionEquationIterator;

/**
 * <code>NumberlineData</code> implementation for points.
 */
public class NumberlinePoint implements NumberlineData<NumberlinePoint> {
    /**
     * The <code>MathNumber</code> point.
     */
    private final Number point;

    /**
     * The math context.
     */
    private final MathContext context;

    /**
     * Create a new instance with the specified point.
     * 
     * @param point
     *            The point number
     */
    public NumberlinePoint(Number point) {
        this.point = point;
        // Comparisons use the TI-73 math context regardless of which device sent the point.
        context = TiCalc.getMathContext(DBUSDeviceCode.UNIT_73);
    }

    /**
     * Get this nulber line data point.
     * 
     * @return The point.
     */
    public Number getPoint() {
        return point;
    }

    @Override
    public boolean isEmpty() {
        // An empty point stands for a submission with no points; toString would throw on it.
        return point == null;
    }

    /**
     * Check equality with another instance.
     * 
     * @param o
     *            Object to check for equality.
     * 
     * @return `true` if o.point == point.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NumberlinePoint)) {
            return false;
        }

        NumberlinePoint p = (NumberlinePoint) o;

        // Two empty points are equal, and non-empty points use the number's own equals().
        return (point == null && p.point == null) || (point != null && point.equals(p.point));
    }

    /**
     * Get a `FractionEquationIterator` for this point.
     * 
     * @return The `FractionEquationIterator` for this point.
     */
    @Override
    public FractionEquationIterator fractionIterator() {
        return NumberlineNumberEditor.numberToIterator(point);
    }

    /**
     * Get a String representation of this point.
     * 
     * @return the String representation of this object.
     */
    @Override
    public String toString() {
        return point.toString();
    }

    /**
     * Compare this point to the specified `NumberlinePoint`.
     * 
     * @param x
     *            The `NumberlinePoint` to compare to.
     * 
     * @return -1, 0, or 1 as this `NumberlinePoint` is numerically greater than, equal to,
     * or less than the specified `NumberlinePoint`.
     * 
     */
    @Override
    public int compareTo(NumberlinePoint x) {
        // The difference is taken as x minus this, so a larger x gives 1; this sorts in descending
        // order relative to natural numeric order. Null points are not handled.
        double difference = context.getMathEngine().subtract(x.point, point, context).doubleValue();
        return difference < 0.0 ? -1 : difference > 0.0 ? 1 : 0;
    }
}
