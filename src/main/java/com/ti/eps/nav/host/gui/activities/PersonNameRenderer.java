package com.ti.eps.nav.host.gui.activities;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Base class for showing/hiding Person name cell renderers.
 * 
 */
public abstract class PersonNameRenderer extends PersonRenderer {

    /**
     * Constructor sets horizontal alignment for text to left justified.
     */
    public PersonNameRenderer() {
        setHorizontalAlignment(LEFT);
    }
    
    /**
     * Implemented by subclasses to return if data for given row is showing.
     * @param row the row to check.
     * @return <code>true</code> if the name is showing.
     */
    protected abstract boolean isShowing(int row);

    /* (non-Javadoc)
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        
        // The font and color are applied after the base class has set the text, and override its
        // defaults.
        Component comp = super.getTableCellRendererComponent(
                table, value, isSelected, hasFocus, row, column);
        
        boolean isShowing = isShowing(row);
        
        // Set the font to the appropriate font depending on show/hide.
        comp.setFont((isShowing)
                ? ActivityCenterSettings.getShownDataFont()
                : ActivityCenterSettings.getHiddenDataFont());
        
        // Set the color to the appropriate color depending on show/hide.
        if (!isSelected) {
            comp.setForeground((isShowing)
                    ? ActivityCenterSettings.getShownDataColor()
                    : ActivityCenterSettings.getHiddenDataColor());
        }
        
        return comp;
    }
}
