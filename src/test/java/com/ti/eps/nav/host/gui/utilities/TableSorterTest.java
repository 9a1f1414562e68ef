package com.ti.eps.nav.host.gui.utilities;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/** Sorting a table by a click on a column header. */
public class TableSorterTest {

    private final DefaultTableModel model = new DefaultTableModel(
            new Object[][] { { "carl", 7 }, { "Anna", 9 }, { "bob", null }, { "Dora", 3 } },
            new Object[] { "Name", "Score" }) {
        // DefaultTableModel reports Object for every column; declaring String and Integer lets the
        // comparator set for String.class below apply to column 0.
        @Override
        public Class<?> getColumnClass(int column) {
            return column == 0 ? String.class : Integer.class;
        }
    };
    private final JTable table = new JTable();
    private final TableSorter sorter = new TableSorter(model, table.getTableHeader());

    {
        // The sorter only exists once the field initializers have run, so the table takes it as
        // its model here. Header clicks then reorder the view rows.
        table.setModel(sorter);
    }

    private void clickHeader(int column) {
        // Five pixels into the column's header rectangle, so the click lands on that column.
        int x = table.getTableHeader().getHeaderRect(column).x + 5;
        table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, x, 5, 1, false, MouseEvent.BUTTON1));
    }

    private String column(int column) {
        StringBuilder values = new StringBuilder();
        for (int row = 0; row < table.getRowCount(); row++) {
            values.append(table.getValueAt(row, column)).append(' ');
        }
        return values.toString().trim();
    }

    @Test
    public void clickOnHeaderSortsByThatColumn() {
        clickHeader(1);
        // Nulls sort first in ascending order, and each name moves with its row.
        assertEquals("null 3 7 9", column(1));
        assertEquals("bob Dora carl Anna", column(0));
        // View row 3 shows the 9, which sits in model row 1.
        assertEquals(1, sorter.modelIndex(3));

        clickHeader(1);
        assertEquals("9 7 3 null", column(1));
    }

    @Test
    public void comparatorsModelChangesAndSortableFlag() {
        sorter.setColumnComparator(String.class, String.CASE_INSENSITIVE_ORDER);
        clickHeader(0);
        // The comparison ignores case, so "bob" comes before "Dora".
        assertEquals("Anna bob carl Dora", column(0));

        // rows added or edited in the model show up in order
        model.addRow(new Object[] { "abe", 1 });
        model.setValueAt("zed", 1, 0);
        assertEquals("abe bob carl Dora zed", column(0));
        // View row 0 is "abe", added as model row 4, so the edit writes through to that row.
        table.setValueAt(5, 0, 1);
        assertEquals(5, model.getValueAt(4, 1));

        // without sorting allowed a click keeps the order
        sorter.setSortable(false);
        clickHeader(0);
        assertEquals("abe bob carl Dora zed", column(0));
    }
}
