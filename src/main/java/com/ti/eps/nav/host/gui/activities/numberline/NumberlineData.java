package com.ti.eps.nav.host.gui.activities.numberline;

import com.ti.eps.calc.math.equation.FractionEquationIterator;

/**
 * What one student put on the number line: a point or a chain of vectors. Instances are ordered
 * among their own kind.
 *
 * @param <T> the kind of data this one is compared with.
 */
public interface NumberlineData<T> extends Comparable<T> {
    /**
     * @return <code>true</code> if the student sent nothing to place.
     */
    boolean isEmpty();

    /**
     * @return the data as an equation the renderers can draw with stacked fractions.
     */
    FractionEquationIterator fractionIterator();
}
