/*
 * Provides a one-row table where the user types the coordinate values of a new tuple and appends
 * it to the activity data. The model holds a single UserTuple created for the roster's teacher.
 * Number cells use NumberEntryRenderer and NumberEditor, and setValueAt stores NaN for anything
 * that does not parse as a number. The add action runs from its accelerator key, and also runs
 * silently whenever editing stops. It refuses to add while any coordinate is NaN; otherwise it
 * swaps in a fresh tuple, adds one built from the entered values, and puts the editor back on the
 * first cell.
 */
package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.actions.BaseAbstractAction;
import com.ti.eps.nav.host.gui.utilities.NumberEditor;
import com.ti.eps.nav.host.gui.utilities.TableSorter;
import com.ti.eps.nav.host.model.roster.Person;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.FocusManager;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

class ListTableEditor extends ListTableViewer {
    /**
     * Action command for the silent add attempt from editingStopped; when the command equals this
     * value, the add action shows no warning dialog.
     */
    private static final String TRY_TO_ADD_SHOW_NO_ERROR = "TRY_TO_ADD_TUPLE"; //$NON-NLS-1$
    /** User's name column index. */
    private static final int COL_NAME = -1;
    /** Initial sorting column. */
    private static final int COL_INIT_SORT = 0;

    /**
     * Created lazily by getAddTupleAction; editingStopped calls that getter before reading this
     * field directly, so the field is set by then.
     */
    private Action addTupleAction;

    ListTableEditor(Activities activities, TupleGroup viewedTupleGroup) {
        super(activities, viewedTupleGroup);
        setupTableActions();
        // The model always has exactly one row, so there is nothing for sorting to reorder.
        setSortable(false);
    }

    /**
     * The model's one-argument getValueAt ignores its index, so 0 here only picks the single row.
     */
    UserTuple getUserTuple() {
        return (UserTuple) tableModel.getValueAt(0);
    }

    /**
     * Replaces the model's tuple with a new one for the same group and user; a tuple fetched
     * earlier keeps its values, which the add action relies on.
     */
    void resetUserTuple() {
        ((ListEditorTableModel) tableModel).clearUserTuple();
    }

    @Override
    protected void updateSelectionListeners() {
        // No, don't do this in an editor list.
    }

    @Override
    protected boolean isIgnoringSelection() {
        return true; // You can't select this list, ever.
    }

    private void setupTableActions() {
        // This condition lets the accelerator fire while focus is in a cell editor inside the
        // table, not only on the table itself.
        InputMap inMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap actMap = getActionMap();

        Action action = getAddTupleAction();
        inMap.put((KeyStroke) action.getValue(Action.ACCELERATOR_KEY), "addTupleAction"); //$NON-NLS-1$
        actMap.put("addTupleAction", action); //$NON-NLS-1$
    }

    @Override
    protected void initUI() {
        super.initUI();

        NumberEntryRenderer numberRenderer = new NumberEntryRenderer();
        numberRenderer.forceFractionHeight();
        // Both are registered for the concrete class the math context returns when parsing "0", so
        // they apply to columns whose class is that MathNumber implementation.
        this.setDefaultRenderer(//
                Activities.getMathContext().parseMathNumber("0").getClass(), //$NON-NLS-1$
                numberRenderer);

        NumberEditor numberEditor = new NumberEditor();
        numberEditor.setFont(this.getFont());
        this.setDefaultEditor(//
                Activities.getMathContext().parseMathNumber("0").getClass(), //$NON-NLS-1$
                numberEditor);
    }

