package com.ti.eps.nav.host.gui.quickpoll;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.quickpoll.QuickPollData;
import com.ti.eps.nav.host.model.quickpoll.QuickPollResponse;
import com.ti.eps.nav.host.model.roster.Person;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Lists every participant of the poll with the response given, if any, and when. Names show only
 * with student attribution on; responses marked correct show in green. A right click on a
 * response offers to mark or clear it as the correct answer.
 */
class ListingView extends JPanel implements ResponseView {

	/**
	 * This is a darker green than the histogram's Color.GREEN.
	 */
	private static final Color CORRECT = new Color(0, 150, 0);

	private final QuickPollDialog dialog;
	private final Model model = new Model();
	private final JTable table = new JTable(model);
	private QuickPollData data;

	ListingView(QuickPollDialog dialog) {
		super(new BorderLayout());
		this.dialog = dialog;
		setName(MessageUtils.lookupMessage("quickPoll.pollListing.title"));
		table.setName("QuickPoll.ListingTable");
		table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {

			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
				super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				// row indexes the model rows directly, since this table has no sorter.
				QuickPollResponse r = model.rows.get(row).response;
				// Marks are keyed like the histogram bars, so a mark made in either view shows in
				// both.
				setForeground(r != null && data.isCorrect(HistogramView.responseKey(r)) ? CORRECT
						: isSelected ? table.getSelectionForeground() : table.getForeground());
				return this;
			}
		});
		table.addMouseListener(new ResponseAssister(this));
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	void setData(QuickPollData data) {
		this.data = data;
		model.refresh();
	}

	/**
	 * Names are read from the dialog's flag when cells are fetched. The refresh makes the table
	 * fetch them again.
	 */
	void updateAttribution(boolean attribution) {
		model.refresh();
	}

	public String getResponse(Point point) {
		int row = table.rowAtPoint(point);
		if (row < 0 || model.rows.get(row).response == null) {
			return null;
		}
		return HistogramView.responseKey(model.rows.get(row).response);
	}

	public QuickPollData getQuickPollData() {
		return data;
	}

	private static class Row implements Comparable<Row> {
		final Person person;
		final QuickPollResponse response;

		Row(Person person, QuickPollResponse response) {
			this.person = person;
			this.response = response;
		}

		public int compareTo(Row other) {
			// Rows sort case-insensitively by "First Last", so first names decide before last
			// names.
			return HistogramView.studentName(person).compareToIgnoreCase(HistogramView.studentName(other.person));
		}
	}

	private class Model extends AbstractTableModel {
		private final String[] columns = { MessageUtils.lookupMessage("quickPoll.pollListing.student"),
				MessageUtils.lookupMessage("quickPoll.pollListing.response"),
				MessageUtils.lookupMessage("quickPoll.pollListing.time") };
		private List<Row> rows = new ArrayList<Row>();

		void refresh() {
			List<Row> list = new ArrayList<Row>();
			if (data != null) {
				for (Person p : new ArrayList<Person>(data.getParticipants())) {
					// A participant who hasn't answered gets a row with a null response, shown as
					// empty cells.
					list.add(new Row(p, data.getResponse(p)));
				}
				Collections.sort(list);
			}
			// The list is replaced whole before the change event, so the table never sees a partly
			// built list.
			rows = list;
			fireTableDataChanged();
		}

		public int getRowCount() {
			return rows.size();
		}

		public int getColumnCount() {
			return columns.length;
		}

		public String getColumnName(int column) {
			return columns[column];
		}

		public Object getValueAt(int row, int column) {
			Row r = rows.get(row);
			switch (column) {
			case 0:
				return dialog.getAttribution() ? HistogramView.studentName(r.person)
						: MessageUtils.formatMessage("quickPoll.pollListing.hiddenStudent", row + 1);
			case 1:
				return r.response == null ? "" : HistogramView.responseKey(r.response);
			default:
				return r.response == null ? "" : r.response.formatTimestamp();
			}
		}
	}
}
