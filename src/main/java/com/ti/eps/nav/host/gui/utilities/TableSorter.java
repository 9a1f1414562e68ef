package com.ti.eps.nav.host.gui.utilities;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Table model that shows the rows of another model sorted by one column. A click on a column
 * header sorts by that column, ascending; another click on the same header turns the order
 * round. Values are compared with the comparator set for the column's class, else by their
 * natural order (Comparable of the same class), else by their text; empty cells come first.
 * View rows map back to model rows through modelIndex.
 */
public class TableSorter extends AbstractTableModel {

    /**
     * Nulls come first. Example: null against "x" gives 0 - 1 = -1, and two nulls are equal. Only
     * values of one class are compared as Comparable, so mixed types such as Integer and Long fall
     * back to their text rather than failing.
     */
    private static final Comparator<Object> NATURAL_ORDER = new Comparator<Object>() {
        @SuppressWarnings({ "unchecked", "rawtypes" })
        public int compare(Object a, Object b) {
            if (a == null || b == null) {
                return (a == null ? 0 : 1) - (b == null ? 0 : 1);
            }
            if (a instanceof Comparable && a.getClass() == b.getClass()) {
                return ((Comparable) a).compareTo(b);
            }
            return a.toString().compareTo(b.toString());
        }
    };

    private final TableModel tableModel;
    private JTableHeader tableHeader;
    private final Map<Class<?>, Comparator<?>> comparators = new HashMap<Class<?>, Comparator<?>>();
    private boolean sortable = true;
    private int sortColumn = -1;
    private boolean ascending = true;
    /** View row to model row; null until needed after each change. */
    private int[] viewToModel;

    private final TableModelListener modelListener = new TableModelListener() {
        public void tableChanged(TableModelEvent e) {
            // Any model change drops the mapping; it is rebuilt on the next lookup.
            viewToModel = null;
            // A header-row event means the columns may have changed, so the sort column is
            // dropped.
            if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
                sortColumn = -1;
            }
            if (sortColumn < 0) {
                // Rows keep their places, so the event holds for this model as it is.
                fireTableChanged(new TableModelEvent(TableSorter.this, e.getFirstRow(), e.getLastRow(),
                        e.getColumn(), e.getType()));
            } else {
                // Once sorted, model row numbers no longer match view rows, so the whole table is
                // reported changed.
                fireTableDataChanged();
            }
        }
    };

    private final MouseListener headerListener = new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
            int viewColumn = tableHeader.columnAtPoint(e.getPoint());
            if (!sortable || viewColumn < 0) {
                return;
            }
            // Converted to the model column, since the user may have moved columns.
            int column = tableHeader.getColumnModel().getColumn(viewColumn).getModelIndex();
            // A new column starts ascending, and a second click on the same column flips the
            // order.
            ascending = (column != sortColumn) || !ascending;
            sortColumn = column;
            viewToModel = null;
            fireTableDataChanged();
            tableHeader.repaint();
        }
    };

    public TableSorter() {
        this(new DefaultTableModel());
    }

    public TableSorter(TableModel tableModel) {
        this.tableModel = tableModel;
        tableModel.addTableModelListener(modelListener);
    }

    public TableSorter(TableModel tableModel, JTableHeader tableHeader) {
        this(tableModel);
        setTableHeader(tableHeader);
    }

    /**
     * The header whose clicks sort the table.
     */
    public void setTableHeader(JTableHeader tableHeader) {
        if (this.tableHeader != null) {
            // The old header stops sorting this model.
            this.tableHeader.removeMouseListener(headerListener);
        }
        this.tableHeader = tableHeader;
        if (tableHeader != null) {
            tableHeader.addMouseListener(headerListener);
        }
    }

    /**
     * Compare the values of columns whose class is type with comparator.
     */
    public void setColumnComparator(Class<?> type, Comparator<?> comparator) {
        comparators.put(type, comparator);
        viewToModel = null;
        // The mapping is rebuilt either way, but the view only changes while a column is sorted.
        if (sortColumn >= 0) {
            fireTableDataChanged();
        }
    }

    /**
     * Whether header clicks sort; the order already set stays.
     */
    public void setSortable(boolean sortable) {
        // sortColumn and ascending are left as they are.
        this.sortable = sortable;
    }

    /**
     * The model row shown at view row viewIndex.
     */
    public int modelIndex(int viewIndex) {
        return getViewToModel()[viewIndex];
    }

    private int[] getViewToModel() {
        if (viewToModel == null) {
            // Unsorted, view row i is model row i.
            int rows = tableModel.getRowCount();
            Integer[] order = new Integer[rows];
            for (int i = 0; i < rows; i++) {
                order[i] = Integer.valueOf(i);
            }
            if (sortColumn >= 0) {
                @SuppressWarnings("unchecked")
                final Comparator<Object> comparator = comparators.containsKey(getColumnClass(sortColumn))
                        ? (Comparator<Object>) comparators.get(getColumnClass(sortColumn)) : NATURAL_ORDER;
                Comparator<Integer> byRow = new Comparator<Integer>() {
                    public int compare(Integer a, Integer b) {
                        return comparator.compare(tableModel.getValueAt(a.intValue(), sortColumn),
                                tableModel.getValueAt(b.intValue(), sortColumn));
                    }
                };
                // Object sorts are stable, so equal values keep model order both ascending and
                // descending.
                Arrays.sort(order, ascending ? byRow : byRow.reversed());
            }
            viewToModel = new int[rows];
            for (int i = 0; i < rows; i++) {
                viewToModel[i] = order[i].intValue();
            }
        }
        return viewToModel;
    }

    public int getRowCount() {
        // Sorting only reorders, so counts and columns pass straight through.
        return tableModel.getRowCount();
    }

    public int getColumnCount() {
        return tableModel.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return tableModel.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return tableModel.getColumnClass(column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Only rows are mapped; columns pass through unchanged.
        return tableModel.isCellEditable(modelIndex(row), column);
    }

    public Object getValueAt(int row, int column) {
        return tableModel.getValueAt(modelIndex(row), column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        tableModel.setValueAt(value, modelIndex(row), column);
    }
}
