package com.ti.eps.content.dataModel;

/**
 * A choice the student can pick; correct when the document's response processing names it.
 */
public class ChoiceAnswer extends Answer {
    /**
     * Set by DataModelFactory when the label's ident is among the response's varequal values.
     */
    boolean correct;

    public boolean getCorrect() {
        return correct;
    }
}
