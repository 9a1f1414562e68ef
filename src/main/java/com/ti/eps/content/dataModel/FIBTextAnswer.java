package com.ti.eps.content.dataModel;

import java.util.Vector;

/**
 * A blank filled with text; any of textAnswers is right.
 */
public class FIBTextAnswer extends FIBAnswer {
    boolean caseSensitive;
    int maxChars;
    Vector<String> textAnswers = new Vector<String>();

    public boolean getCaseSensitive() {
        return caseSensitive;
    }

    public int getMaxChars() {
        return maxChars;
    }

    /**
     * Returns the field itself, not a copy, so edits change the texts this blank accepts.
     */
    public Vector<String> getTextAnswers() {
        return textAnswers;
    }
}
