/*
 * Shows the user tuples of one tuple group as a Swing table: a name column, then one numeric
 * column per coordinate. An inner model reads tuples from the activity data on every call and is
 * wrapped in a TableSorter, which becomes the table's model. Data events only raise
 * shoudUpdateData, and a 100 ms Swing timer polls that flag to refresh the table and recompute row
 * heights. Row or header clicks are published as selections to the application's selection
 * manager, and its selections are mirrored back into the rows under the ignoreSelection flag so
 * they don't echo.
 */
package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.calc.java.math.DoubleMathNumber;
import com.ti.eps.calc.math.MathNumberComparator;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.selection.DefaultSelection;
import com.ti.eps.nav.host.gui.selection.Selection;
import com.ti.eps.nav.host.gui.selection.SelectionEvent;
import com.ti.eps.nav.host.gui.selection.SelectionListener;
import com.ti.eps.nav.host.gui.selection.UserDataSelection;
import com.ti.eps.nav.host.gui.selection.UserListSelection;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.gui.utilities.NumberEditor;
import com.ti.eps.nav.host.gui.utilities.NumberRenderer;
import com.ti.eps.nav.host.gui.utilities.TableSorter;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.PersonComparator;
import com.ti.eps.nav.host.model.roster.Teacher;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListSelectionModel;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table view of the activity's user tuples.
 */
class ListTableViewer extends JTable implements SelectionListener, Scrollable, ActivityConfigurationListener
{
	//reference to our logger
	private static final Logger log = Logger.getLogger(ListTableViewer.class.getName());

	/**
	 * Model index of the column holding the Person; getColumnClass, getColID and initColumnSizes
	 * find it through getNameColumn(), which returns this.
	 */
	private static final int COL_NAME = 0;
	/** First sub-column. */
	private static final int COL_INIT_SORT = 1;

	/**
	 * The adapter that addListeners registers with the activity data; it turns data, group and
	 * masking events into table refreshes.
	 */
	private ActivityDataListener activityDataListener;
	/**
	 * True when a tuple group was passed in; when false the viewer follows the active plot option
	 * and registers a plot configuration listener.
	 */
	private boolean isDataSet;
	/**
	 * tupleGroup picks which user tuples are rows, through getUserTuples(tupleGroup, false);
	 * viewedTupleGroup supplies the column headers and the coordinate names read from each tuple.
	 * Both start as the constructor argument, and updateTupleGroup replaces viewedTupleGroup with
	 * a group holding only the plot's X and Y names.
	 */
	protected TupleGroup tupleGroup, viewedTupleGroup;
	protected Activities activities;
	protected ListViewerTableModel tableModel;
	protected TableSorter sorterModel;
	private Runnable repaintInvokeThread;
	/**
	 * Raised by data and configuration events and by getValueAt on a
	 * ConcurrentModificationException; only the constructor's timer reads and clears it, so many
	 * changes within one tick cause a single refresh.
	 */
	private boolean shoudUpdateData;

	/**
	 * Poll period, in milliseconds, of the timer that checks shoudUpdateData.
	 */
	private static final int WAIT_TO_GROUP_UPDATE = 100;

