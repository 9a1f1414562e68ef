package com.ti.eps.nav.host.gui;

import com.ti.eps.nav.host.gui.utilities.GuiUtils;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

/**
 * A container for {@link ToolsPanelItem} elements.
 * 
 */
public class ToolsPanel extends JTabbedPane {
    /**
     * Create a ToolsPanel instance.
     */
    public ToolsPanel() {
        setFont(GuiUtils.getHeadingFont(getFont()));
    }

    /**
     * Add a new component to this container and set its tab icon.
     * 
     * @param component
     *        the component to add
     * @return the component
     */
    public Component add(Component component) {
        // Only this single-argument add sets the tab icon; every other add and addTab overload
        // leaves the tab without one.
        Component returned = super.add(component);

        setIconForTab(component);
        return returned;
    }

    /**
     * Add a new component to this container.
     * 
     * @param component
     *        the component to add
     * @return the component
     */
    public Component add(Component component,
                         int index) {
        return super.add(component, index);
    }

    /**
     * Delegates to the superclass.
     */
    public void add(Component component,
                    Object object) {
        super.add(component, object);
    }

    /**
     * Delegates to the superclass.
     */
    public void add(Component component,
                    Object object,
                    int index) {
        super.add(component, object, index);
    }

    /**
     * Delegates to the superclass.
     */
    public Component add(String title,
                         Component component) {
        return super.add(title, component);
    }

    /**
     * Delegates to the superclass.
     */
    public void addTab(String title,
                       Component component) {
        super.addTab(title, component);
    }

    /**
     * Delegates to the superclass.
     */
    public void addTab(String title,
                       Icon icon,
                       Component component) {
        super.addTab(title, icon, component);
    }

    /**
     * Set the icon on the tab with the specified component.
     */
    private void setIconForTab(Component component) {
        if ( component instanceof ToolsPanelItem ) {
            ToolsPanelItem toolsPanelItem = (ToolsPanelItem) component;
            // Looked up after the add, so the index is that of the tab just created.
            int index = indexOfComponent(component);
            
            // A ToolsPanelItem that has no icon yet sets a null icon, leaving the tab without one.
            setIconAt(index, toolsPanelItem.getIcon());
        }
    }
}
