package com.ti.eps.nav.host.gui.roster;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.selection.ClassPeriodSelection;
import com.ti.eps.nav.host.gui.selection.Selection;
import com.ti.eps.nav.host.gui.selection.SelectionEvent;
import com.ti.eps.nav.host.gui.selection.SelectionListener;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.model.roster.RosterListener;
import com.ti.eps.nav.host.model.roster.RosterModelEvent;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;

/**
 * A File menu listing one radio item per class period; it is rebuilt from the roster on every
 * roster change.
 */
public class SelectClassMenu extends JMenu implements RosterListener, ActionListener, SelectionListener, ClassSession.Listener
{

    private static class StateUpdater implements Runnable
    {

        private final JMenu menu;

        /**
         * Creates a <code>StateUpdater</code>.
         *
         */
        private StateUpdater(JMenu m)
        {
            menu = m;
        }   //  StateUpdater

        /**
         * Updates the enabled state of the menu. The menu is only enabled
         * if it has items and no class session is open.
         */
        public void run()
        {
            // An empty menu is always disabled.
            boolean state = menu.getItemCount() > 0;
            if (state) {
                ClassSession currentSession = ClassSession.getCurrent();
                // Even with items, an open class session disables the menu.
                state &= (currentSession == null ? true : false);
            }
            menu.setEnabled(state);
        }

    }   //  StateUpdater

    private final Roster roster;
    private final ButtonGroup group;
    private final StateUpdater stateUpdater;

    public SelectClassMenu()
    {
        super(MessageUtils.lookupMessage("menu.file.selectClass.text"));

        setMnemonic(MessageUtils.lookupMnemonic("menu.file.selectClass.mnemonic"));

        group = new ButtonGroup();
        roster = Application.getInstance().getHostModelManager().getRoster();
        // Added to roster, selection and session listener lists with no matching removal here, so
        // an instance lasts as long as those sources.
        roster.addRosterListener(this);
        Application.getInstance().getAppSelectionManager().addSelectionListener(this);

        stateUpdater = new StateUpdater(this);
        // Must come after stateUpdater is assigned, since a session callback may call updateState
        // straight away.
        ClassSession.addListener(this);

        // Fills the menu at construction so it matches the current roster before any event.
        updateData();
    }   //  SelectClassMenu

    public void rosterNodesChanged(RosterModelEvent event)
    {
        updateData();
    }   //  rosterNodesChanged

    public void rosterNodesInserted(RosterModelEvent event)
    {
        updateData();
    }   //  rosterNodesInserted

    public void rosterNodesRemoved(RosterModelEvent event)
    {
        updateData();
    }   //  rosterNodesRemoved

    /**
     * Updates the enabled state after a class session is opened.
     *
     * @param classPeriod the class period that was opened
     */
    public void open(ClassPeriod classPeriod)
    {
        // Session callbacks may arrive off the event thread; updateState routes them there.
        updateState();
    }

    /**
     * Invoked by the class session when the session ends.
     */
    public void close()
    {
    }

    /**
     * Invoked when a user session is created.
     * @param userSession the new user session
     */
    public void addUserSession(UserSession userSession)
    {
    }

    /**
     * Invoked when a user session is removed.
     * @param userSession the user session to remove
     */
    public void removeUserSession(UserSession userSession)
    {
    }

    /**
     * Updates the enabled state after a class has been closed.
     */
    public void closed()
    {
        updateState();
    }

    private void updateState()
    {
        // Runs at once on the event thread and otherwise queues, so Swing is only touched on the
        // event thread.
        if (SwingUtilities.isEventDispatchThread()) {
            stateUpdater.run();
        }
        else {
            SwingUtilities.invokeLater(stateUpdater);
        }
    }   //  updateState

    public void selectionChanged(SelectionEvent selectionEvent)
    {
        Selection selection = selectionEvent.getSelection();
        if (selection instanceof ClassPeriodSelection) {
            if (selection.getNumberOfItems() > 0) {
                ClassPeriod classPeriod = ((ClassPeriodSelection) selection).getClassPeriod();
                // Relies on the menu items being in the same order as getClassPeriods(); a period
                // that is missing gives index -1 and getItem then fails.
                getItem(roster.getClassPeriods().indexOf(classPeriod)).setSelected(true);
            }
        }
    }   //  selectionChanged

    public void actionPerformed(ActionEvent ae)
    {
        JMenuItem menuItem = (JMenuItem) ae.getSource();
        // Looks the period up by the item's text, which is the period name, so this only works
        // while the roster's IDs match names.
        ClassPeriod classPeriod = (ClassPeriod) roster.getChildByID(menuItem.getText());
        if (classPeriod != null) {
            Application.getInstance().getAppSelectionManager().setSelectedClassPeriod(classPeriod);
        }
    }   //  actionPerformed

    private void updateData()
    {
        // Old items are dropped, but group is never cleared, so it keeps the buttons from earlier
        // rebuilds.
        removeAll();
        for (Iterator iter = roster.getClassPeriods().iterator(); iter.hasNext();) {
            ClassPeriod cp = (ClassPeriod) iter.next();
            JMenuItem menuItem = add(new JRadioButtonMenuItem(cp.getName().getName()));
            group.add(menuItem);
            menuItem.addActionListener(this);
        }

        // The item count has just changed, so the enabled state is recomputed.
        updateState();
    }   //  updateData

}   //  SelectClassMenu
