package com.ti.eps.nav.host.gui.utilities;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.Scrollable;

/**
 * JLabel that can be placed in a scroll pane, with configurable
 * viewport tracking.
 */
public class ScrollableLabel extends JLabel implements Scrollable {

  public ScrollableLabel() {
    super();
  }

  /**
   * Both default to false, so the viewport keeps the preferred size and scroll bars appear.
   */
  protected boolean tracksWidth = false;
  protected boolean tracksHeight = false;
  
  public ScrollableLabel(String text, int align) {
    super(text, align);
  }
  
  /**
   * This function is used to obtain the ideal visible area this
   * label would like to present to the client contained
   * in a viewport. Here we simply return the value returned
   * by getPreferredSize().
   * 
   * @return <i>Dimensions</i> The preferred visible area for the
   * viewport to use.
   */
  public Dimension getPreferredScrollableViewportSize() {
    return getPreferredSize();
  }

  public boolean getScrollableTracksViewportHeight() {
    return tracksHeight;
  }
  
  public boolean getScrollableTracksViewportWidth() {
    return tracksWidth;
  }
  
  
  //-------------------SUPPORT METHODS----------------------
  public void setScrollableTracksViewportHeight(boolean pval) {
    tracksHeight=pval;
  }
  
  public void setScrollableTracksViewportWidth(boolean pval) {
    tracksWidth=pval;
  }
  
  /**
   * One unit equals the font size: a 12-point font scrolls 12 per unit and 60 per block.
   */
  public int getScrollableUnitIncrement(Rectangle visibleRect,
      int orientation, int direction) {
    return getFont().getSize();
  }

  public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation,
      int direction) {
    return getScrollableUnitIncrement(visibleRect, orientation, direction)*5;
  }
}
