/*
 * Shows each estimate of the activity data in a sortable two-column table of user and answer, and
 * keeps the table's row selection in step with the application's activity selection manager. The
 * table model reads rows straight from the activity data's estimate list and fires a full refresh
 * when data events arrive. A TableSorter sits between that model and the JTable, so every view row
 * is mapped back through modelIndex before its estimate is read. Rows picked by the user are
 * published as an estimation selection, while selections coming from the manager are copied onto
 * the table under an ignore flag so they are not published again. A header popup sets a per-table
 * render mode for the answer column, which falls back to the configured mode while none is set.
 */
package com.ti.eps.nav.host.gui.activities.estimation;

import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.math.MathNumberComparator;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.activities.ActivityConfigurationEvent;
import com.ti.eps.nav.host.gui.activities.ActivityConfigurationListener;
import com.ti.eps.nav.host.gui.activities.ActivityData;
import com.ti.eps.nav.host.gui.activities.ActivityDataEvent;
import com.ti.eps.nav.host.gui.activities.ActivityDataListener;
import com.ti.eps.nav.host.gui.activities.PersonNameRenderer;
import com.ti.eps.nav.host.gui.activities.RenderMode;
import com.ti.eps.nav.host.gui.selection.EmptySelection;
import com.ti.eps.nav.host.gui.selection.EstimationSelection;
import com.ti.eps.nav.host.gui.selection.Selection;
import com.ti.eps.nav.host.gui.selection.SelectionEvent;
import com.ti.eps.nav.host.gui.selection.SelectionListener;
import com.ti.eps.nav.host.gui.selection.UserDataSelection;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.gui.utilities.OnScreenPopupMenu;
import com.ti.eps.nav.host.gui.utilities.TableSorter;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.PersonComparator;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * Panel showing the estimates of the users in a sortable table.
 */
