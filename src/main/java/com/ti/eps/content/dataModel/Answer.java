package com.ti.eps.content.dataModel;

/**
 * One answer of an assessment item; the subclasses carry what each item type needs.
 */
public class Answer implements Cloneable {
    String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** A copy whose text can change without touching this answer. */
    Answer copy() {
        try {
            // A shallow copy: the text string is immutable, but any object-holding fields a
            // subclass adds stay shared.
            return (Answer) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since Answer is Cloneable.
            throw new InternalError(e);
        }
    }
}
