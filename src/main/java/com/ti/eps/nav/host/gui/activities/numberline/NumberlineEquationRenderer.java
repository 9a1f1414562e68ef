package com.ti.eps.nav.host.gui.activities.numberline;

import com.ti.eps.nav.host.gui.utilities.EquationRenderer;

/**
 * Table renderer for number line data and the equations behind them, drawing fractions stacked.
 */
class NumberlineEquationRenderer extends EquationRenderer {

    /**
     * The value is replaced before the superclass sees it, so the table model can hold the data
     * objects themselves.
     */
    @Override
    public void setValue(Object value) {
        // Equations draw themselves; a point is drawn through its fraction form, and a missing
        // answer as an empty cell.
        if (value instanceof NumberlinePoint) {
            value = ((NumberlinePoint) value).fractionIterator();
        } else if (value == null) {
            value = "";
        }
        super.setValue(value);
    }
}
