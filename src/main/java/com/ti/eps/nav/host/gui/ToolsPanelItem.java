package com.ti.eps.nav.host.gui;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * The component for objects that are added to the tools panel.
 * 
 */
public abstract class ToolsPanelItem extends JPanel {
    private Icon icon;

    /**
     * Subclasses call setIcon before the item is added to a ToolsPanel; the icon is read only
     * once, when it is added.
     */
    public ToolsPanelItem() {
        this.icon = null;
    }
    
    public Icon getIcon() {
        return (icon);
    }

    protected void setIcon(Icon icon) {
        this.icon = icon;
    }
}
