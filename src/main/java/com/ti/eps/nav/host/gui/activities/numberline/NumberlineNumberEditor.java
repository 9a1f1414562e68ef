package com.ti.eps.nav.host.gui.activities.numberline;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.math.equation.FractionEquationIterator;

/**
 * Number line number editor.
 */
public class NumberlineNumberEditor extends NumberlineEquationEditor {
    /**
     * Value based on the current text.
     */
    private MathNumber value;

    /**
     * Create an empty number editor with the default precision.
     */
    public NumberlineNumberEditor() {
        // The default precision is 4 decimal places.
        this(4);
    }

    /**
     * Create an empty number editor with the specified precision.
     * 
     * @param precision
     *            Decimal precision.
     */
    public NumberlineNumberEditor(int precision) {
        super("", precision);
    }

    /**
     * Set the current value of the number editor.
     * 
     * @param num
     *            The number to set as the current value.
     */
    public void setNumber(Number num) {
        setText(num.toString());
        validateInput();
    }

    /**
     * Get the current value of the number editor.
     * 
     * @return Current value of number editor.
     */
    public MathNumber getNumber() {
        validateInput();
        return value;
    }

    /**
     * Get the number value out of the current text and set the `FractionEquation`
     * iterator accordingly.
     * 
     * @return `true` if the text was a valid number.
     */
    @Override
    protected boolean validateInput() {
        try {
            // Parsing uses the TI-73 number rules; any parse failure clears value and shows the
            // raw text instead.
            value = TiCalc.newMathNumber(DBUSDeviceCode.UNIT_73, getText());
        } catch (Exception ex) {
            objectToRender = getText();
            value = null;
            return false;
        }

        if (!value.isNaN()) {
            objectToRender = numberToIterator(value);
            return true;
        } else {
            // A NaN result counts as invalid: value is cleared so getNumber returns null and the
            // raw text is rendered.
            objectToRender = getText();
            value = null;
            return false;
        }
    }

    /**
     * Convert the data into a iterator over its <code>MathNumber</code> rendering.
     * 
     * @param n
     *            The number to convert to a <code>MathNumber</code>.
     * 
     * @return The converted <code>MathNumber</code> data.
     */
    public static FractionEquationIterator numberToIterator(Number n) {
        // A null number renders as an empty equation rather than failing, which is what empty
        // points rely on.
        if (n == null) {
            return new FractionEquationIterator("<equation></equation>");
        } else {
            String value = n.toString();

            if ((n instanceof MathNumber) && ((MathNumber) n).isFraction()) {
                value = ((MathNumber) n).toUniFractionString();
            }

            StringBuilder equation = new StringBuilder();
            // The text is split on either fraction separator character: three parts give a mixed
            // number (whole, numerator, denominator), two give a simple fraction, and anything
            // else is written as plain text.
            String[] parts = value.split("[\u2423\uf01e]");

            equation.append("<equation>");

            // For example, a mixed number split into "1", "2", "3" becomes
            // <fraction>1<numerator>2<denominator>3</fraction>.
            if (parts.length == 3) {
                equation.append("<fraction>");
                equation.append(parts[0]);
                equation.append("<numerator>");
                equation.append(parts[1]);
                equation.append("<denominator>");
                equation.append(parts[2]);
                equation.append("</fraction>");
            } else if (parts.length == 2) {
                equation.append("<fraction>");
                equation.append("<numerator>");
                equation.append(parts[0]);
                equation.append("<denominator>");
                equation.append(parts[1]);
                equation.append("</fraction>");
            } else {
                equation.append(value);
            }

            equation.append("</equation>");

            return new FractionEquationIterator(equation.toString());
        }
    }
}
