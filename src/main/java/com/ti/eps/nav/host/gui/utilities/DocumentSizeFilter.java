package com.ti.eps.nav.host.gui.utilities;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class DocumentSizeFilter extends DocumentFilter
{
    /**
     * A limit on the total document length, not on a single insertion.
     */
    int maxCharacters;

	/**
	 * manually set the number of characters
	 * 
	 * @param maxChars -
	 *            number of characters
	 */
    public DocumentSizeFilter(int maxChars) {
        maxCharacters = maxChars;
    }

	/**
	 * This method is invoked to insert text into the document.
	 * 
	 * @param fb - javax.swing.text.DocumentFilter.FilterBypass object
	 * @param offs -
	 *            offset index at which to insert the new text
	 * @param str -
	 *            string to insert
	 * @param a -
	 *            attributes assoiciated with inserted text
	 */
    @Override
    public void insertString(FilterBypass fb, int offs, String str, AttributeSet a) throws BadLocationException
	{
        // The insertion is accepted only if the resulting length fits; otherwise nothing is
        // inserted and a beep sounds.
        if ((fb.getDocument().getLength() + str.length()) <= maxCharacters)
		{
            super.insertString(fb, offs, str, a);
        }
		else
		{
            Toolkit.getDefaultToolkit().beep();
        }
    }

	/**
	 * The filters replace method is called to perform the actual replace
	 * operation. This method is invoked by insertString and remove in response
	 * to their respective calls. An offset and length of 0 indicates the method
	 * is being called as the result of an insert operation. A length greater
	 * than 0, with a non-zero string indicates a replace operation. A length
	 * greater than 0 with a null or 0 length string indicates a remove
	 * operation.
	 * 
	 * @param fb - javax.swing.text.DocumentFilter.FilterBypass object
	 * @param offs - the start offset of the text to replace >= 0
	 * @param length -
	 *            the number of characters to replace >= 0
	 * @param str -
	 *            the text to replace the old characters, null or 0 length
	 *            indicates removal
	 * @param a -
	 *            the attributes for the inserted content
	 */
    @Override
    public void replace(FilterBypass fb, int offs, int length, String str, AttributeSet a) throws BadLocationException
	{
        // A null replacement counts as zero characters, so a pure removal always passes the check.
        int insertLength = (str == null) ? 0 : str.length();
        // The new length is the old length plus the inserted text minus the replaced span. For
        // example, 10 + 3 - 2 = 11 must not exceed the maximum.
        if ((fb.getDocument().getLength() + insertLength - length) <= maxCharacters)
		{
            super.replace(fb, offs, length, str, a);
        }
		else
		{
            Toolkit.getDefaultToolkit().beep();
        }
    }
}