    /**
     * Invoked when editing is stopped.
     * 
     * @param e the evt - a ChangeEvent object
     */
    public void editingStopped(ChangeEvent e) {
        super.editingStopped(e);

        // If focus has moved to a button driven by the add action, the button runs the action
        // itself; returning here keeps the add from running twice and lets the button's warnings
        // show.
        Component comp = FocusManager.getCurrentManager().getFocusOwner();
        if ((comp instanceof AbstractButton)
                && ((AbstractButton) comp)//
                .getAction() == getAddTupleAction()) {
            return;
        }

        // Try to add data, but don't show any errors or warnings if not ready.
        ActionEvent evt = new ActionEvent(this, 0, TRY_TO_ADD_SHOW_NO_ERROR);
        // super.editingStopped has already removed the editor, so the action finds no open editor
        // and checks the committed values.
        addTupleAction.actionPerformed(evt);
    }

    Action getAddTupleAction() {
        if (addTupleAction == null) {
            addTupleAction = new BaseAbstractAction("action.addUserTuple") { //$NON-NLS-1$

                /**
                 * Handles action events from all user list editors.
                 */
                public void actionPerformed(ActionEvent evt) {
                    try {
                        // Committing an open edit first makes a value still being typed part of
                        // the tuple before the check; a failure is printed and the check goes on
                        // with what the model holds.
                        TableCellEditor editor = getCellEditor();
                        if (editor != null) {
                            editor.stopCellEditing();
                        }
                    } catch (final Throwable e) {
                        e.printStackTrace();
                    }

                    // First make sure there's something to add.
                    UserTuple data = getUserTuple();
                    TupleGroup tupleGroup = data.getTupleGroup();
                    // One NaN coordinate, such as from a blank or unparsable cell, stops the add.
                    // For coordinates x and y with y NaN, the loop reaches y, warns only for a
                    // non-silent command, and returns with nothing changed.
                    for (int i = 0; i < tupleGroup.getCoords().length; i++) {
                        MathNumber number//
                        = data.getValue(tupleGroup.getCoords()[i]);
                        if (number.isNaN()) {
                            // Only warn when the add was explicitly requested.
                            if (!evt.getActionCommand().equals(//
                                    TRY_TO_ADD_SHOW_NO_ERROR)) {
                                // A one-coordinate group gets the list-element wording; larger
                                // groups get the tuple wording.
                                if (tupleGroup.getCoords().length == 1) {
                                    JOptionPane.showMessageDialog(//
                                            ListTableEditor.this, //
                                            MessageUtils.formatMessage(//
                                                    "action.addUserListElement.emptyOrInvalidCellWarning.text", //$NON-NLS-1$
                                                    new Integer(0)),
                                            MessageUtils.formatMessage(//
                                                    "action.addUserListElement.emptyOrInvalidCellWarning.title", //$NON-NLS-1$
                                                    new Integer(0)),
                                            JOptionPane.WARNING_MESSAGE);
                                } else {
                                    JOptionPane.showMessageDialog(//
                                            ListTableEditor.this, //
                                            MessageUtils.formatMessage(//
                                                    "action.addUserTuple.emptyOrInvalidCellWarning.text", //$NON-NLS-1$
                                                    new Integer(0)),
                                            MessageUtils.formatMessage(//
                                                    "action.addUserTuple.emptyOrInvalidCellWarning.title", //$NON-NLS-1$
                                                    new Integer(0)),
                                            JOptionPane.WARNING_MESSAGE);
                                }
                            }
                            return;
                        }
                    }

                    // data still points at the old tuple after the reset, so the stored tuple is
                    // built from the entered values while the table shows the fresh one.
                    resetUserTuple();
                    activities.getActivityData().addUserTuple(//
                            UserTuple.createUserTuple(data));
                    // Selecting cell 0,0 and editing it puts the cursor back in the first column
                    // for the next entry.
                    setRowSelectionInterval(0, 0);
                    setColumnSelectionInterval(0, 0);
                    editCellAt(0, 0);
                }
            };
        }
        return addTupleAction;
    }

    /**
     * Create the table model and sorter model, and set them on the table. The
     * view will be created from these models, which will get visibility,
     * selection, and data from them.
     */
    protected void createModel() {
        tableModel = new ListEditorTableModel();
        sorterModel = new TableSorter(tableModel);
        sorterModel.setTableHeader(getTableHeader());
        setModel(sorterModel);
    }

