/*
 * Layout manager that stacks components top to bottom, each as wide as the container and as tall
 * as its preferred height.
 */
package com.ti.eps.nav.host.gui.utilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

public class StackLayout implements LayoutManager {
  
  public void layoutContainer(Container target) {
    int y = 0;
    int width = 0;
    
    for (int i = 0; i < target.getComponentCount(); i++) {
      Component component = target.getComponent(i);
      
      // Temporarily set the width so we can get a proper height
      width = target.getWidth();
      component.setSize(width, component.getSize().height);
      
      Dimension size = component.getPreferredSize();
      component.setLocation(0, y);
      // With preferred heights 20 and 30, the components go at y 0 and y 20. Nothing is shrunk
      // when the total is taller than the container.
      y += size.height;
      
      component.setSize(target.getWidth(), size.height);
    }  
  }

  /* (non-Javadoc)
   * @see java.awt.LayoutManager#minimumLayoutSize(java.awt.Container)
   */
  public Dimension minimumLayoutSize(Container target) {
    // The width is always reported as 100, and the height is the sum of the minimum heights, with
    // no gaps or insets.
    Dimension size = new Dimension(100, 2);
    
    size.height = 0;
    
    for (int i = 0; i < target.getComponentCount(); i++)
      size.height += target.getComponent(i).getMinimumSize().getHeight();
    
    return size;
  }
  
  /* (non-Javadoc)
   * @see java.awt.LayoutManager#preferredLayoutSize(java.awt.Container)
   */
  public Dimension preferredLayoutSize(Container target) {
    Dimension size = new Dimension(100, 2);
    
    size.height = 0;
    
    for (int i = 0; i < target.getComponentCount(); i++)
      size.height += target.getComponent(i).getPreferredSize().getHeight();
    
    return size;
  }
  
  public void addLayoutComponent(String name, Component comp) {}
  public void removeLayoutComponent(Component comp) {}
}