	ListTableViewer(final Activities activities, final TupleGroup tupleGroup)
	{
		super();
		this.activities = activities;
		this.isDataSet = tupleGroup != null;
		this.tupleGroup = tupleGroup;
		this.viewedTupleGroup = tupleGroup;
		setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
		setShowGrid(true);
		// A one-pixel horizontal gap leaves room for the vertical grid lines while rows stay
		// flush.
		setIntercellSpacing(new Dimension(1, 0));

		// Adjust font.
		float fontScale = Activities.getFontScale();
		setFont(GuiUtils.scaleFont(getFont(), fontScale));
		getTableHeader().setFont(GuiUtils.scaleFont(getTableHeader().getFont(), fontScale));

		GuiUtils.setRowHeight(this);
		// Order matters: initUI and addListeners both use tableModel and sorterModel, so
		// createModel must run first.
		createModel();
		initUI();
		addListeners();

		updateRowHeights();

		// A javax.swing.Timer fires on the event dispatch thread, so the refresh runs on the Swing
		// thread even when data events arrive from elsewhere.
		new Timer(WAIT_TO_GROUP_UPDATE, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (shoudUpdateData)
				{
					shoudUpdateData = false;
					try
					{
						// A full data change clears the table's row selection; ignoring selections
						// in the manager keeps that clearing from being taken as a user selection,
						// and the finally block turns ignoring off again even if the refresh
						// throws.
						Application.getInstance().getActivitySelectionManager().setIgnoreSelection(true);
						tableModel.fireTableDataChanged();

						// On a full data-changed event JTable drops its per-row heights, so they
						// have to be measured again afterwards.
						updateRowHeights();
					}
					finally
					{
						Application.getInstance().getActivitySelectionManager().setIgnoreSelection(false);
					}
				}
			}
		}).start();
	}

	/**
	 * Passes straight through to the sorter, which decides whether header clicks sort.
	 */
	public void setSortable(boolean sortable)
	{
		sorterModel.setSortable(sortable);
	}

	/**
	 * Sets each view row to the tallest preferred height among its cells' renderer components,
	 * each rendered as selected and focused; for example, cells of 18, 22 and 20 pixels give a row
	 * of 22.
	 */
	private void updateRowHeights()
	{
		for (int i = 0; i < getRowCount(); i++)
		{
			int maxHeight = 0;
			int modelRow = sorterModel.modelIndex(i);
			for (int j = 0; j < getColumnCount(); j++)
			{
				// Goes through the overriding getValueAt, so a cell read during a concurrent
				// change yields null and flags a refresh instead of throwing.
				Object value = getValueAt(i, j);

				TableCellRenderer renderer = getCellRenderer(modelRow, j);

				Component rendComp = renderer.getTableCellRendererComponent(this, value, true, true, i, j);

				int rendHeight = rendComp.getPreferredSize().height;

				maxHeight = Math.max(maxHeight, rendHeight);
			}
			setRowHeight(i, maxHeight);
		}
	}

	/**
	 * Reports the table's whole preferred size, so an enclosing scroll pane is asked to show every
	 * row and column without scrolling.
	 */
	public Dimension getPreferredScrollableViewportSize()
	{
		int width = getPreferredSize().width;
		int height = getPreferredSize().height;
		return new Dimension(width, height);
	}

	/**
	 * Returns null instead of failing when the data changes while being read.
	 */
	public Object getValueAt(int row, int column)
	{
		try
		{
			return super.getValueAt(row, column);
		}
		catch (ConcurrentModificationException ex)
		{
			log.log(Level.FINE, "Concurrent modification - update on next repaint");
			// The refresh is left to the timer; for this paint the cell shows null.
			shoudUpdateData = true;
		}
		catch (Exception ex)
		{
			// Any other failure also yields null, logged with its stack trace.
			log.log(Level.WARNING, "CAUGHT EXCEPTION", ex);
		}
		return null;
	}

	/**
	 * Create table model.
	 */
	protected void createModel()
	{
		// The sorter wrapping tableModel is the view model, so any view row index must go through
		// sorterModel.modelIndex before it is passed to tableModel.
		tableModel = new ListViewerTableModel();

		// Create sorter model.
		sorterModel = new TableSorter(tableModel)
		{
			public void fireTableCellUpdated(int row, int column)
			{
				super.fireTableCellUpdated(row, column);
			}

			public void fireTableChanged(TableModelEvent e)
			{
				super.fireTableChanged(e);
			}

			public void fireTableDataChanged()
			{
				// All the other overrides only delegate; this one re-measures the rows after each
				// full data change that passes through the sorter.
				super.fireTableDataChanged();
				updateRowHeights();
			}

			public void fireTableRowsDeleted(int firstRow, int lastRow)
			{
				super.fireTableRowsDeleted(firstRow, lastRow);
			}

			public void fireTableRowsInserted(int firstRow, int lastRow)
			{
				super.fireTableRowsInserted(firstRow, lastRow);
			}

			public void fireTableRowsUpdated(int firstRow, int lastRow)
			{
				super.fireTableRowsUpdated(firstRow, lastRow);
			}

			public void fireTableStructureChanged()
			{
				super.fireTableStructureChanged();
			}
		};
		sorterModel.setTableHeader(getTableHeader());
		setModel(sorterModel);
	}

	/**
	 * Do default initialization of table.
	 */
	protected void initUI()
	{
		new LTVMaskNumberRenderer();

		setSurrendersFocusOnKeystroke(true);
		setBorder(null);

		// Headers are set first because initColumnSizes measures the header renderer with these
		// header values.
		updateColumnHeaders();
		initColumnSizes(this);
		setDefaultRenderer(Person.class, new PersonNameRenderer()
		{
			protected boolean isShowing(int row)
			{
				// The row argument is a view index, so it is mapped to the model row before the
				// UserData is looked up.
				return ((UserData) tableModel.getValueAt(sorterModel.modelIndex(row))).isShowing();
			}

			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column)
			{
				Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				//make cursor entry bold
				UserData userData = (UserData) tableModel.getValueAt(sorterModel.modelIndex(row));
				updateCursorFont(comp, userData);
				return comp;
			}
		});
		// The number renderer, editor and comparator are all keyed on the class the math context
		// returns for parsing "0", which is the class getColumnClass reports for every non-name
		// column.
		setDefaultRenderer(Activities.getMathContext().parseMathNumber("0")
				.getClass(), new LTVMaskNumberRenderer());

		NumberEditor editor = new NumberEditor();
		editor.setFont(getFont());
		setDefaultEditor(Activities.getMathContext().parseMathNumber("0")
				.getClass(), editor);

		sorterModel.setColumnComparator(Person.class, new PersonComparator());
		// DoubleMathNumber gets the same comparator as well as the parsed class, in case the two
		// classes differ.
		sorterModel.setColumnComparator(DoubleMathNumber.class, new MathNumberComparator());
		sorterModel.setColumnComparator(Activities.getMathContext().parseMathNumber("0")
				.getClass(), new MathNumberComparator());

		GuiUtils.setRowHeight(this);

		// Mouse selection listening.
		updateSelection();
		// updateSelection first copies the manager's current selection into the rows; the mouse
		// adapters then take over the mouse listeners already on the table and its header.
		updateSelectionListeners();

		// Commit any edits if the table loses focus (eg when another window gains focus)
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		// Enter is bound to the "selectLastColumn" action whenever focus is inside the table; this
		// replaces the Enter binding the look and feel supplies for that input map.
		InputMap inputMap = getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "selectLastColumn");
	}

	/**
	 * Installs the mouse listeners for row and column selection.
	 */
	protected void updateSelectionListeners()
	{
		// Route the existing mouse listeners through our adapters.
		addMouseListener(new TableMouseAdapter(this));
		JTableHeader header = getTableHeader();
		TableHeaderMouseAdapter adapter = new TableHeaderMouseAdapter(header);
		header.addMouseListener(adapter);
		// The header's original mouse-motion listeners stay installed, because only the plain
		// mouse listeners are taken over.
		header.addMouseMotionListener(adapter); // Pick up movement for cursor.

		// Row selection is the starting mode; header clicks switch to column mode and clicks on
		// cells switch back.
		setColumnSelectionAllowed(false);
		setRowSelectionAllowed(true);
	}

	/**
	 * Takes over a component's mouse listeners: the constructor removes every listener registered
	 * at that moment, and the adapter forwards each of the five MouseListener callbacks to them in
	 * their original order. Subclasses can therefore run code before that handling or replace it.
	 * Listeners added after construction are not captured, and the caller must add the adapter
	 * itself to the component.
	 */
	private class InterceptingMouseAdapter implements MouseListener
	{
		private JComponent targetComponent;
		private MouseListener[] redirectMouseListeners;

		public InterceptingMouseAdapter(JComponent targetComponent)
		{
			this.targetComponent = targetComponent;
			// getMouseListeners returns an array copy, so removing the listeners afterwards leaves
			// this array intact for forwarding.
			this.redirectMouseListeners = this.targetComponent.getMouseListeners();
			for (int i = 0; i < redirectMouseListeners.length; i++)
			{
				this.targetComponent.removeMouseListener(redirectMouseListeners[i]);
			}
		}

		public void mouseClicked(MouseEvent e)
		{
			for (int i = 0; i < redirectMouseListeners.length; i++)
			{
				redirectMouseListeners[i].mouseClicked(e);
			}
		}

		public void mouseEntered(MouseEvent e)
		{
			for (int i = 0; i < redirectMouseListeners.length; i++)
			{
				redirectMouseListeners[i].mouseEntered(e);
			}
		}

		public void mouseExited(MouseEvent e)
		{
			for (int i = 0; i < redirectMouseListeners.length; i++)
			{
				redirectMouseListeners[i].mouseExited(e);
			}
		}

		public void mousePressed(MouseEvent e)
		{
			for (int i = 0; i < redirectMouseListeners.length; i++)
			{
				redirectMouseListeners[i].mousePressed(e);
			}
		}

		public void mouseReleased(MouseEvent e)
		{
			for (int i = 0; i < redirectMouseListeners.length; i++)
			{
				redirectMouseListeners[i].mouseReleased(e);
			}
		}
	}

	/**
	 * Sets the adjusting flag on both the row and column selection models. Listeners see
	 * intermediate changes as adjusting (UserDataSelectionListener skips those) and get the final
	 * state when the flag is cleared.
	 */
	private void setValueIsAdjusting(boolean adjusting)
	{
		getSelectionModel().setValueIsAdjusting(adjusting);
		getColumnModel().getSelectionModel().setValueIsAdjusting(adjusting);
	}

	/**
	 * Listens for header events so we can decide what should be selected: rows or cell contents.
	 */
	private class TableHeaderMouseAdapter extends InterceptingMouseAdapter implements MouseMotionListener
	{
		public TableHeaderMouseAdapter(JTableHeader header)
		{
			super(header);
		}

		/**
		 * True when the pointer is in the top 30% of the header. For a 40-pixel header at y 0, a
		 * click at y 10 gives 0.25 and selects a column; a click at y 15 gives 0.375 and goes to
		 * the original header listeners.
		 */
		private boolean isSelectionLocation(JTableHeader header, MouseEvent e)
		{
			// Make sure we are near the top of the header to choose column selection.
			double offset = header.getLocation().getY();
			double height = header.getSize().getHeight();
			double position = e.getY() - offset;
			return position / height < 0.3;
		}

		/**
		 * Private routine to pull out selection code.
		 */
		private void changeColumnSelection(int column, boolean isCtrl, boolean isShift, boolean wasSelected)
		{
			// The cast requires the column model's selection model to be a
			// DefaultListSelectionModel.
			DefaultListSelectionModel model = (DefaultListSelectionModel) getColumnModel().getSelectionModel();
			// Shift moves the lead to this column, which extends the anchor's selected state over
			// the range in DefaultListSelectionModel; Ctrl plus Shift moves only the anchor; Ctrl
			// alone toggles the column; a plain click selects only this column.
			if (isShift)
			{
				if (isCtrl)
				{
					model.setAnchorSelectionIndex(column);
				}
				else
				{
					model.setLeadSelectionIndex(column);
				}
			}
			else
			{
				if (isCtrl)
				{
					if (wasSelected)
					{
						model.removeSelectionInterval(column, column);
					}
					else
					{
						model.addSelectionInterval(column, column);
					}
				}
				else
				{
					model.setSelectionInterval(column, column);
				}
			}
		}

		public void mouseClicked(MouseEvent e)
		{
			JTableHeader source = (JTableHeader) e.getSource();
			if (isSelectionLocation(source, e))
			{
				TableColumnModel columnModel = source.getColumnModel();
				int col = columnModel.getColumnIndexAtX(e.getX());
				// With no column under the pointer, or an empty table, the click is consumed here
				// and the original header listeners are not called.
				if (col == -1 || getRowCount() <= 0)
				{
					return;
				}
				// Counts as selected only if column mode was already on, so the first Ctrl-click
				// after row selection adds the column rather than removing it.
				boolean wasSelected = getColumnSelectionAllowed() && isColumnSelected(col);
				if (!getColumnSelectionAllowed())
				{
					// Coming from row mode, the existing row selection is cleared before switching
					// to columns.
					clearSelection();
				}

				// Make sure we tell the selection model to do nothing until we are done setting changes up.
				setValueIsAdjusting(true);
				try
				{
					// The mode switch happens inside the adjusting block, so the listener's single
					// final event already sees column mode on.
					setRowSelectionAllowed(false);
					setColumnSelectionAllowed(true);
					changeColumnSelection(col, e.isControlDown(), e.isShiftDown(), wasSelected);
				}
				finally
				{
					setValueIsAdjusting(false);
				}
			}
			else
			{
				super.mouseClicked(e);
			}
		}

		/**
		 * Drags do nothing here.
		 */
		public void mouseDragged(MouseEvent e)
		{
		}

		/**
		 * A hand cursor marks the top band where clicking selects a column.
		 */
		public void mouseMoved(MouseEvent e)
		{
			JTableHeader source = (JTableHeader) e.getSource();
			if (isSelectionLocation(source, e))
			{
				source.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
			else
			{
				source.setCursor(Cursor.getDefaultCursor());
			}
		}
	}

	/**
	 * Every press, release and click on the cells first restores row mode, then goes to JTable's
	 * original listeners.
	 */
	private class TableMouseAdapter extends InterceptingMouseAdapter
	{
		private TableMouseAdapter(JTable table)
		{
			super(table);
		}

		public void mouseClicked(MouseEvent e)
		{
			setRowSelectionAllowed(true);
			setColumnSelectionAllowed(false);
			super.mouseClicked(e);
		}

		public void mousePressed(MouseEvent e)
		{
			setRowSelectionAllowed(true);
			setColumnSelectionAllowed(false);
			super.mousePressed(e);
		}

		public void mouseReleased(MouseEvent e)
		{
			setRowSelectionAllowed(true);
			setColumnSelectionAllowed(false);
			super.mouseReleased(e);
		}
	}

	/**
	 * Sets the editor's text color and selects its text.
	 */
	public Component prepareEditor(TableCellEditor editor, int row, int column)
	{
		Component c = super.prepareEditor(editor, row, column);
		// The foreground is reset so an editor does not inherit the hidden-data colour set by the
		// renderers.
		c.setForeground(UIManager.getColor("textText"));
		if (c instanceof JTextField)
		{
			JTextField f = (JTextField) c;
			f.selectAll();
			// Start with an empty field instead of NaN.
			String s = f.getText();
			// The editor starts empty when the current value renders as "NaN", and selectAll means
			// typing replaces any other value.
			if (s.equals("NaN"))
			{
				f.setText("");
			}
		}
		return c;
	}

	/**
	 * Only a UserTuple whose getType() returns 0 gets the bold font; any other UserData keeps the
	 * font it has.
	 */
	private void updateCursorFont(Component comp, UserData userData)
	{
		//make cursor entry bold
		if (userData instanceof UserTuple && ((UserTuple) userData).getType() == 0)
		{
			comp.setFont(comp.getFont().deriveFont(Font.BOLD));
		}
	}

	/**
	 * Picks font and colour by whether the row's data is showing; the colour is set only on
	 * unselected cells so selection colours stay visible.
	 */
	protected class LTVNumberRenderer extends NumberRenderer
	{
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column)
		{
			Component comp =
					super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			UserData userData = (UserData) tableModel.getValueAt(sorterModel.modelIndex(row));
			comp.setFont(userData.isShowing() ? ActivityCenterSettings.getShownDataFont() : ActivityCenterSettings.getHiddenDataFont());

			if (!isSelected)
			{
				comp.setForeground(userData.isShowing() ? ActivityCenterSettings.getShownDataColor() : ActivityCenterSettings.getHiddenDataColor());
			}

			//make cursor entry bold
			updateCursorFont(comp, userData);

			return comp;
		}
	}

	/**
	 * A Teacher Masking enabled number renderer
	 */
	private class LTVMaskNumberRenderer extends LTVNumberRenderer
	{
		/**
		 * Get the table renderer
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column)
		{
			// The parent renderer has already applied font and colour, so masking changes only the
			// text shown.
			Component comp =
					super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			int modelIndex = sorterModel.modelIndex(row);
			UserData userData = (UserData) tableModel.getValueAt(modelIndex);

			//if masking enabled and the user is a teacher
			if (activities.getActivityData().isMaskingTeacherInput() && userData.getUser() instanceof Teacher)
			{
				//set the value
				super.setValue(MessageUtils.lookupMessage("activities.maskedTeacherInput.text"));
			}

			//make cursor entry bold
			updateCursorFont(comp, userData);

			return comp;
		}
	}

	/**
	 * Subclasses can override these hooks to move the name column or the initial sort column.
	 */
	protected int getNameColumn()
	{
		return COL_NAME;
	}

	protected int getInitialSortingColumn()
	{
		return COL_INIT_SORT;
	}

	/**
	 * Set column headers width.
	 */
	private void initColumnSizes(JTable table)
	{
		int totalWidthSum = 0;
		Component comp;

		TableModel model = table.getModel();

		TableColumn column = null;
		final Object aNumber = new Double(1.23456789012E09);
		final Object aString = MessageUtils.lookupMessage("activities.plotTable.displayName.text");

		int width1, width2;
		int headerWidth = 0, cellWidth = 0;

		TableCellRenderer headerRenderer =
				table.getTableHeader().getDefaultRenderer();

		for (int i = 0; i < model.getColumnCount(); i++)
		{
			column = table.getColumnModel().getColumn(i);

			comp = headerRenderer.getTableCellRendererComponent(
					table, column.getHeaderValue(),
					false, false, 0, 0);
			headerWidth = comp.getPreferredSize().width;

			if (i == getNameColumn())
			{
				comp = table.getDefaultRenderer(
						model.getColumnClass(i)).
						getTableCellRendererComponent(
						table, aString, false, false, 0, i);
			}
			else
			{
				comp = table.getDefaultRenderer(
						model.getColumnClass(i)).
						getTableCellRendererComponent(
						table, aNumber, false, false, 0, i);
			}
			cellWidth = comp.getPreferredSize().width;
			width1 = cellWidth;
			column.setPreferredWidth(Math.max(headerWidth, width1));
			width2 = Math.max(headerWidth, width1);
			column.setResizable(false);
			column.setPreferredWidth(width2 + 2); // +2 for intercell spacing.
			totalWidthSum += width2; //for column display
		}
	}

	/**
	 * Fix column headers for new model.
	 * Default implementation uses tuple coords.
	 */
	private void updateColumnHeaders()
	{
		// Header values come from getColID with the model index of each view column; the width of
		// 25 is only a starting value.
		for (int i = 0; i < tableModel.getColumnCount(); i++)
		{
			getColumnModel().getColumn(i).setHeaderValue(tableModel.getColID(convertColumnIndexToModel(i)));
			//set an initial width
			getColumnModel().getColumn(i).setWidth(25);
		}
		// Repaints the header so new header text shows at once, even when no structure event
		// follows.
		getTableHeader().repaint();
	}

	/**
	 * Add needed listeners.
	 */
	private void addListeners()
	{
		activityDataListener = new ActivityDataAdapter()
		{
			public void activityDataChanged(ActivityDataEvent e)
			{
				updateTableData(e);
			}

			// Checks membership with equals on the event's current list of tuple groups.
			public void activityTupleGroupsChanged(ActivityDataEvent e)
			{
				// The tuple group is dropped when it no longer appears in the event's group list;
				// updateTableData then returns early while tupleGroup is null.
				if (!Arrays.asList(e.getActivityData().getTupleGroups()).contains(tupleGroup))
				{
					tupleGroup = null;
				}
				updateTableData(e);
			}

			// Masking changes what every numeric cell shows, so the table refreshes at once rather
			// than waiting for the timer.
			public void teacherMaskingChanged(ActivityDataEvent e)
			{
				tableModel.fireTableDataChanged();
				updateRowHeights();
			}
		};
		activities.getActivityData().addActivityDataListener(activityDataListener);

		// Only a viewer built without a tuple group follows the plot configuration.
		if (!isDataSet)
		{
			activities.getActivityData().getPlotConfiguration()
					.addPlotConfigurationListener(new ActivityPlotConfigurationListener()
			{
				public void activityPlotConfigurationChanged(ActivityPlotConfigurationEvent e)
				{
					// The group is updated first because both the headers and the data are read
					// from it.
					updateTupleGroup();
					updateColumnHeaders();
					updateTableData(null);
					updateRowHeights();
				}
			});
		}

		// Registers for the manager's selection events, which arrive in selectionChanged.
		Application.getInstance().getActivitySelectionManager().addSelectionListener(ListTableViewer.this);
		UserDataSelectionListener listener = new UserDataSelectionListener();
		getSelectionModel().addListSelectionListener(listener);
		// One listener serves both the row and column models; valueChanged tells them apart by the
		// event source.
		getColumnModel().getSelectionModel().addListSelectionListener(listener);

		activities.getActivityData().getActivityConfiguration().addActivityConfigurationListener(this);
	}

	/**
	 * Update defaultTupleGroup from global selected plot
	 */
	private void updateTupleGroup()
	{
		if (!isDataSet)
		{
			PlotOption currentPlotOption = activities.getActivityData().getPlotConfiguration().getActivePlotOption();
			if (currentPlotOption != null)
			{
				TupleGroup oldTupleGroup = tupleGroup;
				tupleGroup = currentPlotOption.getTupleGroup();
				// The viewed group holds only the plot's X and Y names, so the table shows the
				// name column plus two numeric columns.
				viewedTupleGroup = new TupleGroup(null, new String[] {currentPlotOption.getPlotGroupX(),
						currentPlotOption.getPlotGroupY()});

				// Structure and data events are sent only when the row group actually changed;
				// JTable rebuilds its columns on a structure change while
				// autoCreateColumnsFromModel is on, which is its default.
				if (oldTupleGroup == null || !oldTupleGroup.equals(tupleGroup))
				{
					tableModel.fireTableStructureChanged();
					tableModel.fireTableDataChanged();
				}
				repaint();
			}
		}
	}

	/**
	 * Listen for selections.
	 */
	private class UserDataSelectionListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent e)
		{
			// Skips intermediate events and events caused by mirroring a selection that came from
			// the manager.
			if (isIgnoringSelection() || e.getValueIsAdjusting())
			{
				return;
			}
			DefaultSelection newSelection = null;
			ListSelectionModel model = (ListSelectionModel) e.getSource();

			// An empty selection in either model is published as an empty UserDataSelection.
			if (model.isSelectionEmpty())
			{
				newSelection = new UserDataSelection();
				Application.getInstance().getActivitySelectionManager().setSelection(newSelection);
				return;
			}

			if (getColumnSelectionAllowed() && model == getColumnModel().getSelectionModel())
			{
				int numItems = 0;
				// The first pass counts the selected indices so the array is sized exactly; for
				// example, columns 1 and 3 selected gives a minimum of 1, a maximum of 3 and two
				// items.
				for (int i = model.getMinSelectionIndex(); i <= model.getMaxSelectionIndex(); i++)
				{
					if (model.isSelectedIndex(i))
					{
						numItems++;
					}
				}

				UserList[] userList = new UserList[numItems];
				for (int i = 0, j = model.getMinSelectionIndex(); j <= model.getMaxSelectionIndex(); j++)
				{
					if (model.isSelectedIndex(j))
					{
						// Converts the view column to a model column before naming it, so columns
						// the user has moved still map to the right coordinate.
						int modelIndex = columnModel.getColumn(j).getModelIndex();
						userList[i++] = new UserList(tupleGroup, tableModel.getColID(modelIndex));
					}
				}
				newSelection = new UserListSelection(userList);

			}
			else if (getRowSelectionAllowed() && model == getSelectionModel())
			{
				int numItems = 0;
				for (int i = model.getMinSelectionIndex(); i <= model.getMaxSelectionIndex(); i++)
				{
					if (model.isSelectedIndex(i))
					{
						numItems++;
					}
				}
				UserData[] userData = new UserData[numItems];

				for (int i = 0, j = model.getMinSelectionIndex(); j <= model.getMaxSelectionIndex(); j++)
				{
					if (model.isSelectedIndex(j))
					{
						// Converts the view row to a model row, so sorting does not change which
						// tuple is selected.
						int modelIndex = sorterModel.modelIndex(j);
						userData[i++] = (UserData) tableModel.getValueAt(modelIndex);
					}
				}
				newSelection = new UserDataSelection(userData);
			}
			else
			{
				// Events from the model that is not in the active mode are dropped.
				return;
			}

			// If the manager notifies this viewer during setSelection, updateSelection sees the
			// row model adjusting and returns, so it does not rewrite the selection just
			// published.
			model.setValueIsAdjusting(true);
			try
			{
				Application.getInstance().getActivitySelectionManager().setSelection(newSelection);
			}
			finally
			{
				model.setValueIsAdjusting(false);
			}
		}
	}

	/**
	 * Listen for data changes.
	 */
	private void updateTableData(ActivityDataEvent e)
	{
		// Never refreshes directly; it raises the flag for the timer. A tuple matches if its group
		// equals tupleGroup, or if tupleGroup has a single coordinate that the tuple's group
		// contains; for example, a table group ["x"] matches a tuple group holding x and y.
		if (e == null || e.getUserTuples() == null || tupleGroup == null)
			return;
		for (int i = 0; i < e.getUserTuples().length; i++)
		{
			UserTuple tuple = e.getUserTuples()[i];
			try
			{
				if (tuple.getTupleGroup().equals(tupleGroup))
				{
					shoudUpdateData = true;
					return;
				}
				if (tupleGroup.size() == 1 && tuple.getTupleGroup().containsCoord(tupleGroup.getCoords()[0]))
				{
					shoudUpdateData = true;
					return;
				}
			}
			catch (RuntimeException ex)
			{
				//this UserTuple doesn't fit the columns of this table (tupleGroup)
				ex.printStackTrace();
			}
		}
	}

	public void selectionChanged(final SelectionEvent e)
	{
		log.finest("Selection changed");
		// Off the event dispatch thread, the call re-posts itself there, so all table updates
		// happen on the Swing thread.
		if (SwingUtilities.isEventDispatchThread())
		{
			updateSelection();
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					selectionChanged(e);
				}
			});
		}
	}

	/**
	 * For a UserDataSelection, compares each view row's selected state with whether the selection
	 * contains that row's tuple, and reports a change at the first mismatch. Any other selection
	 * type always counts as changed.
	 */
	private boolean hasSelectionChanged(Selection selection)
	{
		if (selection instanceof UserDataSelection)
		{
			UserDataSelection userDataSelection = (UserDataSelection) selection;
			for (int i = 0; i < sorterModel.getRowCount(); i++)
			{
				int modelIndex = -1;
				try
				{
					modelIndex = sorterModel.modelIndex(i);
				}
				catch (Exception e)
				{
					//this usually isn't a problem, it probably just means that the UI isn't ready to update the selections yet
					return false;
				}
				UserTuple val = (UserTuple) tableModel.getValueAt(modelIndex);
				if (userDataSelection.contains(val) != selectionModel.isSelectedIndex(i))
				{
					return true;
				}

			}
			return false;
		}
		else if (selection instanceof UserListSelection)
		{
			return true;
		}
		return true;
	}

	/**
	 * Update selection.
	 */
	private void updateSelection()
	{
		// Ignoring stays on for the whole method, so the row changes made here are not published
		// back to the manager.
		setIgnoringSelection(true);
		try
		{
			Selection selection = Application.getInstance().getActivitySelectionManager().getMostRecentSelection();
			// Returns while a selection is being built, such as during a publish from this table.
			if (selectionModel.getValueIsAdjusting())
			{
				return;
			}

			if (!hasSelectionChanged(selection))
			{
				return;
			}

			if (selection instanceof UserDataSelection)
			{
				UserDataSelection cs = (UserDataSelection) selection;
				setValueIsAdjusting(true);
				try
				{
					getSelectionModel().clearSelection();
					for (int i = 0; i < sorterModel.getRowCount(); i++)
					{
						int modelIndex = sorterModel.modelIndex(i);
						UserTuple val = (UserTuple) tableModel.getValueAt(modelIndex);
						if (cs.contains(val))
						{
							// Selects by view row, because contains was checked against the tuple
							// at that row's model index.
							addRowSelectionInterval(i, i);
						}
					}
				}
				finally
				{
					setValueIsAdjusting(false);
				}
			}
			else if (selection instanceof UserListSelection)
			{
				UserListSelection cs = (UserListSelection) selection;
				if (cs.getNumberOfItems() == 0)
				{
					clearSelection(true);
				}
				else
				{
					// Only the first item's tuple group is checked: a column selection from this
					// table's group keeps the current selection, and one from another group clears
					// it.
					UserList l = (UserList) cs.getItems()[0];
					if (!l.getTupleGroup().equals(tupleGroup))
					{
						clearSelection(true);
					}
				}
			}
			else
			{
				// Any other selection type clears the table.
				clearSelection(true);
			}
		}
		finally
		{
			setIgnoringSelection(false);
		}
	}

	/**
	 * True while this viewer is applying a selection itself; UserDataSelectionListener then
	 * publishes nothing.
	 */
	private boolean ignoreSelection = false;

	protected boolean isIgnoringSelection()
	{
		return ignoreSelection;
	}

	protected void setIgnoringSelection(boolean ignoreSelection)
	{
		this.ignoreSelection = ignoreSelection;
	}

	private void clearSelection(boolean ignore)
	{
		// Ignoring is set to false afterwards whatever its earlier value was.
		setIgnoringSelection(ignore);
		clearSelection();
		setIgnoringSelection(false);
	}

	/**
	 * Table Model for drawing.
	 */
	protected class ListViewerTableModel extends AbstractTableModel
	{
		/**
		 * Cached on first use; later calls return the same class without parsing again.
		 */
		private Class numberClass;

		/**
		 * Get ID for given column. Default version is to use tuple coords.
		 * @param column Column.
		 */
		protected String getColID(int column)
		{
			if (column == getNameColumn())
			{
				return MessageUtils.lookupMessage("activities.plotTable.displayName.text");
			}
			else
			{
				TupleGroup defGroup = viewedTupleGroup;
				// Column 0 is the name, so column c maps to coordinate c - 1 of viewedTupleGroup;
				// with coordinates x and y, column 2 is "y".
				return defGroup.getCoords()[getTupleColumn(column)];
			}
		}

		public Class getColumnClass(int column)
		{
			if (column == getNameColumn())
			{
				return Person.class;
			}
			if (numberClass == null)
			{
				numberClass = Activities.getMathContext().parseMathNumber("0")
						.getClass();
			}
			return numberClass;
		}

		public int getColumnCount()
		{
			// With no viewed group the table has no columns at all.
			return viewedTupleGroup == null ? 0 : viewedTupleGroup.getCoords().length + 1;//+1 for name
		}

		public int getRowCount()
		{
			// The tuple list is fetched again on every call, so the row count always follows the
			// activity data.
			List data = activities.getActivityData().getUserTuples(tupleGroup, false);
			return data == null ? 0 : data.size();
		}

		public boolean isCellEditable(int row, int column)
		{
			// Every column except the name column can be edited.
			return column == getNameColumn() ?
					false : true;
		}

		public void setValueAt(Object val, int row, int column)
		{
			UserTuple tuple = (UserTuple) getValueAt(row);
			try
			{
				// The coordinate is found by name in the tuple's own group, because the viewed
				// group may hold only some of its coordinates; a parse failure or a missing
				// coordinate leaves the value unchanged.
				String columnText = getColID(column);
				//the tupleGroup may not have all of the values as the UserTuple
				//therefore we have to index into the user tuples values using the tuple group
				tuple.setCoordValue(tuple.getTupleGroup().getCoordIndex(columnText),
						Activities.getMathContext().parseMathNumber(val.toString()));
			}
			catch (Exception e)
			{ /* Swallow the exception and leave value untouched. */ }
		}

		public Object getValueAt(int row)
		{
			List data = activities.getActivityData().getUserTuples(tupleGroup, false);
			// Returns null when the activity data has no list for the group; the cell-level
			// getValueAt then throws on the null tuple.
			return data == null ? null : data.get(row);
		}

		public Object getValueAt(int row, int column)
		{
			// Stays an empty string for a blank coordinate name or a failed lookup.
			Object ret = "";
			UserTuple tuple = (UserTuple) getValueAt(row);
			if (column == getNameColumn())
			{
				return tuple.getUser();
			}
			else
			{
				try
				{
					String columnText = viewedTupleGroup.getCoords()[getTupleColumn(column)];
					if (columnText.length() > 0)
					{
						// Return the value from the tuple.
						// The viewedTupleGroup may not have all of the values as the UserTuple
						// therefore we have to index into the user tuples values using the tuple group
						ret = tuple.getValue(columnText);
					}
				}
				catch (Exception e)
				{
					// Value will be a blank string.
					log.fine("Handled exception: " + e.getLocalizedMessage());
				}
			}
			return ret;
		}

		protected int getTupleColumn(int column)
		{
			// Subtracts one because model column 0 is the name.
			return column - 1;
		}
	}

	/**
	 * ActivityConfigListener
	 */
	public void activityConfigurationChanged(ActivityConfigurationEvent e)
	{
		// Every activity type except NUMBERLINE and ESTIMATION flags a data refresh.
		switch (activities.getActivityData().getActivityConfiguration().getActivityType())
		{
			case NUMBERLINE:
			case ESTIMATION:
				break;
			default:
				shoudUpdateData = true;
				break;
		}
	}

	/**
	 * Background image changes don't affect the table.
	 */
	public void backgroundImageChanged(ActivityConfigurationEvent e)
	{
	}
}
