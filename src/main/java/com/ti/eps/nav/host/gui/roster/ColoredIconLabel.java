/*
 * Fills the label's bounds with an optional color before the normal label painting, leaving the
 * four corner pixels unpainted so the box looks slightly rounded.
 */
package com.ti.eps.nav.host.gui.roster;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Label that paints a colored rounded background behind its icon.
 */
public class ColoredIconLabel extends JLabel {

  private Color color;

  public ColoredIconLabel(Icon icon) {
    super(icon);
  }

  public void setColor(Color color) {
    // Repaints only on a real change, including null to a color and a color back to null.
    if (this.color != null && !this.color.equals(color) || (color != null && !color.equals(this.color))){
      this.color = color;
      repaint();
    }
  }

  public Color getColor() {
    return color;  
  }

  protected void paintComponent(Graphics g) {
          if (color != null) {
            Graphics2D g2 = (Graphics2D)g.create();
            g2.setPaint(color);
            g2.drawLine(1, 0, getWidth() - 2, 0);
            g2.fillRect(0, 1, getWidth(), getHeight()-2);
            g2.drawLine(1, getHeight() - 1, getWidth() - 2, getHeight() - 1);
            g2.dispose();
          }
    super.paintComponent(g);
  }
}
