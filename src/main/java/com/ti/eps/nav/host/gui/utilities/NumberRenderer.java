/*
 * Renders table numbers right-aligned, painting fractional MathNumbers as a stacked fraction and
 * other values as text. setValue first turns non-fraction Z80Number values into display strings,
 * so only values that stay MathNumbers reach the fraction drawing in paintComponent.
 * getPreferredSize reserves two text lines plus the bar when the current value is a fraction or
 * forceFractionHeight was called.
 */
package com.ti.eps.nav.host.gui.utilities;

import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.z80.math.Z80Number;
import com.ti.eps.nav.host.MessageUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class NumberRenderer extends DefaultTableCellRenderer {
  private static final int UNIT_FRAC_SEP_WIDTH = 3;
  private static final int BORDER_THICKNESS = 1;
  private static final int FRACTION_BAR_HEIGHT = 1;
  private boolean isFractionHeight = false;
  private Object value;
  private Dimension preferredSize = new Dimension();
  
  public NumberRenderer() {
    super();
    setHorizontalAlignment(RIGHT);
  }

  public NumberRenderer(Font font) {
    this();
    setFont(font);
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column) {
    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
  }

  public void setValue(Object value) {
    this.value = updateValue(value);
    super.setValue(this.value);
  }

  /**
   * Rounds the number and drops a trailing ".0", so "12.0" shows as "12". An infinite or NaN
   * result shows the looked-up not-a-number message instead. Every other value passes through
   * unchanged.
   */
  protected Object updateValue(Object value) {

    if(value != null && value instanceof Z80Number && !((Z80Number)value).isFraction()) {
      Z80Number num = (Z80Number) value;
      num = num.round();
      String strVal = num.toString();
      if(num.isInfinite() || num.isNaN()) {
        strVal = MessageUtils.lookupMessage("activities.EquationTable.NotANumber.text");
      }
      if(strVal.endsWith(".0")) {
        strVal = strVal.substring(0, strVal.lastIndexOf("."));
      }
      return strVal;
    }
    return value;
  }
  
  public void forceFractionHeight() {
    isFractionHeight = true;
  }

  @Override
  public Dimension getPreferredSize() {
    FontMetrics fmetrics = getFontMetrics(getFont());
    // The width comes from a fixed sample mixed number, so it never depends on the cell's value.
    int width = fmetrics.stringWidth("1000 1000");
    int height = fmetrics.getHeight();
    height += fmetrics.getHeight();
    height += FRACTION_BAR_HEIGHT;
    boolean drawFraction = false;
    if(value instanceof MathNumber)
      drawFraction = ((MathNumber)value).isFraction();
    preferredSize.setSize(width, isFractionHeight||drawFraction?height:fmetrics.getHeight());
    return preferredSize;

  }

  @Override
  protected void paintComponent(Graphics g) {
    if(value instanceof MathNumber) {//is number rather than string
      MathNumber num = (MathNumber) value;
      if(num.isFraction()) {
        FontMetrics fmetrics = getFontMetrics(getFont());

        Dimension dim = getSize();
        String integerDenominator = num.getFractionUnit();
        // A zero whole part is left out, so zero and three quarters draws as just the sign with 3
        // over 4.
        if("0".equals(integerDenominator)) integerDenominator = "";
        String whole = num.getFractionSign() + integerDenominator;
        String numerator = num.getFractionNumerator();
        String denominator = num.getFractionDenominator();
        int iw = fmetrics.stringWidth(whole);
        int ih = fmetrics.getMaxAscent();
        int nw = fmetrics.stringWidth(numerator);
        int nh = fmetrics.getMaxAscent();
        int dw = fmetrics.stringWidth(denominator);
        int dh = fmetrics.getMaxAscent();
        int fractionWidth = Math.max(nw, dw);
        int separatorWidth = FRACTION_BAR_HEIGHT;
        // The fraction column is right-aligned against the border, and the whole part sits
        // UNIT_FRAC_SEP_WIDTH pixels to its left. Numerator and denominator are each centered in a
        // column as wide as the wider of the two.
        int fx = dim.width - (BORDER_THICKNESS + fractionWidth);
        int ix = fx - (UNIT_FRAC_SEP_WIDTH + iw);
        int fxb = dim.width - BORDER_THICKNESS;
        int nx = fx + ((fractionWidth - nw) / 2);
        int dx = fx + ((fractionWidth - dw) / 2);
        // Vertical layout from the top, with a max ascent of 10: the numerator baseline is 10, the
        // bar is at 12, the denominator baseline is at 23 and the whole-part baseline is at 16,
        // near the bar.
        int ny = nh;
        int yb = ny + BORDER_THICKNESS + separatorWidth;
        int yb1 = yb;
        int dy = yb + 1 + dh;
        int iy = yb - separatorWidth + (ih / 2);
        Graphics2D g2d = (Graphics2D) g;
        // The background is filled here only when opaque, because this path returns without
        // calling the superclass painting.
        if(isOpaque()) {
          g2d.setColor(getBackground());
          g2d.fillRect(0, 0, getWidth(), getHeight());
        }
        g2d.setColor(getForeground());
        g2d.drawString(whole, ix, iy);
        g2d.drawString(numerator, nx, ny);
        g2d.drawLine(fx, yb, fxb, yb1);
        g2d.drawString(denominator, dx, dy);
        return;
      }
    }
    super.paintComponent(g);
  }
}
