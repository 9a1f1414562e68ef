/*
 * Filters each insertion before it reaches the PlainDocument storage.
 */
package com.ti.eps.nav.host.gui.utilities;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that accepts only insertions starting with a digit, optionally
 * limited to a maximum length (0 means no limit).
 */

public class NumericDocument extends PlainDocument {

  private int m_limit = 0;

  public NumericDocument() {
    super();
  }

  public NumericDocument(int limit) {
    super();
    m_limit = limit;
  }

  public void insertString(int offset, String str, AttributeSet attrs)
      throws BadLocationException {

    // Null or whitespace-only input is ignored silently, without a beep.
    if(str == null || str.trim().length() == 0) return;
    
    // Only the first character is checked, so "1a" is accepted. An insertion over the limit is
    // dropped whole without a beep: with a limit of 4 and 3 characters present, inserting "12"
    // makes 5 and is refused.
    if(Character.isDigit(str.charAt(0))) {
      if(m_limit == 0) {
        super.insertString(offset, str, attrs);
      } else if(m_limit != 0 && (getLength() + str.length()) <= m_limit) {
        super.insertString(offset, str, attrs);
      }
    } else {
      Toolkit.getDefaultToolkit().beep();
    }
  }

}