class EstimationTable
        extends JPanel {

    /**
     * Computed when the panel is created, from the panel's font at that moment scaled by the
     * activities font scale; later font changes on the panel do not reach it.
     */
    private Font ACTIVITIES_FONT = GuiUtils.scaleFont(getFont(), Activities.getFontScale());
    private final ActivityData model;
    private EstimationJTable table;
    /**
     * Maps view rows to model rows; every lookup by a JTable row index must go through modelIndex,
     * or the wrong estimate is read once the table is sorted.
     */
    protected TableSorter sorterModel;
    protected EstimationTableModel tableModel;
    private EstimationTableNumberRenderer numberRenderer;

    /**
     * Field initialisers run before the constructor body, so this adapter already exists when
     * initUI builds the inner table that also registers it.
     */
    private MouseAdapter clearSelectionMouseAdapter = new MouseAdapter() {
        public void mousePressed(MouseEvent event) {
            clearSelection();
        }
    };

    private JScrollPane tableScrollPane;

    /**
     * Sole constructor.
     */
    EstimationTable(Activities activities) {
        // Must be assigned before initUI, because the table model and both renderers read it.
        this.model = activities.getActivityData();

        // initUI has to run first, since addListeners attaches to the table, its selection model,
        // the sorter and the scroll pane that initUI creates.
        initUI();
        addListeners();
    }

    private void initUI() {
        setLayout(new BorderLayout());

        table = new EstimationJTable();
        table.setFont(ACTIVITIES_FONT);

        // Every full data refresh also recomputes row heights, so heights keep matching the rows
        // after estimates are added or removed.
        tableModel = new EstimationTableModel(model) {
            @Override
            public void fireTableDataChanged() {
                super.fireTableDataChanged();
                GuiUtils.updateTableRowHeight(table);
            }
        };

        // The renderer is given view rows, so it maps them to model rows before asking whether
        // that estimate is showing; sorterModel is assigned below but only used once painting
        // starts.
        table.setDefaultRenderer(
                EstimationTableModel.ColumnInfo.USER.klass,
                new PersonNameRenderer() {
                    @Override
                    protected boolean isShowing(int row) {
                        return tableModel.getValueAt(sorterModel.modelIndex(row)).isShowing();
                    }
                }
        );

        // Overriding getRenderMode makes the table's popup choice win over the renderer's own
        // field; with no popup choice the estimation configuration's mode is used.
        numberRenderer = new EstimationTableNumberRenderer() {
            @Override
            protected boolean isShowing(int row) {
                return tableModel.getValueAt(sorterModel.modelIndex(row)).isShowing();
            }

            @Override
            public RenderMode getRenderMode() {
                if (table.getRenderMode() != null) {
                    return table.getRenderMode();
                } else {

                    return model.getActivityConfiguration().getEstimationConfiguration().getRenderMode();
                }
            }
        };

        table.setDefaultRenderer(
                EstimationTableModel.ColumnInfo.ANSWER.klass,
                numberRenderer
        );

        // Wrapping the model in the sorter and installing the sorter on the table means all row
        // indexes the JTable reports are view indexes.
        sorterModel = new TableSorter(tableModel);
        sorterModel.setTableHeader(table.getTableHeader());
        table.setModel(sorterModel);

        // Comparators are registered by column class: PersonComparator for the user column and
        // MathNumberComparator for the answer column.
        sorterModel.setColumnComparator(EstimationTableModel.ColumnInfo.USER.klass, EstimationTableModel.ColumnInfo.USER.comparator);
        sorterModel.setColumnComparator(EstimationTableModel.ColumnInfo.ANSWER.klass, EstimationTableModel.ColumnInfo.ANSWER.comparator);

        tableScrollPane = new JScrollPane(table);
        tableScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // Paints the empty viewport area below the last row in the look-and-feel text colour, so
        // it matches the table body.
        tableScrollPane.getViewport().setBackground(UIManager.getColor("text"));
        add(tableScrollPane);

        // Sets row heights for the initial, possibly empty, contents.
        GuiUtils.updateTableRowHeight(table);
    }

    private void addListeners() {
        // The inner table is told about every selection the manager records, and copies it onto
        // its rows in updateSelection.
        Application.getInstance().getActivitySelectionManager().addSelectionListener(table);

        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Only the final event of an adjusting sequence publishes a selection; the ignore
                // flag skips the bulk changes made in updateSelection, including its final event.
                if (e.getValueIsAdjusting() || table.isIgnoringSelection())
                    return;
                // Two passes over the selected range: the first counts selected rows to size the
                // array, the second fills it. For rows 1 and 3 selected out of 0 to 4, min is 1
                // and max is 3, count is 2, and the array holds the estimates at modelIndex(1) and
                // modelIndex(3), in view order.
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                if (lsm.isSelectionEmpty()) {
                    Application.getInstance().getActivitySelectionManager().setSelection(new EmptySelection());
                } else {
                    int count = 0;
                    for (int i = lsm.getMinSelectionIndex(); i <= lsm.getMaxSelectionIndex(); i++) {
                        if (lsm.isSelectedIndex(i)) {
                            count++;
                        }
                    }
                    EstimationUserData[] datas = new EstimationUserData[count];
                    int pos = 0;
                    for (int i = lsm.getMinSelectionIndex(); i <= lsm.getMaxSelectionIndex(); i++) {
                        if (lsm.isSelectedIndex(i)) {
                            // The view row is turned into a model row because the estimates list
                            // is in model order.
                            int modelIndex = sorterModel.modelIndex(i);
                            model.getEstimates();
                            datas[pos++] = model.getEstimates().get(modelIndex);
                        }
                    }
                    Application.getInstance().getActivitySelectionManager().setSelection(new EstimationSelection(datas));
                }
            }
        });

        // An event whose source is the estimation configuration drops the popup render mode and
        // refreshes row heights; an attribute change drops it and repaints. One event can meet
        // both tests and run both steps.
        model.getActivityConfiguration().addActivityConfigurationListener(new ActivityConfigurationListener() {
            @Override
            public void activityConfigurationChanged(ActivityConfigurationEvent event) {
                if (event.getSource() instanceof EstimationConfiguration) {
                    table.setRenderMode(null);
                    table.updateTable();
                }
                if (event.getEventType() == ActivityConfigurationEvent.EventType.ATTRIBUTE_CHANGE) {
                    table.setRenderMode(null);
                    table.repaint();
                }
            }

            @Override
            public void backgroundImageChanged(ActivityConfigurationEvent event) {
                // nothing to do for background image change
            }
        });

        // table.getModel() is the sorter at this point, so this also runs after resorting. The row
        // height update is posted to the event thread so it runs after the change has been
        // handled.
        table.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        GuiUtils.updateTableRowHeight(table);
                    }
                });
            }
        });
        // Presses on the panel or on the scroll pane outside the rows publish an empty selection.
        addMouseListener(clearSelectionMouseAdapter);
        tableScrollPane.addMouseListener(clearSelectionMouseAdapter);
    }

    /**
     * Publishes an empty selection through the activity data's selection manager.
     */
    private void clearSelection() {
        model.getActivitySelectionManager().setSelection(new EmptySelection());
    }

    /**
     * Turns sorting on or off by forwarding the flag to the sorter.
     */
    public void setSortable(boolean flag) {
        sorterModel.setSortable(flag);
    }

    /**
     * The JTable for this table.
     */
    private class EstimationJTable
            extends JTable
            implements SelectionListener {

        /**
         * Header popup handling and the clearing mouse listener are attached as soon as the table
         * is built.
         */
        private EstimationJTable() {
            super();
            addListeners();
        }

        /**
         * The popup check runs on click, press and release, because which of these mouse events
         * counts as the popup trigger varies by platform.
         */
        private void addListeners() {
            getTableHeader().addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    maybeShowPopup(e);
                }

                @Override
                public void mousePressed(MouseEvent e) {
                    maybeShowPopup(e);
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                    maybeShowPopup(e);
                }
            });

            // A press in the table also publishes an empty selection, as on the panel and scroll
            // pane.
            addMouseListener(clearSelectionMouseAdapter);
        }

        private void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                popupTriggered(e);
            }
        }

        /**
         * Builds a fresh menu on each trigger: a default item, selected when no per-table mode is
         * set, then one item per RenderMode with the current one selected. The listener matches
         * the chosen item's text: the default label resets the mode to null, any other text
         * selects the RenderMode whose toString equals it. The default label is tested first, so
         * it wins if a mode's text ever equals it.
         */
        private void popupTriggered(MouseEvent e) {
            OnScreenPopupMenu menu = new OnScreenPopupMenu("Grapher");
            ActionListener listener = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    String cmd = ((JRadioButtonMenuItem) evt.getSource()).getText();
                    if (!cmd.equals(MessageUtils.lookupMessage("activities.estimation.toolbar.viewDefault.label"))) {
                        for (RenderMode mode : RenderMode.values()) {
                            if ((mode.toString().equals(cmd))) {
                                setRenderMode(mode);
                                return;
                            }
                        }
                    } else  {
                        setRenderMode(null);
                        return;
                    }
                }
            };

            JRadioButtonMenuItem optionJRadioButtonMenuItem = new JRadioButtonMenuItem(MessageUtils.lookupMessage("activities.estimation.toolbar.viewDefault.label"));
            if (getRenderMode() == null) {
                optionJRadioButtonMenuItem.setSelected(true);
            }
            optionJRadioButtonMenuItem.addActionListener(listener);
            menu.add(optionJRadioButtonMenuItem);

            for (RenderMode mode : RenderMode.values()) {
                optionJRadioButtonMenuItem = new JRadioButtonMenuItem(mode.toString());
                if (mode.equals(getRenderMode())) {
                    optionJRadioButtonMenuItem.setSelected(true);
                }
                optionJRadioButtonMenuItem.addActionListener(listener);
                menu.add(optionJRadioButtonMenuItem);
            }
            menu.show(e.getComponent(), e.getX(), e.getY());
        }

        /**
         * Recomputes row heights before repainting so the new render mode is drawn at the right
         * height.
         */
        private void updateTable() {
            GuiUtils.updateTableRowHeight(table);
            table.repaint();
        }

        /**
         * Called when the selection changes.
         */
        @Override
        public void selectionChanged(final SelectionEvent e) {
            // Selection events may come from any thread; off the event thread the call reposts
            // itself, so updateSelection only runs on the event dispatch thread.
            if (SwingUtilities.isEventDispatchThread()) {
                updateSelection();
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        selectionChanged(e);
                    }
                });
            }
        }

        /**
         * Both the row and the column selection models are marked, so the listener skips the
         * intermediate events while rows are being replaced.
         */
        private void setValueIsAdjusting(boolean flag) {
            getSelectionModel().setValueIsAdjusting(flag);
            getColumnModel().getSelectionModel().setValueIsAdjusting(flag);
        }


        /**
         * Returns true for any selection that is not a UserDataSelection, so updateSelection
         * always clears the table for those. Otherwise it compares, per view row, membership in
         * the selection with the row's selected state: if the selection holds the estimates in
         * view rows 0 and 2 but only row 0 is selected, row 2 differs and the result is true. If
         * modelIndex throws, the scan stops and keeps what it found so far.
         */
        private boolean hasSelectionChanged(Selection selection) {
            boolean result = true;
            if (selection instanceof UserDataSelection) {
                UserDataSelection swfSelection = (UserDataSelection) selection;
                result = false;
                for (int i = 0; i < sorterModel.getRowCount(); i++) {
                    int modelIndex;
                    try {
                        modelIndex = sorterModel.modelIndex(i);
                    } catch (Exception e) {
                        break;
                    }
                    if (swfSelection.contains(tableModel.getValueAt(modelIndex)) != getSelectionModel().isSelectedIndex(i)) {
                        result = true;
                    }
                }
            }
            return result;
        }

        /**
         * Updates the selected rows in the table based on the selection
         * maintained by the ActivitySelectionManager.
         */
        private void updateSelection() {
            // The flag stays set for the whole update and is cleared in the finally block even if
            // the update throws.
            setIgnoringSelection(true);
            try {
                final Selection selection = Application.getInstance().getActivitySelectionManager().getMostRecentSelection();
                // Nothing is changed while a selection gesture is still adjusting, or when the
                // table already matches the selection.
                if (!getSelectionModel().getValueIsAdjusting() && hasSelectionChanged(selection)) {
                    if (selection instanceof UserDataSelection) {
                        UserDataSelection swfSelection = (UserDataSelection) selection;
                        setValueIsAdjusting(true);
                        try {
                            // Cleared and refilled while adjusting; the single event fired when
                            // adjusting ends is skipped by the listener, as the ignore flag is set.
                            getSelectionModel().clearSelection();
                            // Rows are walked in view order and each is checked through its model
                            // index, so the right rows are selected whatever the sort.
                            for (int i = 0; i < sorterModel.getRowCount(); i++) {
                                int modelIndex = sorterModel.modelIndex(i);
                                if (swfSelection.contains(tableModel.getValueAt(modelIndex))) {
                                    addRowSelectionInterval(i, i);
                                }
                            }
                        } finally {
                            setValueIsAdjusting(false);
                        }
                    } else {
                        // Any other kind of selection clears all rows of the table.
                        clearSelection(true);
                    }
                }
            } finally {
                setIgnoringSelection(false);
            }
        }

        // logic to manage whether we do or do not respond to selection
        // call-back

        private boolean ignoreSelection = false;

        /**
         * Returns true if selection changes are to be ignored, and false
         * otherwise.
         *
         * @return Returns true if selection changes are to be ignored, and
         *         false otherwise.
         */
        protected boolean isIgnoringSelection() {
            return this.ignoreSelection;
        }

        /**
         * Sets whether selection changes are to be ignored.
         *
         * @param ignore The new setting for whether selection changes are to be
         *               ignored.
         */
        protected void setIgnoringSelection(boolean ignore) {
            this.ignoreSelection = ignore;
        }

        /**
         * Sets the ignore flag to the given value, clears the table's rows, and always leaves the
         * flag false afterwards.
         */
        private void clearSelection(boolean clearIgnoring) {
            setIgnoringSelection(clearIgnoring);
            clearSelection();
            setIgnoringSelection(false);
        }

        /**
         * Null means no popup choice, so the renderer uses the render mode from the estimation
         * configuration.
         */
        private RenderMode renderMode = null;

        /**
         * Enum constants are unique, so a reference comparison is enough; the table is only
         * refreshed when the mode actually changes.
         */
        private void setRenderMode(RenderMode renderMode) {
            if (this.renderMode != renderMode) {
                this.renderMode = renderMode;
                updateTable();
            }
        }

        private RenderMode getRenderMode() {
            return renderMode;
        }
    }

    /**
     * The TableModel used for this table.
     */
    private static class EstimationTableModel
            extends AbstractTableModel
            implements ActivityConfigurationListener, ActivityDataListener {

        private final ActivityData model;

        /**
         * Registers itself with both the configuration and the data on construction, so data
         * events reach fireTableDataChanged.
         */
        private EstimationTableModel(ActivityData model) {
            this.model = model;
            model.getActivityConfiguration().addActivityConfigurationListener(this);
            model.addActivityDataListener(this);
        }

        /**
         * One row per estimate, in the order of the activity data's estimate list.
         */
        public int getRowCount() {
            return model.getEstimates().size();
        }

        public int getColumnCount() {
            return ColumnInfo.values().length;
        }

        /**
         * Takes a model row, not a view row; callers with a JTable row convert it through the
         * sorter first.
         */
        public EstimationUserData getValueAt(int row) {
            return ColumnInfo.getEstimateUserData(model, row);
        }

        /**
         * The column index selects the ColumnInfo constant by declaration order: 0 is USER, 1 is
         * ANSWER.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            return ColumnInfo.values()[columnIndex].getValue(model, rowIndex);
        }

        public Class getColumnClass(int columnIndex) {
            return ColumnInfo.values()[columnIndex].klass;
        }

        public String getColumnName(int columnIndex) {
            return ColumnInfo.values()[columnIndex].label;
        }


        /**
         * A null event, or one without a user estimation, is ignored. Each of the four listed
         * types fires a full data change; any other type does nothing.
         */
        public void activityDataChanged(ActivityDataEvent event) {
            if (event != null && event.getUserEstimation() != null) {
                switch (event.getType()) {
                    case UNSPECIFIED_CHANGE: {
                        fireTableDataChanged();
                    }
                    break;
                    case DATA_ADDED_CHANGE: {
                        fireTableDataChanged();
                    }
                    break;
                    case DATA_REMOVED_CHANGE: {
                        fireTableDataChanged();
                    }
                    break;
                    case DATA_UPDATED_CHANGE: {
                        fireTableDataChanged();
                    }
                    break;
                }
            }
        }

        /**
         * Clearing always refreshes, whatever the event holds.
         */
        public void activityDataCleared(ActivityDataEvent event) {
            fireTableDataChanged();
        }

        public void activityTupleGroupsChanged(ActivityDataEvent event) {
            // nothing to do here
        }

        public void teacherMaskingChanged(ActivityDataEvent event) {
            // nothing to do here
        }

        public void xEntryVisibleChanged(ActivityDataEvent event) {
            // nothing to do here
        }


        public void activityConfigurationChanged(ActivityConfigurationEvent event) {
            // do nothing
        }

        public void backgroundImageChanged(ActivityConfigurationEvent event) {
        }

        /**
         * Each constant defines a column's class, label key, comparator and how its value is read
         * from an estimate; declaration order is column order.
         */
        private enum ColumnInfo {

            USER(Person.class, "student.label", new PersonComparator()) {
                Object getValue(ActivityData model, int rowIndex) {
                    return getEstimateUserData(model, rowIndex).getUser();
                }
            },

            /**
             * The answer cell shows the estimate's shaded area as a MathNumber, which the number
             * renderer converts by render mode.
             */
            ANSWER(MathNumber.class, "answer.label", new MathNumberComparator()) {
                Object getValue(ActivityData model, int rowIndex) {
                    return getEstimateUserData(model, rowIndex).getShadedArea();
                }
            };

            final Class klass;
            final String label;
            final String resKey;
            final Comparator comparator;

            /**
             * The label is looked up once, when the enum is initialised, by prefixing the key:
             * "student.label" becomes "activities.estimation.table.student.label".
             */
            private ColumnInfo(Class klass, String resKey, Comparator comparator) {
                this.klass = klass;
                this.resKey = resKey;
                this.label = MessageUtils.lookupMessage("activities.estimation.table." + resKey);
                this.comparator = comparator;
            }

            /**
             * rowIndex is a model index into the activity data's estimate list.
             */
            private static EstimationUserData getEstimateUserData(ActivityData model, int rowIndex) {
                return model.getEstimates().get(rowIndex);
            }

            abstract Object getValue(ActivityData model, int rowIndex);
        }
    }
}
