/*
 * Icon whose size is the shape's bounding box plus the four insets. It is painted by clearing to
 * the component background and then drawing or filling the shape in the foreground color.
 */
package com.ti.eps.nav.host.gui.utilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;

import javax.swing.Icon;

/**
 * Icon that draws or fills a shape in the component's foreground color.
 */
public class ShapeIcon implements Icon {
  private Shape shape;
  private boolean filled;
  private int left = 0;
  private int right = 0;
  private int top = 0;
  private int bottom = 0;
  
  public ShapeIcon(Shape shape, boolean filled) {
    this.shape = shape;
    this.filled = filled;
  }
  
  public void setInsets(int left, int right, int top, int bottom) {
    this.left = left;
    this.right = right;
    this.top = top;
    this.bottom = bottom;
  }
  
  @Override
  public int getIconHeight() {
    return (int)shape.getBounds().getHeight()+top+bottom;
  }

  @Override
  public int getIconWidth() {
    return (int)shape.getBounds().getWidth()+left+right;
  }

  @Override
  public void paintIcon(Component comp, Graphics graphics, int x, int y) {
    // Works on a copy of the graphics so the translation does not reach the caller's context.
    Graphics2D g2 = (Graphics2D)graphics.create();
    Color color = g2.getColor();
    g2.setColor(comp.getBackground());
    g2.fillRect(x, y, getIconWidth()+left+right, getIconHeight()+top+bottom);
    g2.setColor(comp.getForeground());
    // Shape coordinates are taken relative to the icon origin shifted by the left and top insets,
    // so a shape whose bounds start at 0,0 draws just inside them.
    g2.translate(x+left, y+top);
    if(filled)
      g2.fill(shape);
    else
      g2.draw(shape);
    g2.setColor(color);
  }

}
