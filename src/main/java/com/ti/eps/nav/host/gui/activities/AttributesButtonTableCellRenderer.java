/*
 * Renders equation attribute cells by reconfiguring this one component for each cell. The line
 * style and width come from the cell's AttributesButtonA value, the size is fixed at 8x8, and this
 * same instance is returned every time.
 */
package com.ti.eps.nav.host.gui.activities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class AttributesButtonTableCellRenderer extends AttributesButtonA implements TableCellRenderer {

    /*
     * Implementation of TableCellRenderer
     */
    private Dimension size = new Dimension(8, 8);

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {

        // Selected or focused cells show a fixed highlight color in place of the equation's own
        // color; style and width are still taken from the value.
        if (isSelected || hasFocus) {
            setColor(new Color(153, 153, 255));
        } else {
            setColor(((AttributesButtonA) value).getColor());
        }

        setLineStyle(((AttributesButtonA) value).getLineStyle());
        setLineWidth(((AttributesButtonA) value).getLineWidth());
        setSize(size);
        setPreferredSize(size);
        setMaximumSize(size);
        setMinimumSize(size);

        return this;
    }

    /*
     * The following methods override the defaults with no-ops
     */
    public void validate() {
    }

    /**
     * This component is only painted as a stamp for each cell, so these overrides skip layout and
     * property-change work on every render.
     */
    public void revalidate() {
    }

    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    }

    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
    }
}
