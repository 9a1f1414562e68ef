package com.ti.eps.nav.host.gui.classQueueHistory;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.actions.ActionManager;
import com.ti.eps.nav.host.gui.actions.HistoryItemPropertiesAction;
import com.ti.eps.nav.host.gui.actions.OpenHistoryItemLocationAction;
import com.ti.eps.nav.host.gui.selection.SelectionEvent;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.gui.utilities.OnScreenPopupMenu;
import com.ti.eps.nav.host.gui.selection.SelectionListener;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.host.model.queue.ParticipantQueueItem;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The class history: every queued and finished transfer of the selected class. It owns the
 * history model, loads the class's history when another class is selected, points the
 * history item actions at the selected item and offers them on a right-click.
 */
@SuppressWarnings("serial")
public class ClassHistoryPanel extends JPanel implements SelectionListener, ListSelectionListener {

    private final ClassQueueHistoryTable table = new ClassQueueHistoryTable();
    private final ClassQueueHistoryModel model;
    private ClassPeriod period;

    public ClassHistoryPanel() {
        super(new BorderLayout());
        // Built on the table's own selection model so that model and table share one selection; it
        // must exist before setModel.
        model = new ClassQueueHistoryModel(table.getSelectionModel());
        table.setModel(model);
        // Registered with the host model manager so other parts of the application reach this same
        // history model.
        Application.getInstance().getHostModelManager().setClassQueueHistoryModel(model);
        add(new JScrollPane(table), BorderLayout.CENTER);

        table.getSelectionModel().addListSelectionListener(this);
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    // The action gets no event; it works on the element that valueChanged last
                    // gave it.
                    action(ActionManager.OPEN_HISTORY_ITEM_LOCATION_ACTION).actionPerformed(null);
                }
            }

            // The popup trigger is checked on both press and release because platforms differ on
            // which event carries it.
            public void mousePressed(MouseEvent e) {
                popup(e);
            }

            public void mouseReleased(MouseEvent e) {
                popup(e);
            }
        });
        Application.getInstance().getAppSelectionManager().addSelectionListener(this);
        // Loads the history of a class that is already selected when the panel is built.
        selectionChanged(null);
    }

    /**
     * Right-click: the history item actions, for the row clicked on, which is selected first.
     */
    private void popup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        int row = table.rowAtPoint(e.getPoint());
        if (row >= 0) {
            // A right-click on a row selects it first, so valueChanged points the actions at that
            // row; a click outside any row keeps the current selection.
            table.setRowSelectionInterval(row, row);
        }
        table.requestFocusInWindow();
        OnScreenPopupMenu popup = new OnScreenPopupMenu();
        for (String key : new String[] { ActionManager.OPEN_HISTORY_ITEM_LOCATION_ACTION,
                ActionManager.HISTORY_ITEM_PROPERTIES_ACTION, ActionManager.REMOVE_FROM_QUEUE_ACTION,
                ActionManager.ADD_TO_QUEUE_ACTION }) {
            GuiUtils.checkMenuItem(popup.add(action(key)));
        }
        popup.show(table, e.getX(), e.getY());
    }

    public ClassQueueHistoryTable getTable() {
        return table;
    }

    /** Loads the history of a newly selected class. */
    public void selectionChanged(SelectionEvent event) {
        ClassPeriod selected = Application.getInstance().getAppSelectionManager().getSelectedClassPeriod();
        // Selecting the same class again does not reload, and a null selection keeps the history
        // shown.
        if (selected != null && selected != period) {
            period = selected;
            model.loadClassHistory(selected);
        }
    }

    public void valueChanged(ListSelectionEvent e) {
        int row = table.getSelectedRow();
        // With no row selected both actions are given null.
        ClassQueueHistoryElement element = row < 0 ? null : model.getHistoryElement(row);
        ((OpenHistoryItemLocationAction) action(ActionManager.OPEN_HISTORY_ITEM_LOCATION_ACTION))
                .setClassQueueHistoryElement(element);
        ((HistoryItemPropertiesAction) action(ActionManager.HISTORY_ITEM_PROPERTIES_ACTION))
                .setClassQueueHistoryElement(element);
    }

    /**
     * Takes the selected queued item off the queues of its recipients that have not had it yet;
     * each of them is marked done.
     */
    public void removeFromQueue() {
        int row = table.getSelectedRow();
        ClassSession session = ClassSession.getCurrent();
        if (row < 0 || session == null) {
            return;
        }
        ClassQueueHistoryElement element = model.getHistoryElement(row);
        // Only active items are still in someone's queue.
        if (element.getState() != ClassQueueHistoryElement.STATE_ACTIVE) {
            return;
        }
        for (Iterator i = element.getRecipientList().iterator(); i.hasNext();) {
            String user = (String) i.next();
            // Recipients who are no longer pending already have the item and are skipped.
            if (element.getUserStatus(user) != ClassQueueHistoryElement.USER_STATE_PENDING) {
                continue;
            }
            ParticipantQueueItem item;
            if (element.getAction() == ClassQueueHistoryElement.ACTION_SEND) {
                item = new ParticipantQueueItem(ParticipantQueueItem.ACTION_SEND, user,
                        new File(element.getPathFilename()), element.isForced());
            } else {
                String name = element.getObjectName().toString();
                // Drops the last extension, e.g. "LIST1.8xl" becomes "LIST1"; a name without a dot
                // is kept whole.
                name = name.substring(0, name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.'));
                item = new ParticipantQueueItem(element.getAction(), user,
                        TiCalc.newTokenString(session.getPeriod().getDeviceCode(), name), null,
                        element.isForced());
            }
            // The rebuilt item carries the history element's id, tying it to this entry.
            item.setQueueElementId(element.getElementId());
            // Each recipient has a queue of their own, so removal is done user by user.
            session.getQueueManager().getQueue(user).removeFromQueue(item);
        }
    }

    /**
     * Looked up through the application's action manager on every call.
     */
    private static javax.swing.Action action(String key) {
        return Application.getInstance().getActionManager().getAction(key);
    }
}
