package com.ti.eps.nav.host.gui.activities.numberline;

import com.ti.eps.calc.ti73.math.equation.Equation;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.activities.ActivityCenterSettings;
import com.ti.eps.nav.host.gui.activities.ActivityConfigurationAdapter;
import com.ti.eps.nav.host.gui.activities.ActivityConfigurationEvent;
import com.ti.eps.nav.host.gui.activities.ActivityType;
import com.ti.eps.nav.host.gui.activities.ShowHidePanel;
import com.ti.eps.nav.host.gui.selection.EmptySelection;
import com.ti.eps.nav.host.gui.selection.SelectionEvent;
import com.ti.eps.nav.host.gui.selection.SelectionListener;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.gui.selection.UserDataSelection;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.gui.utilities.TableSorter;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.PersonComparator;
import com.ti.eps.nav.host.model.roster.Teacher;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Panel showing one row per NumberlineUserData in the shared NumberlineModel, kept in sync both
 * ways with the application's activity selection manager.
 */
class NumberlineTable extends JPanel {

	/**
	 * The data models.
	 */
	private final NumberlineModel model;

	/**
	 * The table UI objects.
	 */
	private boolean firstPaint = true;
	private JTable table;
	private NLTableModel tableModel;
	private TableSorter tableSorter;
	private boolean showStudentNames = true;

	NumberlineTable() {

		// initialize the data models.
		this.model = NumberlineModel.getInstance();
		// Cached so the configuration listener can tell whether attribution actually changed and
		// skip needless repaints.
		showStudentNames = Activities.getInstance().getActivityData().getActivityConfiguration().getActivitySpaceConfiguration().getStudentAttribution();

		// initialize the UI objects.
		initUI();
	}

