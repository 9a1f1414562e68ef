package com.ti.eps.nav.host.gui.activities.estimation;

import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.nav.host.gui.activities.ActivityCenterSettings;
import com.ti.eps.nav.host.gui.activities.RenderMode;
import com.ti.eps.nav.host.gui.utilities.NumberRenderer;

import java.awt.Component;

import javax.swing.JTable;

public abstract class EstimationTableNumberRenderer extends NumberRenderer {

    /**
     * FRACTION is the default here, but the subclass in EstimationTable overrides getRenderMode,
     * so this field is not used there.
     */
    private RenderMode renderMode = RenderMode.FRACTION;

    public void setRenderMode(RenderMode renderMode) {
        this.renderMode = renderMode;
    }

    public RenderMode getRenderMode() {
        return renderMode;
    }

    protected Object updateValue(Object value) {
        if ((value != null) &&(value instanceof MathNumber)) {
           // Converts the number into the active render mode before formatting.
           value = getRenderMode().getMathNumberConverter().getMathNumber((MathNumber) value);
        }
        // Only non-fraction numbers go through the superclass formatting; fractions and
        // non-numbers are returned as they are.
        if((value != null) &&(value instanceof MathNumber) && !((MathNumber)value).isFraction()){
            return super.updateValue(value);
        }
        return value;
    }

    /**
     * Returns whether the specified row is visible.
     *
     * @return true if the specified row is visible, and false otherwise.
     */
    protected abstract boolean isShowing(int row);

    /**
     * Returns the renderer component, with font and color chosen by whether
     * the row is showing.
     *
     * @param table      the JTable that is asking the renderer to draw; can be null
     * @param value      the value of the cell to be rendered
     * @param isSelected true if the cell is to be rendered with the selection highlighted; otherwise false
     * @param hasFocus   true if the cell has the focus
     * @param row        the row index of the cell being drawn
     * @param column     the column index of the cell being drawn
     * @return the table cell renderer component
     * @see javax.swing.table.DefaultTableCellRenderer
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        boolean showing = isShowing(row);

        c.setFont(showing ? ActivityCenterSettings.getShownDataFont() : ActivityCenterSettings.getHiddenDataFont());
        // Selected rows keep the selection foreground, while the font still shows whether the row
        // is hidden.
        if (!isSelected) {
            c.setForeground(showing ? ActivityCenterSettings.getShownDataColor() : ActivityCenterSettings.getHiddenDataColor());
        }
        return c;
    }
}
