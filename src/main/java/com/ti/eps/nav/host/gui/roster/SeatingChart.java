package com.ti.eps.nav.host.gui.roster;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.selection.ClassPeriodSelection;
import com.ti.eps.nav.host.gui.selection.PersonSelection;
import com.ti.eps.nav.host.gui.selection.Selection;
import com.ti.eps.nav.host.gui.selection.SelectionEvent;
import com.ti.eps.nav.host.gui.selection.SelectionListener;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.gui.utilities.OnScreenPopupMenu;
import com.ti.eps.nav.host.model.HostModelManager;
import com.ti.eps.nav.host.model.queue.ParticipantStatusManager;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.RosterListener;
import com.ti.eps.nav.host.model.roster.RosterModelEvent;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.Teacher;
import com.ti.eps.nav.host.model.seatingChart.ClassSeatingModel;
import com.ti.eps.nav.host.model.seatingChart.SeatingInfo;
import com.ti.eps.nav.host.propertyManager.PropertyManager;
import com.ti.eps.nav.host.propertyManager.PropertyManagerEvent;
import com.ti.eps.nav.host.propertyManager.PropertyManagerListener;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Seating chart of the selected class period: each person is an icon with a name the teacher can
 * drag to where the student sits. Positions are kept in the host's seating model, per class; a
 * person without one gets the next free place of a grid. Clicking selects (ctrl-click adds or
 * removes), right-click opens the roster popup menu, double-click edits the student. The icon's
 * lamp shows the person's transfer status.
 */
