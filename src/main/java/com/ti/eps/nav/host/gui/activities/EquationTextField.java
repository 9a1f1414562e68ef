package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.calc.java.math.equation.Equation;
import com.ti.eps.calc.math.equation.EquationHandler;
import com.ti.eps.calc.math.equation.UnsupportedTokenException;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.utilities.FractionEditable;

import java.awt.Font;
import java.io.StringReader;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * The EquationTextField extends JTextField and hosts an equation entry with an equation handler.
 *
 */
public final class EquationTextField extends JTextField implements FractionEditable {

    /** Handle for equation wrapped by this text field. */
    private EquationHandler targetEqn = null;

    /**
     * Empty constructor, creates a text field with no initial text.
     */
    public EquationTextField() {
        super();
        initUI();
    }

    /**
     * Constructor which sets the text in the text field to the input string s while creating it.
     *
     * @param s the text string to initially display while creating the equation text field.
     * @param i the number of columns in the text field.
     */
    public EquationTextField(String s, int i) {
        super(s, i);
        initUI();
    }

    /**
     * Constructor which just sets the text in the text field to the input string s while creating it.
     *
     * @param s the text string to initially display while creating the equation text field.
     */
    public EquationTextField(String s) {
        super(s);
        initUI();
    }

    /**
     * Creates a new field with the given number of columns.
     *
     * @param i  the number of columns in the text field.
     */
    public EquationTextField(int i) {
        super(i);
        initUI();
    }

    /**
     * Reports whether or not the text in the string field is a syntactically
     * valid equation.
     *
     * @return true if the text is a valid equation, false otherwise.
     */
    public boolean isValidEquation() {
        this.populateEquationFromText();
        // Reparses the current text first, so the result always reflects the text at call time.
        return targetEqn.isValid();
    }

    /**
     * Sets the equation represented by the text string to
     * the specified String.
     *
     * @param s the String to be set.
     */
    public void setEquation(String s) {
        this.setText(s);
    }

    /**
     * Returns the EquationHandler for the equation in
     * the text field.
     *
     * @return an EquationHandler.
     */
    public EquationHandler getEquation() {
        this.populateEquationFromText();
        return targetEqn;
    }

    /**
     * Returns the error index of the equation in the text field.
     *
     * @return an int indicating the error.
     */
    public int getErrorIndex() {
        // Uses the last parsed handler; calling this before any parse reads a null field and
        // throws.
        return targetEqn.getErrorIndex();
    }

    /**
     * Highlights the error in the equation entry.
     *
     */
    public void highlightError() {
        highlightError(targetEqn.getErrorIndex());
    }

    /**
     * Highlights the error at the given position in the equat
     * field.
     *
     * @param i the position of the character to highlight.
     *
     */
    public void highlightError(int i) {
        try {
            // Selects one character at the index; any failure is swallowed so highlighting never
            // breaks the caller.
            select(i, i + 1);
            requestFocusInWindow();
        } catch (Throwable t) {
        }
    }

    /**
     * Processes any error in an equation, displaying
     * the error to the user
     *
     * @return true if an error was found and reported, false otherwise.
     */
    public boolean processError() {
        EquationHandler equation = getEquation();
        boolean valid = equation.isValid();
        UnsupportedTokenException exception = null;

        // if it isn't already invalid, check it to see if it has
        // unsupported tokens for the device
        if (valid) {
            try
            {
                // Called only to check the text converts for the current device; the converted
                // result is not used.
                equation.getAsNative(Application.getDeviceCode());
            }
            catch (UnsupportedTokenException e)
            {
                exception = e;
            }
        }

        // False means no problem was found and no dialog was shown.
        if (valid && exception == null) {
            return false;
        } else {
            try {
                if (!valid) {
                    // The message reports the error as a 1-based position, so an error index of 0
                    // is shown as 1.
                    this.select(equation.getErrorIndex(),
                    equation.getErrorIndex() + 1);
                    this.requestFocusInWindow();
                    JOptionPane
                    .showMessageDialog(
                    EquationTextField.this,
                    MessageUtils
                    .formatMessage("activities.invalidEquationEntry.text",
                    new Integer(equation.getErrorIndex() + 1)),
                    MessageUtils
                    .lookupMessage("activities.invalidEquationEntry.title"),
                    JOptionPane.ERROR_MESSAGE);
                } else {
                    // Finds only the first place the token occurs; the selection runs one
                    // character past its end.
                    int index = getText().indexOf(exception.getUnsupportedToken());
                    this.select(index, index + exception.getUnsupportedToken().length() + 1);
                    this.requestFocusInWindow();
                    JOptionPane
                    .showMessageDialog(
                    EquationTextField.this,
                    MessageUtils
                    .formatMessage("activities.unsupportedTokenEntry.text",
                    new Integer(index + 1)),
                    MessageUtils
                    .lookupMessage("activities.invalidEquationEntry.title"),
                    JOptionPane.ERROR_MESSAGE);
                }
            } catch (Exception e) {
                // If selecting or formatting fails, a generic invalid-entry dialog is shown in
                // place of the specific one.
                this.requestFocusInWindow();
                JOptionPane
                .showMessageDialog(
                EquationTextField.this,
                MessageUtils
                .formatMessage("activities.invalidEquationEntry.text",
                new Integer(equation.getErrorIndex() + 1)),
                MessageUtils
                .lookupMessage("activities.invalidEquationEntry.title"),
                JOptionPane.ERROR_MESSAGE);
            }

            return true;
        }
    }

    /**
     * Initializes the user interface,
     * changing the" font to TI Uni style
     */
    private void initUI() {
        Font font = null;

        if (this.getFont() != null) {
            font =
                new Font("TI Uni", this.getFont().getStyle(), this
                    .getFont().getSize());
        } else {
            // With no inherited font, falls back to plain style at size 17.
            font = new Font("TI Uni", Font.PLAIN, 17);
        }

        this.setFont(font);
    }

    /**
     * Sets the font of this text field to the input parameter.
     *
     * @param font the Font to use.
     */
    @Override
    public void setFont(Font font) {
        super.setFont(font);
    }

    /**
     * Populates the drawable equation
     * from the text field text.
     */
    private void populateEquationFromText() {
        // A new handler replaces the old one on every parse, so handlers returned earlier stay
        // tied to the old text.
        targetEqn = new Equation(new StringReader(getText()));
    }

}
