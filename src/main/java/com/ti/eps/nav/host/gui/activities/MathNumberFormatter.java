/*
 * Builds HTML table markup that displays a MathNumber. In the default or FRACTION mode, a fraction
 * is laid out stacked and any other number as its formatted decimal string. Any other RenderMode
 * passes the number through that mode's converter and shows its string. The prefix form wraps the
 * result in an outer row with the prefix, a colon and fixed spacer cells, built in a reused
 * buffer.
 */
package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.math.MathNumber;

/**
 * Class that just converts MathNumbers to html formatted values.
 * 
 */
public class MathNumberFormatter {
    /**
     * Cleared at the start of the prefixed htmlFormat; the nested htmlFormat inside it builds its
     * own string, so the buffer is not overwritten mid-build.
     */
    private StringBuffer sb = new StringBuffer();

    /**
     * Creates a new instance of MathNumberFormatter
     */
    public MathNumberFormatter() {
    }

    public String htmlFormat(String prefix, MathNumber number) {
        return htmlFormat(prefix, number, null);
    }

    public String htmlFormat(String prefix, MathNumber number, 
            RenderMode renderMode) {
        sb.setLength(0);
        // Row cells in order: 6-pixel spacer, prefix and colon, 4-pixel spacer, formatted number,
        // 6-pixel spacer.
        sb.append("<table border='0' cellspacing='0' cellpadding='0'>").append(//$NON-NLS-1$
                "<tr>") //$NON-NLS-1$
                .append("<td width='6'></td>") //$NON-NLS-1$
                .append("<td align='center'>")//$NON-NLS-1$
                .append(prefix).append(":</td>")//$NON-NLS-1$
                .append("<td width='4'></td>") //$NON-NLS-1$
                .append("<td align='center'>") //$NON-NLS-1$
                .append(htmlFormat(number, renderMode)).append("</td>") //$NON-NLS-1$
                .append("<td width='6'></td>")//$NON-NLS-1$
                .append("</tr>") //$NON-NLS-1$
                .append("</table>"); //$NON-NLS-1$
        return sb.toString();
    }

    public String htmlFormat(MathNumber number) {
        return htmlFormat(number, null);
    }

    public String htmlFormat(MathNumber number, RenderMode renderMode) {
        // A null mode is handled the same as FRACTION.
        if (renderMode == null
                || renderMode.equals(RenderMode.FRACTION)) {
            if (number.isFraction()) {
                return htmlFormatFraction(number);
            } else {
                return htmlFormatNumber(number.doubleValue());
            }
        } else {
            return "<table border='0' cellspacing='0' cellpadding='0'>" //$NON-NLS-1$
            + "<tr>" + "<td align='center'>" //$NON-NLS-1$ 
            + renderMode.getMathNumberConverter().getMathNumber(
                    number).toString() + "</td>"//$NON-NLS-1$
            + "</tr>" //$NON-NLS-1$
            + "</table>";//$NON-NLS-1$
        }
    }

    public String formatNumber(double number) {
        // Wraps the double in a new MathNumber for the JAVA device code and returns that number's
        // formatted string.
        return TiCalc.newMathNumber(DBUSDeviceCode.JAVA, number)
                .toFormattedString();
    }

    private String htmlFormatNumber(double number) {
        return "<table border='0' cellspacing='0' cellpadding='0'>" //$NON-NLS-1$
        + "<tr>" + "<td align='center'>" + formatNumber(number) //$NON-NLS-1$
        + "</td>" //$NON-NLS-1$
        + "</tr>" //$NON-NLS-1$ 
        + "</table>";//$NON-NLS-1$
    }

    private String htmlFormatFraction(MathNumber number) {
        String fracUnit = number.getFractionUnit();
        // A unit of "0" is dropped so that only the sign shows. For example, unit "2" with sign
        // "-" puts "-2" in the left cell.
        if ("0".equals(fracUnit)) { //$NON-NLS-1$
            fracUnit = ""; //$NON-NLS-1$
        }
        String sign = number.getFractionSign() + fracUnit;
        // Two-row table: sign and unit span both rows on the left, and the underlined numerator
        // sits above the denominator on the right.
        return "<table border='0' cellspacing='0' cellpadding='0'>" //$NON-NLS-1$
        + "<tr>" + "<td align='center' rowspan='2'>" + sign //$NON-NLS-1$
        + "</td>" //$NON-NLS-1$
        + "<td align='center'><u>" + number.getFractionNumerator()//$NON-NLS-1$
        + "</u></td></tr>" //$NON-NLS-1$
        + "<tr><td align='center' valign='top'>" + number.getFractionDenominator()//$NON-NLS-1$
        + "</td></tr>" + "</table>";//$NON-NLS-1$//$NON-NLS-1$ //$NON-NLS-2$
    }
}
