package com.ti.eps.nav.host.gui.classQueueHistory;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * The class history table: an icon for each item's action, its name and its status. Properties
 * act on the history item while this table holds the focus.
 */
@SuppressWarnings("serial")
public class ClassQueueHistoryTable extends JTable {

    public ClassQueueHistoryTable() {
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setShowGrid(false);
        // No header row is shown.
        setTableHeader(null);
    }

    /** The action column shows its icons. */
    @Override
    public Class getColumnClass(int column) {
        // The default JTable renderer for Icon.class draws the values as icons.
        return column == ClassQueueHistoryModel.COL_ACTION_IMAGE ? Icon.class : Object.class;
    }

    @Override
    public void setModel(javax.swing.table.TableModel model) {
        super.setModel(model);
        // JTable's own constructor calls setModel with a model that has no columns, so the column
        // lookup must be guarded.
        if (getColumnModel().getColumnCount() > 0) {
            getColumnModel().getColumn(ClassQueueHistoryModel.COL_ACTION_IMAGE).setMaxWidth(20);
        }
    }
}
