/*
 * A table cell editor that lets a user change an equation row's color, line style and line weight
 * through a modal attribute dialog. getTableCellEditorComponent stores the cell's value in btn,
 * records the model row and returns one shared 8x8 button. Clicking that button runs
 * actionPerformed, which reloads the row's equation attributes, shows the dialog, and on
 * confirmation copies the chosen values into btn and stops editing. getCellEditorValue then hands
 * btn back to the table as the new cell value.
 */
package com.ti.eps.nav.host.gui.activities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

class AttributesButtonAEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

    /**
     * Starts as a default instance whose attributes seed the shared button;
     * getTableCellEditorComponent later replaces it with the edited cell's value object.
     */
    AttributesButtonA btn = new AttributesButtonA();

    Color currentColor;

    AttributesButtonA button;

    protected static final String EDIT = "edit";

    private int rowEdited;

    private Dimension size = new Dimension(8, 8);

    // dlgStatus is 'true' only when ok button is clicked.
    private boolean dlgStatus = false;

    private AttributeViewerA av;

    public AttributesButtonAEditor() {
        button = new AttributesButtonA();
        button.setActionCommand(EDIT);
        button.addActionListener(this);
        button.setColor(btn.getColor());
        button.setLineStyle(btn.getLineStyle());
        button.setLineWidth(btn.getLineWidth());
        button.setSize(size);
        button.setPreferredSize(size);
        button.setMaximumSize(size);
        button.setMinimumSize(size);
        av = new AttributeViewerA();
        // -1 means no row has been recorded yet; in that case actionPerformed opens the dialog
        // with btn's own values.
        rowEdited = -1;
    }

    public void actionPerformed(ActionEvent e) {
        if (EDIT.equals(e.getActionCommand())) {
            if (rowEdited != -1) {
                // rowEdited is a model index, so it matches the equation list even when the table
                // view is sorted.
                UserEquation equation = Activities.getInstance().getActivityData().getEquations().get(rowEdited);
                btn.setColor(equation.getColor());
                btn.setLineStyle(equation.getLineStyle());
                btn.setLineWidth(equation.getLineWeight());
            }
            // The dialog is modal, so this call returns only after it closes, and is true only
            // when its status is 1.
            dlgStatus = av.showViewer(btn.getColor(), btn.getLineStyle(), btn.getLineWidth());
            if (dlgStatus) {
                currentColor = av.getColor();

                btn.setColor(av.getColor());
                btn.setLineStyle(av.getLineStyle());
                btn.setLineWidth(av.getLineWeight());
                fireEditingStopped();
            } else {
                fireEditingCanceled();
            }
        } else {
            // Any other action command copies the viewer's current values into btn without opening
            // the dialog or ending the edit.
            currentColor = av.getColor();
            btn.setColor(av.getColor());
            btn.setLineStyle(av.getLineStyle());
            btn.setLineWidth(av.getLineWeight());
        }
    }

    public Object getCellEditorValue() {
        return btn;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        btn = (AttributesButtonA) value;
        // The cast requires the editor to be installed on a UserEquationTable; view row 0 of a
        // sorted table may map to, say, model row 3.
        rowEdited = ((UserEquationTable) table).getModelIdxFromSorterIdx(row);
        return button;
    }

}