public class SeatingChart extends JPanel implements SelectionListener, RosterListener,
        PropertyManagerListener, ClassSession.Listener, ParticipantStatusManager.Listener {

    /**
     * Grid for people with no saved seat, filled row by row. Example: the person at index 7 lands
     * in column 1, row 1, at x = 10 + 100 = 110, y = 10 + 70 = 80.
     */
    private static final int CELL_WIDTH = 100;
    private static final int CELL_HEIGHT = 70;
    private static final int COLUMNS = 6;
    private static final int MARGIN = 10;

    private final SelectionManager sm;
    private final HostModelManager model;
    private final PropertyManager pm;
    private final List seats = new ArrayList();
    private ClassPeriod classPeriod;

    public SeatingChart(SelectionManager sm, HostModelManager model, PropertyManager pm) {
        // No layout manager, so each label keeps the bounds given from its seating entry. A layout
        // manager would move them.
        super(null);
        this.sm = sm;
        this.model = model;
        this.pm = pm;
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // A click beside the people leaves only the class selected
                if (classPeriod != null) {
                    SeatingChart.this.sm.setSelection(new ClassPeriodSelection(classPeriod));
                }
            }
        });
        model.getRoster().addRosterListener(this);
        pm.addPropertyManagerListener(this);
        ClassSession.addListener(this);
        Application.getInstance().getParticipantStatusManager().addListener(this);
        // The class selected before the chart was built, which no selection event will name
        classPeriod = sm.getSelectedClassPeriod();
        reload();
    }

    private void reload() {
        // Components and seats are cleared together so that seats always lines up with the labels
        // on the panel.
        removeAll();
        seats.clear();
        if (classPeriod != null) {
            ClassSeatingModel seating = model.getClassSeatingModel();
            seating.cleanupModel(classPeriod, pm.isTeacherInClassView());
            List people = RosterTable.classPeople(classPeriod, pm);
            for (int i = 0; i < people.size(); i++) {
                Person person = (Person) people.get(i);
                SeatingInfo info = seating.findSeatingInfo(classPeriod, person);
                if (info == null) {
                    // Example: index 13 gives column 1, row 2, so the place is (110, 150).
                    info = new SeatingInfo(classPeriod, person, MARGIN + (i % COLUMNS) * CELL_WIDTH,
                            MARGIN + (i / COLUMNS) * CELL_HEIGHT);
                    // Stored in the model, so this person keeps the place on the next reload even
                    // if the roster order changes.
                    seating.add(info);
                }
                Seat seat = new Seat(person, info);
                seats.add(seat);
                add(seat.label);
            }
        }
        // The labels are new, so the current selection and status are put on them again.
        showSelection(sm.getSelection());
        updateStatus();
        revalidate();
        repaint();
    }

    private void reloadLater() {
        // Every roster, property and session change rebuilds the whole chart, and goes through
        // onEventThread to do it.
        RosterTable.onEventThread(new Runnable() {
            public void run() {
                reload();
            }
        });
    }

    private void showSelection(Selection selection) {
        for (int i = 0; i < seats.size(); i++) {
            Seat seat = (Seat) seats.get(i);
            // Only a PersonSelection marks labels. A class selection leaves every label unmarked.
            seat.label.setSelected(selection instanceof PersonSelection && selection.contains(seat.person));
        }
    }

    private void updateStatus() {
        ParticipantStatusManager status = Application.getInstance().getParticipantStatusManager();
        for (int i = 0; i < seats.size(); i++) {
            Seat seat = (Seat) seats.get(i);
            seat.label.setStatusColor(GuiUtils.colorForStatus(status.getStatus(seat.person)));
        }
    }

    /**
     * Large enough to scroll to every person.
     */
    public Dimension getPreferredSize() {
        // With no layout manager, the size comes from the labels' bounds. Example: a label at
        // (110, 80) sized 60x40 gives 180x130. An empty chart gives 0x0.
        Dimension size = new Dimension(0, 0);
        for (int i = 0; i < getComponentCount(); i++) {
            Component c = getComponent(i);
            size.width = Math.max(size.width, c.getX() + c.getWidth() + MARGIN);
            size.height = Math.max(size.height, c.getY() + c.getHeight() + MARGIN);
        }
        return size;
    }

    public void selectionChanged(SelectionEvent event) {
        ClassPeriod cp = event.getSelectionManager().getSelectedClassPeriod();
        // Compared by identity. Another class period rebuilds the chart, while the same one only
        // re-marks the labels.
        if (cp != classPeriod) {
            classPeriod = cp;
            reload();
        } else {
            showSelection(event.getSelection());
        }
    }

    public void rosterNodesChanged(RosterModelEvent event) {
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

    public void statusUpdated(ParticipantStatusManager manager) {
        // Status updates are moved onto the Swing event thread before labels are changed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                updateStatus();
            }
        });
    }

    // ClassSession.Listener: logins change the people's icons and fonts
    public void open(ClassPeriod period) {
        reloadLater();
    }

    /**
     * Nothing to do yet; closed() rebuilds the chart.
     */
    public void close() {
    }

    public void closed() {
        reloadLater();
    }

    public void addUserSession(UserSession session) {
        reloadLater();
    }

    public void removeUserSession(UserSession session) {
        reloadLater();
    }

    /**
     * One person on the chart, with the seating entry its label's position is kept in.
     */
    private class Seat extends MouseAdapter {
        final Person person;
        final SeatingInfo info;
        final SelectableLabel label;
        /**
         * The point inside the label where the press happened. It is null when no drag is in
         * progress.
         */
        private Point grab;

        Seat(Person person, SeatingInfo info) {
            this.person = person;
            this.info = info;
            // Teachers show their own icon, and every student shares one image.
            ImageIcon icon = person instanceof Teacher ? new ImageIcon(((Teacher) person).getIcon(32))
                    : GuiUtils.createImageIcon("student32.gif");
            label = new SelectableLabel(person.getNickName(), icon);
            if (person instanceof Student) {
                RosterGuiUtils.updateStudentRowAttributes(person, label);
            } else {
                RosterGuiUtils.updateDefaultRowAttributed(label);
            }
            // Sized to its preferred size, because nothing lays the label out.
            label.setBounds(info.getStudentPositionX(), info.getStudentPositionY(),
                    label.getPreferredSize().width, label.getPreferredSize().height);
            label.addMouseListener(this);
            label.addMouseMotionListener(this);
        }

        public void mousePressed(MouseEvent e) {
            label.requestFocusInWindow();
            // Kept so that a drag moves the label without jumping to the pointer.
            grab = e.getPoint();
            Selection selection = sm.getSelection();
            boolean selected = selection instanceof PersonSelection && selection.contains(person);
            // A popup trigger with ctrl held is not taken as a toggle.
            if (e.isControlDown() && !e.isPopupTrigger()) {
                PersonSelection ps = selection instanceof PersonSelection
                        ? (PersonSelection) selection : new PersonSelection(new ArrayList(), classPeriod);
                ps = selected ? ps.remove(person) : ps.add(person);
                // Removing the last person falls back to the class, so an empty PersonSelection is
                // never set.
                sm.setSelection(ps.getNumberOfItems() == 0 ? new ClassPeriodSelection(classPeriod) : ps);
            } else if (!selected) {
                List one = new ArrayList();
                one.add(person);
                sm.setSelection(new PersonSelection(one, classPeriod));
            }
            // Checked on both press and release, since platforms differ on which one is the popup
            // trigger.
            popup(e);
        }

        public void mouseDragged(MouseEvent e) {
            if (grab != null && SwingUtilities.isLeftMouseButton(e)) {
                // Event coordinates are relative to the label. Example: label at (100, 100), grab
                // (5, 5), drag point (25, 15) gives (120, 110). The chart stops the label at the
                // top and left edges only; the chart grows to the right and bottom through
                // getPreferredSize.
                label.setLocation(Math.max(0, label.getX() + e.getX() - grab.x),
                        Math.max(0, label.getY() + e.getY() - grab.y));
            }
        }

        public void mouseReleased(MouseEvent e) {
            grab = null;
            // The seating entry changes only when the label really moved. Revalidating updates the
            // scroll size.
            if (label.getX() != info.getStudentPositionX() || label.getY() != info.getStudentPositionY()) {
                info.setStudentPositionX(label.getX());
                info.setStudentPositionY(label.getY());
                revalidate();
            }
            popup(e);
        }

        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
                // The presses before this double-click have already selected the person.
                Application.getInstance().getActionManager().getAction("EditStudent").actionPerformed(
                        new ActionEvent(label, ActionEvent.ACTION_PERFORMED, "EditStudent"));
            }
        }

        private void popup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                OnScreenPopupMenu popup = RosterPopupFactory.createPopupMenu(model.getRoster(), classPeriod);
                if (popup != null) {
                    popup.show(label, e.getX(), e.getY());
                }
            }
        }
    }
}
