package com.ti.eps.nav.host.gui.activities.numberline;

import com.ti.eps.nav.host.gui.utilities.FractionEditor;

/**
 * Text field for a number line equation, drawn with stacked fractions when it is not being
 * edited.
 */
public class NumberlineEquationEditor extends FractionEditor {

    public NumberlineEquationEditor(String equation, int width) {
        super(equation, width);
    }

    /**
     * @return the equation in the field as it is now.
     */
    @Override
    public NumberlineEquation getEquation() {
        // Parsed from the current text on each call, so the result includes edits made since the
        // last call.
        return new NumberlineEquation(getText());
    }
}
