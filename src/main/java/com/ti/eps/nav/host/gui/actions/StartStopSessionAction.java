/*
 * Starts or stops the class session depending on whether one is current, and keeps this action's
 * label, icons and enabled state in step with the session and the roster. actionPerformed shows a
 * wait cursor and then calls startSession or stopSession. startSession checks for class periods, a
 * selected period, an available network and a network lock before creating a ClassSession.
 * stopSession may ask for confirmation, then closes the session and releases the lock. Session
 * open and close callbacks and roster insert and remove events all refresh the action through
 * updateEnableState.
 */
package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.ErrorUtils;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.model.roster.RosterListener;
import com.ti.eps.nav.host.model.roster.RosterModelEvent;
import com.ti.eps.nav.host.service.HubConnectionClient;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.SessionUtils;
import com.ti.eps.nav.host.session.UserSession;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class StartStopSessionAction extends BaseAbstractAction implements
        ClassSession.Listener, RosterListener
{
    
    private static final Logger log = Logger
            .getLogger("action.startStopSession");
    
    public StartStopSessionAction()
    {
        super("action.startSession");
        // Registration happens once per instance, so each session open and close calls back into
        // open and closed below.
        ClassSession.addListener(this);
    }
    
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            // The cursor is reset in the finally block, so it returns to the default even when
            // start or stop throws.
            Application.getInstance().getGui().getAppFrame().setCursor(
                    Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if (ClassSession.getCurrent() == null)
                startSession();
            else
                stopSession();
        }
        catch (Throwable x)
        {
            // Any Throwable, including errors, is logged here instead of propagating out of the
            // action; the user sees only the messages the start or stop path already showed.
            log.log(Level.WARNING, "error starting session", x);
        }
        finally
        {
            Application.getInstance().getGui().getAppFrame().setCursor(
                    Cursor.getDefaultCursor());
        }
    }
    
    /**
     * Text and icons depend only on the session: with no current session the start variant is
     * used, otherwise the stop variant. The icons are loaded again on every call.
     */
    private void updateProperties()
    {
        if (ClassSession.getCurrent() == null)
        {
            setupProperties(this, "action.startSession");
            this.putValue(Action.SMALL_ICON, GuiUtils
                    .createImageIcon("startActivity16.gif"));
            this.putValue("MediumIcon", GuiUtils
                    .createImageIcon("startActivity24.gif"));
        }
        else
        {
            setupProperties(this, "action.stopSession");
            this.putValue(Action.SMALL_ICON, GuiUtils
                    .createImageIcon("stopActivity16.gif"));
            this.putValue("MediumIcon", GuiUtils
                    .createImageIcon("stopActivity24.gif"));
        }
    }
    
    /**
     * The action is enabled only when a roster exists and has at least one class period. A null
     * host model manager leaves roster null and disables it. Label and icons are refreshed on
     * every call, whatever the enabled result.
     */
    public void updateEnableState()
    {
        Roster roster = null;
        if (Application.getInstance().getHostModelManager() != null)
            roster = Application.getInstance().getHostModelManager().getRoster();
        this.setEnabled(roster != null
                && roster.getClassPeriods() != null
                && roster.getClassPeriods().size() > 0);
        updateProperties();
    }
    
    private void startSession()
    {
        
        // Checks the roster again at click time, so an empty roster shows an error instead of
        // starting a session.
        if (Application.getInstance().getHostModelManager().getRoster()
                .getClassPeriods().size() == 0)
        {
            log.warning("no classperiods defined");
            ErrorUtils.showError("error.noClassPeriods", null);
            return;
        }
        ClassPeriod classPeriod = Application.getInstance()
                .getAppSelectionManager().getSelectedClassPeriod();
        
        // With no selected period there is nothing to start, so the method returns after only a
        // log entry.
        if (classPeriod == null)
        {
            log.warning("start session action invoked without a "
                    + "currently selected class period");
            return;
        }
        
        // verify network available
        if (!networkAvailable())
        {
            log.warning("network is not available");
            ErrorUtils.showError("error.startSession.network.unavailable", null);
            return;
        }
        // The lock is taken only after the earlier checks pass, so none of the early returns above
        // leave it held.
        if (!SessionUtils.lockNetwork())
        {
            log.warning("cannot lock network");
            ErrorUtils.showError("error.startSession.network.lock", null);
            return;
        }
        try
        {
            // The new instance is not stored here; later code reaches it through
            // ClassSession.getCurrent().
            new ClassSession(classPeriod, Application.getInstance());
        }
        catch (Exception t)
        {
            log.log(Level.SEVERE, "error creating class session", t);
            // a session left open (a listener failed on open) still holds the lock
            if (ClassSession.getCurrent() == null)
                SessionUtils.unlockNetwork();
            ErrorUtils.showError("error.classSession.network", t);
        }
    }
    
    private void stopSession()
    {
        
        // Scans the queue history for the first entry in state 0 whose object name is not
        // "Unsolicited"; finding one brings up the confirmation dialog before the session closes.
        boolean studentActive = false;
        Iterator studentsActiveQueue = Application.getInstance().getHostModelManager().getClassQueueHistoryModel().getQueueHistory().iterator();
        while (studentsActiveQueue.hasNext() && !studentActive)
        {
            ClassQueueHistoryElement qhe = (ClassQueueHistoryElement)studentsActiveQueue.next();
            if (qhe.getState() == 0 && !qhe.getObjectName().equals("Unsolicited"))
            {
                studentActive = true;
            }

            // The dialog appears at most once, because the loop condition stops the scan as soon
            // as studentActive is set.
            if (studentActive)
            {
                Object[] options = {MessageUtils.lookupMessage("dialog.stopSessionConfirmationDialog.remove"), MessageUtils.lookupMessage("dialog.stopSessionConfirmationDialog.cancel")};
                // The options are the localized remove and cancel labels, with cancel as the
                // default. Choosing remove falls through to close the session.
                int n = JOptionPane.showOptionDialog(Application.getInstance().getGui().getAppFrame(),
                        MessageUtils.lookupMessage("dialog.stopSessionConfirmation.text"),
                        MessageUtils.lookupMessage("dialog.stopSessionConfirmation.title"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null,
                        options,
                        options[1]);
                // a closed dialog counts as cancel
                if(n == JOptionPane.CLOSED_OPTION || options[n] == options[1])
                    return;
            }

        }

        // The session is closed before the unlock. A failed unlock is only logged and reported, so
        // the session stays closed either way.
        ClassSession.getCurrent().close();
        if (!SessionUtils.unlockNetwork())
        {
            log.warning("cannot unlock network");
            ErrorUtils.showError("error.startSession.network.unlock", null);
        }
    }
    
    /**
     * Called when a session opens; switches the action to its stop form and puts the period's name
     * in the status bar.
     */
    public void open(ClassPeriod classPeriod)
    {
        updateEnableState();
        Application.getInstance().getGui().setStatus(
                MessageUtils.formatMessage("status.class.started", classPeriod
                        .getName().getName()));
    }
    
    public void close()
    {
    }
    
    /**
     * Called after a session has closed; switches back to the start form and shows the ended
     * status, passing 10 through to setStatus.
     */
    public void closed()
    {
        updateEnableState();
        Application.getInstance().getGui().setStatus(
                MessageUtils.lookupMessage("status.class.ended"), 10);
    }
    
    public void removeUserSession(UserSession session)
    {
    }
    
    public void addUserSession(UserSession session)
    {
    }
    
    /**
     * Inserting or removing roster nodes can change the class-period count that decides
     * enablement, so both refresh the action. Node changes are ignored.
     */
    public void rosterNodesInserted(RosterModelEvent e)
    {
        updateEnableState();
    }
    
    public void rosterNodesRemoved(RosterModelEvent e)
    {
        updateEnableState();
    }
    
    public void rosterNodesChanged(RosterModelEvent e)
    {
    }
    
    /**
     * Setting the system property app.networkOptional to true skips the check. Otherwise the
     * network counts as available only when a HubConnectionClient service is found and reports a
     * count above zero. With no such service the result stays false.
     */
    private boolean networkAvailable()
    {
        
        boolean networkAvailable = Boolean.getBoolean("app.networkOptional");
        if (!networkAvailable)
        {
            HubConnectionClient clientService = (HubConnectionClient) Application
                    .getInstance().getServiceManager().findService(
                            HubConnectionClient.class);
            if (clientService != null)
                networkAvailable = clientService.getCount() > 0;
        }
        return networkAvailable;
    }
    
}
