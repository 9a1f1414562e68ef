package com.ti.eps.content.dataModel;

import java.util.Vector;

/**
 * A blank filled by picking one of its choices.
 */
public class FIBDropDownAnswer extends FIBAnswer {
    Vector<ChoiceAnswer> choices = new Vector<ChoiceAnswer>();

    /**
     * Returns the field itself, not a copy; changes here change this blank's choices.
     */
    public Vector<ChoiceAnswer> getChoices() {
        return choices;
    }
}
