package com.ti.eps.nav.host.gui.utilities;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that rejects insertions which would exceed a maximum length.
 */
public class LimitDocument extends PlainDocument {

    private int limit;

    
    /**
     * The length is checked only on insert, so a limit of 0 or less rejects every non-empty
     * insertion.
     */
    public LimitDocument(int limit) {
        // save the limit
        this.limit = limit;
    }
    
    
    public final int getLimit() {
        return limit;
    }

    // overridden to check the length and see if we will go over our limited
    //   length limit
    @Override
    public void insertString(int offset, String str, AttributeSet a) 
            throws BadLocationException {
        // null - bail
        if (str == null) return;

        // Only insertions are checked, so a replacement goes through as a removal and then an
        // insert that must fit by itself; pasting 6 characters into a full 5-character field
        // beeps.
        if ((getLength() + str.length()) <= limit) {
            super.insertString(offset, str, a);
        } else {
            // if this is one of those rejected text things, we want to beep
            //   to say so
            Toolkit.getDefaultToolkit().beep();
        }
    }  // end: insertString()

}
