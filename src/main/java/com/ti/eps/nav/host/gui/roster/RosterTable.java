package com.ti.eps.nav.host.gui.roster;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.selection.ClassPeriodSelection;
import com.ti.eps.nav.host.gui.selection.PersonSelection;
import com.ti.eps.nav.host.gui.selection.Selection;
import com.ti.eps.nav.host.gui.selection.SelectionEvent;
import com.ti.eps.nav.host.gui.selection.SelectionListener;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.gui.utilities.OnScreenPopupMenu;
import com.ti.eps.nav.host.model.HostModelManager;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.RosterListener;
import com.ti.eps.nav.host.model.roster.RosterModelEvent;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.Teacher;
import com.ti.eps.nav.host.propertyManager.PropertyManager;
import com.ti.eps.nav.host.propertyManager.PropertyManagerEvent;
import com.ti.eps.nav.host.propertyManager.PropertyManagerListener;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table view of the selected class period: a row per student (and the teacher, when the
 * preferences put the teacher in the class view), sortable by each column. Selecting rows selects
 * those people in the application; right-click opens the roster popup menu, double-click edits the
 * student. Rows follow the roster, and their fonts and colors the people's class-session state.
 */
public class RosterTable extends JPanel implements SelectionListener, RosterListener,
        PropertyManagerListener, ClassSession.Listener {

    /**
     * These are the header message keys. Their order matches the values buildRows puts after the
     * person.
     */
    private static final String[] COLUMNS = { "rosterTable.displayName", "rosterTable.lastName",
            "rosterTable.firstName", "rosterTable.userName", "rosterTable.studentID" };

    protected final HostModelManager model;
    protected final PropertyManager pm;
    protected final JTable table;
    protected ClassPeriod classPeriod;

    private final String[] columns;
    private final RowModel rows = new RowModel();
    private final RosterSorter sorter = new RosterSorter(rows);
    /** True while the table follows the application's selection rather than making one. */
    private boolean following;

    public RosterTable(HostModelManager model, PropertyManager pm) {
        this(model, pm, COLUMNS);
    }

    protected RosterTable(HostModelManager model, PropertyManager pm, String[] columnKeys) {
        super(new BorderLayout());
        this.model = model;
        this.pm = pm;
        this.columns = columnKeys;
        table = new JTable(sorter) {
            // Any change of rows, reloading or sorting, clears the table's selection; put back
            // what the application has selected instead of passing the cleared one on
            public void tableChanged(TableModelEvent e) {
                // The flag is restored rather than reset, so a caller that already set it keeps it
                // set.
                boolean wasFollowing = following;
                following = true;
                super.tableChanged(e);
                following = wasFollowing;
                // This also runs while JTable's constructor installs the model, before the table
                // field is set. showSelection returns early then.
                showSelection(Application.getInstance().getAppSelectionManager().getSelection());
            }
        };
        // Header clicks go to the sorter, which orders rows by column.
        sorter.setTableHeader(table.getTableHeader());
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setDefaultRenderer(Object.class, new PersonRowRenderer());
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // This skips changes made while following and the interim events of a drag, so
                // only a finished user selection is published.
                if (!following && !e.getValueIsAdjusting()) {
                    publishSelection();
                }
            }
        });
        table.addMouseListener(new RowMouseListener());
        add(new JScrollPane(table), BorderLayout.CENTER);

        model.getRoster().addRosterListener(this);
        pm.addPropertyManagerListener(this);
        ClassSession.addListener(this);
        // The class selected before the table was built, which no selection event will name
        classPeriod = Application.getInstance().getAppSelectionManager().getSelectedClassPeriod();
        // This must run after classPeriod is set. With no class selected, the table is empty.
        reload();
    }

    /**
     * The people a view of the class period shows: the teacher first when the teacher has an
     * account and the preferences put the teacher in the class view, then the students.
     */
    static List classPeople(ClassPeriod cp, PropertyManager pm) {
        List people = new ArrayList();
        if (cp == null) {
            return people;
        }
        // A class period without a roster gets no teacher row.
        Teacher teacher = cp.getRoster() == null ? null : cp.getRoster().getTeacher();
        // A teacher without user info never shows, whatever the preference.
        if (teacher != null && teacher.getUserInfo() != null && pm.isTeacherInClassView()) {
            people.add(teacher);
        }
        people.addAll(cp.getStudents());
        return people;
    }

    /**
     * The rows for the class period's people; each row holds the person first, then a value for
     * each column, then anything the view keeps with the row.
     */
    protected List buildRows(List people) {
        List list = new ArrayList();
        for (int i = 0; i < people.size(); i++) {
            Person p = (Person) people.get(i);
            // Element 0 is the person, then values in COLUMNS order. A missing user info gives an
            // empty user name, and a teacher gives an empty student ID. A subclass with other
            // column keys overrides this to match.
            list.add(new Object[] { p, p.getNickName(), p.getLastName(), p.getFirstName(),
                    p.getUserInfo() == null ? "" : p.getUserInfo().getUserName(),
                    p instanceof Student ? ((Student) p).getStudentID() : "" });
        }
        return list;
    }

    /**
     * Right-click on a row: the roster popup for the selected people.
     */
    protected void showPopup(Object[] row, MouseEvent e) {
        // row isn't used. The menu is built from the roster and class, and popup() has already put
        // the row in the selection.
        OnScreenPopupMenu popup = RosterPopupFactory.createPopupMenu(model.getRoster(), classPeriod);
        if (popup != null) {
            popup.show(table, e.getX(), e.getY());
        }
    }

    /**
     * Double-click on a row: edit the student.
     */
    protected void open(Object[] row) {
        // The edit acts on the application selection, which the clicks have already set to this
        // row.
        Action edit = Application.getInstance().getActionManager().getAction("EditStudent");
        edit.actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, "EditStudent"));
    }

    protected Object[] rowAt(int viewRow) {
        // viewRow is a row as shown, and the sorter maps it to the unsorted list.
        return (Object[]) rows.list.get(sorter.modelIndex(viewRow));
    }

    private void reload() {
        // This signals a full change, which through tableChanged restores the application's
        // selection on the new rows.
        rows.list = buildRows(classPeople(classPeriod, pm));
        rows.fireTableDataChanged();
    }

    /**
     * Roster and session events can come from other threads.
     */
    private void reloadLater() {
        onEventThread(new Runnable() {
            public void run() {
                reload();
            }
        });
    }

    /**
     * Runs now on the event thread, else queues it there.
     */
    static void onEventThread(Runnable r) {
        // On the event thread it runs at once, so the change is done before the caller continues.
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }

    private void publishSelection() {
        List people = new ArrayList();
        int[] selected = table.getSelectedRows();
        for (int i = 0; i < selected.length; i++) {
            Person p = (Person) rowAt(selected[i])[0];
            // Each person is kept only once.
            if (!people.contains(p)) {
                people.add(p);
            }
        }
        SelectionManager sm = Application.getInstance().getAppSelectionManager();
        // With no rows selected, the class period itself becomes the selection.
        sm.setSelection(people.isEmpty() ? new ClassPeriodSelection(classPeriod)
                : new PersonSelection(people, classPeriod));
    }

    private void showSelection(Selection selection) {
        // table is null while JTable's constructor calls tableChanged, before the field is
        // assigned.
        if (table == null) {
            return;
        }
        boolean wasFollowing = following;
        // This keeps the selection changes below from being published back as a new selection.
        following = true;
        table.clearSelection();
        if (selection instanceof PersonSelection) {
            for (int i = 0; i < table.getRowCount(); i++) {
                // Matching is by the person in each row, so the selection survives sorting.
                if (selection.contains(rowAt(i)[0])) {
                    table.addRowSelectionInterval(i, i);
                }
            }
        }
        following = wasFollowing;
    }

    public void selectionChanged(SelectionEvent event) {
        ClassPeriod cp = event.getSelectionManager().getSelectedClassPeriod();
        // This is a reference comparison: it reloads only when a different class period object is
        // selected.
        if (cp != classPeriod) {
            classPeriod = cp;
            reload();
        }
        // This comes after the reload so it marks rows of the new class.
        showSelection(event.getSelection());
    }

    public void rosterNodesChanged(RosterModelEvent event) {
        // Any roster change rebuilds every row.
        reloadLater();
    }

    public void rosterNodesInserted(RosterModelEvent event) {
        reloadLater();
    }

    public void rosterNodesRemoved(RosterModelEvent event) {
        reloadLater();
    }

    public void teacherInClassViewChanged(PropertyManagerEvent event) {
        reloadLater();
    }

    // ClassSession.Listener: logins change how rows are drawn
    public void open(ClassPeriod period) {
        // Session changes alter only how rows look, so a repaint is enough.
        table.repaint();
    }

    public void close() {
    }

    public void closed() {
        table.repaint();
    }

    public void addUserSession(UserSession session) {
        table.repaint();
    }

    public void removeUserSession(UserSession session) {
        table.repaint();
    }

    private class RowModel extends AbstractTableModel {
        List list = new ArrayList();

        public int getRowCount() {
            return list.size();
        }

        public int getColumnCount() {
            return columns.length;
        }

        public String getColumnName(int column) {
            return MessageUtils.lookupMessage(columns[column]);
        }

        public Object getValueAt(int row, int column) {
            // The +1 skips the person stored at index 0.
            return ((Object[]) list.get(row))[column + 1];
        }
    }

    private class PersonRowRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            Component c = super.getTableCellRendererComponent(t, value, isSelected, hasFocus, row, column);
            // Selected rows keep the table's selection colours.
            if (!isSelected) {
                // row is a view row, and rowAt maps it through the sorter.
                Person p = (Person) rowAt(row)[0];
                if (p instanceof Student) {
                    RosterGuiUtils.updateStudentRowAttributes(p, c);
                } else {
                    RosterGuiUtils.updateDefaultRowAttributed(c);
                }
            }
            return c;
        }
    }

    private class RowMouseListener extends MouseAdapter {
        /**
         * The popup trigger comes on press on some platforms and on release on others, so both are
         * checked.
         */
        public void mousePressed(MouseEvent e) {
            popup(e);
        }

        public void mouseReleased(MouseEvent e) {
            popup(e);
        }

        public void mouseClicked(MouseEvent e) {
            int row = table.rowAtPoint(e.getPoint());
            // Only a left double-click on a row opens the editor.
            if (row >= 0 && e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
                open(rowAt(row));
            }
        }

        private void popup(MouseEvent e) {
            int row = table.rowAtPoint(e.getPoint());
            if (!e.isPopupTrigger() || row < 0) {
                return;
            }
            // The popup acts on the selection, so a click outside it selects the row first
            if (!table.isRowSelected(row)) {
                table.setRowSelectionInterval(row, row);
            }
            showPopup(rowAt(row), e);
        }
    }
}