    protected int getNameColumn() {
        return COL_NAME;
    }

    protected int getInitialSortingColumn() {
        return COL_INIT_SORT;
    }

    /**
     * Used to contain the data for one list. There is only one element in this
     * data model, and all accessors use rows 0.
     */
    protected class ListEditorTableModel extends ListViewerTableModel {
        // The data--only one row.
        private Person user;
        private UserTuple userTuple;

        /**
         * Constructor.
         */
        protected ListEditorTableModel() {
            // Set user to the roster's teacher.
            user = Application.getInstance()//
            .getHostModelManager().getRoster()//
            .getTeacher();

            clearUserTuple();
        }

        private void clearUserTuple() {
            userTuple = UserTuple.createUserTuple(//
                    ListTableEditor.this.viewedTupleGroup, //
                    user);
            fireTableRowsUpdated(0, 0);
        }

        /**
         * There is always exactly one row.
         */
        public int getRowCount() {
            return 1;
        }

        /**
         * Specified in TableModel, implemented here. Retrieves the UserTuple.
         * Row index ignored.
         */
        public Object getValueAt(int index) {
            return userTuple;
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.ti.eps.nav.host.gui.activities.ListTableViewer.ListViewerTableModel
         * #setValueAt(java.lang.Object, int, int)
         */
        public void setValueAt(Object value, int row, int column) {
            // A MathNumber already NaN, or any value whose string the math engine parses as NaN,
            // is rejected. A null value fails at toString, and exceptions from super.setValueAt
            // are caught too. In each case the coordinate becomes NaN, which shows as a blank cell
            // and blocks the add.
            try {
                // Make sure the string is really a number.
                if ((value instanceof MathNumber)
                        && ((MathNumber) value).isNaN()) {
                    throw new IllegalArgumentException();
                }

                if (Activities.getInstance().getMathEngine()//
                .getNumberFromString(value.toString()).isNaN()) {
                    throw new IllegalArgumentException();
                }

                super.setValueAt(value, row, column);
            } catch (Exception e) {
                // getTupleColumn maps the view column to the coordinate one to one here.
                UserTuple userTuple = (UserTuple) getValueAt(row);
                userTuple.setCoordValue(
                                getTupleColumn(column),//
                                Activities.getMathContext().parseMathNumber(//
                                        "NaN")); //$NON-NLS-1$
            }
        }

        /**
         * Returns the number of columns in the model.
         * 
         * @return the columns.
         */
        public int getColumnCount() {
            // Zero columns with no viewed group, otherwise one per coordinate, e.g. three for
            // coordinates a, b and c.
            return ((viewedTupleGroup == null) ? 0 //
                    : viewedTupleGroup.getCoords().length);
        }

        protected int getTupleColumn(int column) {
            return column;
        }

    }

    /**
     * Renderer for the entry row that never paints cells as selected and shows NaN as an empty
     * cell.
     */
    private class NumberEntryRenderer extends LTVNumberRenderer {
        /*
         * (non-Javadoc)
         * 
         * @see
         * javax.swing.table.TableCellRenderer#getTableCellRendererComponent
         * (javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
         */
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            // isSelected is forced false so cells keep the unselected look even after the add
            // action selects row 0.
            return super.getTableCellRendererComponent(table, value, false,
                    hasFocus, row, column);
        }

        public void setValue(Object value) {
            // A Double NaN and a MathNumber NaN both become the empty string; all other values
            // pass through unchanged.
            if (value != null) {
                if (value instanceof Double) {
                    double temp = ((Double) value).doubleValue();
                    if (Double.isNaN(temp)) {
                        value = ""; //$NON-NLS-1$
                    }
                } else if (value instanceof MathNumber) {
                    if (((MathNumber) value).isNaN()) {
                        value = ""; //$NON-NLS-1$
                    }
                }
            }
            super.setValue(value);
        }
    }
}
