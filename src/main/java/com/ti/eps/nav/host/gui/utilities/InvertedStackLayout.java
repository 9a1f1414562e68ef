package com.ti.eps.nav.host.gui.utilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**   
 * InvertedStackLayout is a LayoutManager that lays out components such that
 * the first component added is at the bottom, the second above that, and
 * the third above that, etc.  Since the size of the layouts are likely to
 * change as items are added or removed, a JScrollPane should be used around
 * a container laid out with this layout manager.
 *  
 */
public class InvertedStackLayout implements LayoutManager {
    
    /**
     * No-op.
     */
    public void addLayoutComponent(String name, Component component) {}
    /**
     * No-op.
     */
    public void removeLayoutComponent(Component component) {}

    /**
     * The container is laid out so that components are stacked upwards starting
     * from the bottom of the container. Each component gets its preferred height
     * and the full width of the container.
     * 
     * @param container the container being laid out
     */
    public void layoutContainer(Container container) {
        // Starts at the bottom edge, so the first component ends up lowest and later ones sit
        // above it.
        int yCoord = container.getHeight();
        
        for (int cnt = 0; cnt < container.getComponentCount(); cnt++) {
            final Component nextComp = container.getComponent(cnt);
            final Dimension pref = nextComp.getPreferredSize();
            
            // When the content is taller than the container, yCoord goes negative and the last
            // components lie above the visible top.
            yCoord -= pref.height;

            nextComp.setLocation(0, yCoord);
            nextComp.setSize(container.getWidth(), pref.height);
        }  // end: for
    }

    /**
     * Returns the same size as the preferred layout size.
     * 
     * @param container the container being laid out
     * 
     * @return the preferred layout size
     */
    public Dimension minimumLayoutSize(Container container) {
        return preferredLayoutSize(container);
    }

    /**
     * The preferred layout size returned is the current width and total height
     * of the components in the container.
     * 
     * @param container the container being laid out
     * @return the preferred size
     */
    public Dimension preferredLayoutSize(Container container) {
        // Width is the container's current width, so the layout never asks for a wider space than
        // it already has.
        final Dimension result = container.getSize();
        
        result.height = 0;
        for (int cnt = 0; cnt < container.getComponentCount(); cnt++) {
            // The doubles are added into an int one at a time, dropping fractions at each step.
            result.height += container.getComponent(cnt).getPreferredSize().getHeight();
        }
        
        return result;
    }

}
