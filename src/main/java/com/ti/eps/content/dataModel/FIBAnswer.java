package com.ti.eps.content.dataModel;

/**
 * A blank of a fill-in-the-blank item: it sits at charPosition of the question text and is
 * fieldLength characters wide on the calculator.
 */
public abstract class FIBAnswer extends Answer {
    /**
     * Both counts are in characters: a position in the question text and a width on the
     * calculator.
     */
    int charPosition;
    int fieldLength;

    public int getCharPosition() {
        return charPosition;
    }

    public int getFieldLength() {
        return fieldLength;
    }
}
