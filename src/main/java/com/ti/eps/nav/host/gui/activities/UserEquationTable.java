package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.utilities.TableSorter;

import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * The equations of the activity, one a row: who sent it, the equation text and its line
 * attributes, which the teacher can edit. Rows can be sorted by column.
 */
class UserEquationTable extends JTable {
    private static final int USER_COL = 0;
    private static final int EQUATION_COL = 1;
    private static final int ATTRIBUTES_COL = 2;

    private final Activities activities;
    private final EquationModel tableModel = new EquationModel();
    private final TableSorter sorterModel;

    UserEquationTable(Activities activities) {
        this.activities = activities;
        // Once the rows are sorted, view rows differ from model rows. Use getModelIdxFromSorterIdx
        // to reach an equation.
        sorterModel = new TableSorter(tableModel);
        // The sorter takes clicks on this table's header to choose the sort column.
        sorterModel.setTableHeader(getTableHeader());
        setModel(sorterModel);
        getColumnModel().getColumn(USER_COL).setCellRenderer(new PersonRenderer());
        getColumnModel().getColumn(ATTRIBUTES_COL).setCellRenderer(new AttributesButtonTableCellRenderer());
        getColumnModel().getColumn(ATTRIBUTES_COL).setCellEditor(new AttributesButtonAEditor());
        // The attribute column never grows past 40 pixels.
        getColumnModel().getColumn(ATTRIBUTES_COL).setMaxWidth(40);
        activities.getActivityData().addActivityDataListener(new ActivityDataAdapter() {
            public void activityDataChanged(ActivityDataEvent event) {
                refresh();
            }

            public void activityDataCleared(ActivityDataEvent event) {
                refresh();
            }
        });
    }

    private void refresh() {
        // The model is told on the Swing event thread, whichever thread sent the data event.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                tableModel.fireTableDataChanged();
            }
        });
    }

    /**
     * The index in the activity's equation list of a (sorted) view row.
     */
    int getModelIdxFromSorterIdx(int row) {
        return sorterModel.modelIndex(row);
    }

    private List getEquations() {
        return activities.getActivityData().getEquations();
    }

    private class EquationModel extends AbstractTableModel {
        private final String[] names = {
                MessageUtils.lookupMessage("activities.equationTable.user.label"),
                MessageUtils.lookupMessage("activities.equationTable.equation.label"),
                MessageUtils.lookupMessage("activities.equationTable.attributes.label")};

        public int getRowCount() {
            // Reads the live equation list each call, so the rows follow the data without a copy.
            return getEquations().size();
        }

        public int getColumnCount() {
            return names.length;
        }

        public String getColumnName(int column) {
            return names[column];
        }

        public Class getColumnClass(int column) {
            return column == ATTRIBUTES_COL ? AttributesButtonA.class : Object.class;
        }

        public boolean isCellEditable(int row, int column) {
            return column == ATTRIBUTES_COL;
        }

        public Object getValueAt(int row, int column) {
            // The row is a model row; the sorter maps view rows before calling the model.
            UserEquation eq = (UserEquation) getEquations().get(row);
            switch (column) {
                case USER_COL:
                    return eq.getUser();
                case EQUATION_COL:
                    return eq.getAsString();
                default:
                    // A new button each call, built from the equation. Changes to it reach the
                    // equation only through setValueAt.
                    return new AttributesButtonA(eq.getColor(), eq.getLineStyle(), eq.getLineWeight());
            }
        }

        public void setValueAt(Object value, int row, int column) {
            // Other columns are not editable, and a value of any other type is ignored.
            if (column == ATTRIBUTES_COL && value instanceof AttributesButtonA) {
                AttributesButtonA b = (AttributesButtonA) value;
                UserEquation eq = (UserEquation) getEquations().get(row);
                eq.setColor(b.getColor());
                eq.setLineStyle(b.getLineStyle());
                eq.setLineWeight(b.getLineWidth());
            }
        }
    }
}