	/**
	 * Initialize the UI.
	 */
	private void initUI() {
		this.setLayout(new BorderLayout());
		this.setFont(GuiUtils.scaleFont(getFont(), Activities.getFontScale()));
		this.setFocusCycleRoot(true);

		// TABLE

		table = new JTable();
		table.setFont(getFont());
		// Each renderer is wrapped so the font style follows the row's show flag; the column
		// classes registered here must match ColumnInfo.klass or the defaults apply instead.
		table.setDefaultRenderer(NLTableModel.ColumnInfo.USER.klass, new HideableCellRenderer(new PersonRenderer()));
		table.setDefaultRenderer(NLTableModel.ColumnInfo.DATA.klass, new HideableCellRenderer(new NumberlineEquationRenderer()));
		table.setDefaultRenderer(NLTableModel.ColumnInfo.ANSWER.klass, new HideableCellRenderer(new NumberlineEquationRenderer()));
		tableModel = new NLTableModel(model);
		// The sorter sits between the JTable and NLTableModel, so view row indexes must go through
		// tableSorter.modelIndex before indexing the model.
		tableSorter = new TableSorter(tableModel, table.getTableHeader());
		tableSorter.setColumnComparator(Person.class, new PersonComparator());
		// Comparators are chosen by column class, so these three keys must stay in step with
		// ColumnInfo.
		tableSorter.setColumnComparator(NumberlineData.class, new NumberlineEquation.LogicalEqualityComparator(false));
		tableSorter.setColumnComparator(Equation.class, new EquationComparator());
		table.setModel(tableSorter);

		// SCROLL PANE

		JScrollPane scrollPane = new JScrollPane(table);
		// Columns always fit the viewport width; no horizontal scrolling.
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.getViewport().setBackground(UIManager.getColor("text"));
		this.add(scrollPane);

		// object show/hide panel.
		this.add(new ShowHidePanel(), BorderLayout.SOUTH);

		// clear all selections when the table background is clicked.
		scrollPane.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				table.getSelectionModel().clearSelection();
			}
		});

		// update the row height now and whenever the table data changes.
		GuiUtils.updateTableRowHeight(table);
		// Listens on the sorter, not NLTableModel, so height updates follow sorting as well as
		// data changes.
		table.getModel().addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				GuiUtils.updateTableRowHeight(table);
			}
		});

		// add table/model selection listeners.
		NLSelectionListener selectionListener = new NLSelectionListener();
		table.getSelectionModel().addListSelectionListener(selectionListener);
		// The same listener handles both directions: table to manager via valueChanged, manager to
		// table via selectionChanged.
		Application.getInstance().getActivitySelectionManager().addSelectionListener(selectionListener);

		// repaint the table when the student attribution setting changes.
		Activities.getInstance().getActivityData().getActivityConfiguration().addActivityConfigurationListener(new ActivityConfigurationAdapter() {
			@Override
			public void activityConfigurationChanged(ActivityConfigurationEvent event) {
				// The configuration is shared with other activity types, so changes are ignored
				// unless this is the numberline activity.
				if (Activities.getInstance().getActivityData().getActivityConfiguration().getActivityType() == ActivityType.NUMBERLINE) {
					boolean activityConfigStudentAttribution = Activities.getInstance().getActivityData().getActivityConfiguration().getActivitySpaceConfiguration().getStudentAttribution();
					if (showStudentNames != activityConfigStudentAttribution) {
						table.repaint();
						showStudentNames = activityConfigStudentAttribution;
					}
				}
			}
		});
	}

	/**
	 * Handles events that occur on the Numberline table.
	 */
	private class NLSelectionListener implements ListSelectionListener, SelectionListener {

		private boolean updatingFromManager;

		/**
		 * Dispatches table selection events to the UI selection manager.
		 */
		@Override
		public void valueChanged(ListSelectionEvent lse) {

			// do nothing if the value is adjusting.
			if (lse.getValueIsAdjusting() || updatingFromManager) {
				// Adjusting events come from drags and from selectionChanged below; skipping them,
				// and the final event while updatingFromManager is set, stops a manager update from
				// echoing back to the manager.
				return;
			}

			// get the application's activity selection manager.
			SelectionManager selectionManager = Application.getInstance().getActivitySelectionManager();

			// if the selection is empty, send that state to the manager.
			int selectedRowCount = table.getSelectedRowCount();
			if (selectedRowCount == 0) {
				selectionManager.setSelection(new EmptySelection());
			} else {
				// create an array of the selected NumberlineUserData objects.
				int[] selectedRows = table.getSelectedRows();
				NumberlineUserData[] nlUserData = new NumberlineUserData[selectedRows.length];
				for (int i = 0; i < selectedRows.length; i++) {
					// View rows are mapped through the sorter; using selectedRows directly would
					// pick the wrong data once sorted.
					nlUserData[i] = model.get(tableSorter.modelIndex(selectedRows[i]));
				}

				// send the NumberlineUserData objects to the selection manager.
				selectionManager.setSelection(new UserDataSelection(nlUserData));
			}
		}

		/**
		 * Updates the table with the objects specified in the event.
		 */
		@Override
		public void selectionChanged(SelectionEvent se) {

			// mark the table selection as adjusting so valueChanged ignores these updates.
			updatingFromManager = true;
			table.getSelectionModel().setValueIsAdjusting(true);

			// if the selection is empty, clear the table selection.
			if (se.getSelection() == null || se.getSelection().getItems() == null || se.getSelection().getItems().length == 0) {
				// Null selection, null items and zero items all clear the table.
				table.getSelectionModel().clearSelection();
			} else {
				Object[] items = se.getSelection().getItems();
				// Rows are rebuilt from scratch, so items not found in the model simply end up
				// unselected.
				table.clearSelection();
				for (int i = 0; i < items.length; i++) {
					// add the object to the table selection if it is a NumberlineUserData objects.
					if (items[i] instanceof NumberlineUserData) {

						// get the UserData object in the selection.
						NumberlineUserData nud = (NumberlineUserData) items[i];

						// look for the table row holding the same data and add that row to the selection model.
						for (int j = 0; j < tableSorter.getRowCount(); j++) {
							// Linear scan per item, so the cost is items times rows.
							NumberlineUserData elem = model.get(tableSorter.modelIndex(j));
							if (areEqual(elem, nud)) {
								table.addRowSelectionInterval(j, j);
								// Only the first matching row is selected per item.
								break;
							}
						}
					}
				}
			}

			// end the adjusting state on the table selection model.
			table.getSelectionModel().setValueIsAdjusting(false);
			updatingFromManager = false;
		}

		/**
		 * Uses identity on the fields, not equals, so a copy made by createCopy with other
		 * show/current flags still matches its row.
		 */
		private boolean areEqual(NumberlineUserData nud1, NumberlineUserData nud2) {
			return nud1.timestamp == nud2.timestamp && nud1.user == nud2.user && nud1.data == nud2.data && nud1.answer == nud2.answer;
		}
	}

	private static class NLTableModel extends AbstractTableModel implements NumberlineModel.Listener {

		/**
		 * data model
		 */
		private final NumberlineModel model;

		/**
		 * Declaration order sets column order; getValueAt, getColumnClass and getColumnName all
		 * index values() by column.
		 */
		private enum ColumnInfo {
			USER(Person.class, "student.label") {
				@Override
				Object getValue(NumberlineModel m, int row) {
					return m.get(row).user;
				}
			},
			DATA(NumberlineData.class, "vectors.label") {
				@Override
				Object getValue(NumberlineModel m, int row) {
					return m.get(row).data;
				}
			},
			ANSWER(Equation.class, "answer.label") {
				@Override
				Object getValue(NumberlineModel m, int row) {
					return m.get(row).answer;
				}
			};

			final Class klass;
			final String label;
			final String resKey;

			ColumnInfo(Class klass, String resKey) {
				this.klass = klass;
				this.resKey = resKey;
				// The label is looked up once when the enum class loads, so later locale changes
				// are not picked up.
				this.label = MessageUtils.lookupMessage("activities.numberline.table." + resKey);
			}

			abstract Object getValue(NumberlineModel m, int row);
		}

		/**
		 * Registers itself with the model for life; nothing here ever removes it.
		 */
		private NLTableModel(NumberlineModel model) {
			this.model = model;
			model.addListener(this);
		}

		@Override
		public int getRowCount() {
			return model.size();
		}

		@Override
		public int getColumnCount() {
			return ColumnInfo.values().length;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			return ColumnInfo.values()[columnIndex].getValue(model, rowIndex);
		}

		@Override
		public Class getColumnClass(int columnIndex) {
			return ColumnInfo.values()[columnIndex].klass;
		}

		@Override
		public String getColumnName(int column) {
			return ColumnInfo.values()[column].label;
		}

		/**
		 * Dispatches NumberlineModel events to the appropriate table model method.
		 */
		@Override
		public void numberlineModelChanged(NumberlineModel.Event event) {
			// Each event covers a single row; REMOVE_ALL forces a full refresh. Other event types
			// are ignored.
			switch (event.type) {
				case INSERT:
					fireTableRowsInserted(event.row, event.row);
					break;

				case UPDATE:
					fireTableRowsUpdated(event.row, event.row);
					break;

				case REMOVE:
					fireTableRowsDeleted(event.row, event.row);
					break;

				case REMOVE_ALL:
					fireTableDataChanged();
					break;
			}
		}

		public void backgroundImageChanged(ActivityConfigurationEvent event) {
		}
	}

	/**
	 * render components based on their "show" attribute.
	 */
	private class HideableCellRenderer implements TableCellRenderer {

		TableCellRenderer renderer;

		HideableCellRenderer(TableCellRenderer renderer) {
			this.renderer = renderer;
		}

		/**
		 * Uses the wrapped renderer to create the component, then changes the font based
		 * on the data's "show" attribute.
		 * Other then the font, the object rendering must be handled by the wrapped renderer.
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			// get the component from the wrapped renderer.
			Component c = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			// get the data object.
			NumberlineUserData nlud = model.get(tableSorter.modelIndex(row));

			// derive the font.
			c.setFont(c.getFont().deriveFont((nlud.show ? ActivityCenterSettings.getShownDataFont() : ActivityCenterSettings.getHiddenDataFont()).getStyle()));

			// return the component.
			return c;
		}
	}

	/**
	 * Just like the parent class, but if student attribution is turned off,
	 * display "hidden" rather than the name of the user responsible for this data.
	 */
	private static class PersonRenderer extends DefaultTableCellRenderer {

		@Override
		public void setValue(Object value) {
			String personName;
			Person person = (Person) value;
			// Teachers are always named, whatever the attribution setting.
			if (person instanceof Teacher) {
				personName = MessageUtils.lookupMessage("teacher");
			} else if (Activities.getInstance().getActivityData().getStudentAttribution() == false) {
				personName = MessageUtils.lookupMessage("Hidden");
			} else {
				personName = person.getNickName();
			}
			super.setValue(personName);
		}
	}

	private static class EquationComparator implements Comparator<Equation> {

		/**
		 * Compares the string forms of the equations.
		 * @param e1 the first <code>Equation</code> to compare
		 * @param e2 the second <code>Equation</code> to compare
		 * @return a negative, zero or positive value as e1's string sorts before, equal to or after e2's
		 */
		@Override
		public int compare(Equation e1, Equation e2) {
			// Throws on a null Equation, which the ANSWER column can hold, since the constructor
			// allows a null answer.
			return e1.getAsString().compareTo(e2.getAsString());
		}

		@Override
		@SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
		public boolean equals(Object obj) {
			// Any two instances are interchangeable, since the comparator has no state.
			return obj instanceof EquationComparator;
		}
	}
}
