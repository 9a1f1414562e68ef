/*
 * Draws a status bar and keeps its labels in step with several event sources: hub connection
 * counts, class session opens, closes and logins, selection changes, and roster edits. Status text
 * and connection-count changes are recorded under a lock on the StatusUpdater and flagged dirty.
 * The updater then applies them on the event dispatch thread, so an unchanged value causes no
 * update. The student count and the device-type label are set directly by their handlers. The
 * device type comes from the last class period seen, which starts as the selected one when the bar
 * is built and changes on selection events.
 */
package com.ti.eps.nav.host.gui;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.selection.SelectionEvent;
import com.ti.eps.nav.host.gui.selection.SelectionListener;
import com.ti.eps.nav.host.gui.utilities.AbstractStatusBar;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.RosterListener;
import com.ti.eps.nav.host.model.roster.RosterModelEvent;
import com.ti.eps.nav.host.service.HubConnectionClient;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.TeacherSession;
import com.ti.eps.nav.host.session.UserSession;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.MessageFormat;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * This class provides a status bar showing status text, the device type, the number of
 * logged-in students and the network state, with a resize handle on the right-hand side.
 *
 */
public class StatusBar extends AbstractStatusBar implements HubConnectionClient.Listener, ClassSession.Listener, SelectionListener, RosterListener
{
    private static final Logger log = Logger.getLogger("gui.statusBar");
    /**
     * Lower bound on the bar's preferred height, applied in getPreferredSize.
     */
    private static final int MINIMUM_HEIGHT = 22;

    private final ImageIcon networkAvailable;
    private final ImageIcon networkUnavailable;

    /**
     * Counts non-teacher sessions only. It is reset to 0 when a class session opens or closes, and
     * the add and remove callbacks raise and lower it.
     */
    private int numStuLoggedIn = 0;

    private final StatusUpdater statusUpdater;
    private final JLabel status;
    private final String loginStatusLabel;
    private final JLabel loginStatusCount;
    private final JLabel deviceType;
    private final JButton networkButton;
    /**
     * The last status text requested. It is written under the statusUpdater lock and read by the
     * updater when statusDirty is set.
     */
    private String currentStatus;

    /**
     * The last connection count given to network(). It starts at 0, which matches the down state
     * set in the constructor, so a first call with 0 changes nothing.
     */
    private int networkUp;

    /**
     * Field initializers run before the constructor body, so updateDeviceType in the constructor
     * already sees the class period selected at build time.
     */
    private ClassPeriod lastClassPeriod = Application.getInstance().getAppSelectionManager().getSelectedClassPeriod();

    public StatusBar() {
        /*
         * To reduce flicker, this class must avoid aggressively updating the labels. It may be
         * that multiple threads are attempting to set status and network state. The
         * StatusUpdater class provides synchronized handling of these actions plus ensures
         * they are run on the EDT.
         */
        statusUpdater = new StatusUpdater(this);

        setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

        // Components are added left to right on one row. The same constraints object is reused, so
        // each setting carries over to later components until it is changed again.
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        setLayout(gbl);

        // Only the status label gets horizontal weight, so it takes all spare width and the items
        // to its right keep their preferred widths.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;

        status = new JLabel();

        status.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 0));
        gbl.setConstraints(status, gbc);
        add(status);

        gbc.fill = GridBagConstraints.VERTICAL;
        gbc.weightx = 0.0;

        Separator separator = new Separator();

        gbl.setConstraints(separator, gbc);
        add(separator);

        gbc.anchor = GridBagConstraints.EAST;
        gbc.weightx = 0.0;

        deviceType = new JLabel();

        deviceType.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 0));
        updateDeviceType();
        gbl.setConstraints(deviceType, gbc);
        add(deviceType);

        gbc.fill = GridBagConstraints.VERTICAL;
        gbc.weightx = 0.0;

        Separator separator2 = new Separator();

        gbl.setConstraints(separator2, gbc);
        add(separator2);

        gbc.anchor = GridBagConstraints.EAST;
        gbc.weightx = 0.0;

        // The prefix is built once with two trailing spaces; updateLoginCount appends the count to
        // it, so a count of 3 shows the prefix followed by 3.
        loginStatusLabel = MessageUtils.lookupMessage("status.loggedin.text") + "  ";
        loginStatusCount = new JLabel(loginStatusLabel + Integer.toString(numStuLoggedIn));

        loginStatusCount.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 0));
        gbl.setConstraints(loginStatusCount, gbc);
        add(loginStatusCount);

        gbc.fill = GridBagConstraints.VERTICAL;
        gbc.weightx = 0.0;

        Separator separator3 = new Separator();

        gbl.setConstraints(separator3, gbc);
        add(separator3);

        networkAvailable = GuiUtils.createImageIcon("available16.gif");
        networkUnavailable = GuiUtils.createImageIcon("unavailable16.gif");
        // The button fires the network manager action when clicked. Text, icon and tooltip are set
        // after the action so they replace the action's own values, and they show the down state
        // until network() reports a count above 0.
        networkButton = new JButton(Application.getInstance().getActionManager().getAction("Network Manager"));

        networkButton.setText(MessageUtils.lookupMessage("status.network.down.text") + " ");
        networkButton.setIcon(networkUnavailable);
        networkButton.setToolTipText(MessageUtils.lookupMessage("status.network.down.tip"));
        networkButton.setVerticalTextPosition(SwingConstants.CENTER);
        networkButton.setHorizontalTextPosition(SwingConstants.TRAILING);

        if (GuiUtils.isXP()) {
            networkButton.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 3));
        }
        else
            networkButton.setBorder(null);

        gbl.setConstraints(networkButton, gbc);
        add(networkButton);

        Separator separator4 = new Separator();

        gbl.setConstraints(separator4, gbc);
        add(separator4);

        ResizeHandle resizeHandle = new ResizeHandle();

        gbl.setConstraints(resizeHandle, gbc);
        add(resizeHandle);
    }

    /**
     * Hub callback that forwards the count to network(), which ignores a repeated count.
     */
    public void updateConnectionCount(int connectionCount) {
        network(connectionCount);
    }

    /**
     * Opening or closing a class session starts the student count again from zero.
     */
    public void open(ClassPeriod cp) {
        numStuLoggedIn = 0;
        updateLoginCount(numStuLoggedIn);
    }

    public void closed() {
        numStuLoggedIn = 0;
        updateLoginCount(numStuLoggedIn);
    }

    public void removeUserSession(UserSession us) {
        // Only count if this is not a teacher session
        if (!(us instanceof TeacherSession)) {
            // Teacher sessions are skipped so the count covers students only; the label is
            // refreshed either way.
            numStuLoggedIn--;
        }

        updateLoginCount(numStuLoggedIn);
    }

    public void addUserSession(UserSession us) {
        // Only count if this is not a teacher session
        if (!(us instanceof TeacherSession)) {
            numStuLoggedIn++;
        }

        updateLoginCount(numStuLoggedIn);
    }

    public void close() {
    }

    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();

        // A layout asking for 18 pixels is raised to 22, and taller heights are kept.
        d.height = Math.max(d.height, MINIMUM_HEIGHT);
        return d;
    }

    /**
     * A null status always marks the text dirty, even when null is already shown. A non-null
     * status is applied only if it differs from the current text, so setting the same text twice
     * queues one update. The check and the write share the updater's lock, so the updater never
     * sees the dirty flag without the matching text.
     */
    public void setStatus(String status) {
        synchronized (statusUpdater) {
            if ((status == null ||
                !status.equals(currentStatus)) ||
                (status == null &&
                currentStatus != null)) {
                currentStatus = status;
                statusUpdater.statusDirty = true;
                runUpdater();
            }
        }
    }

    /**
     * Only a changed count marks the network dirty: calling this with 2 and then 2 again schedules
     * one update.
     */
    public void network(int conn) {
        synchronized (statusUpdater) {
            if (conn != networkUp) {
                networkUp = conn;
                statusUpdater.networkDirty = true;
                runUpdater();
            }
        }
    }

    /**
     * Unlike setStatus and network, this sets the label directly, on whatever thread calls it.
     */
    public void updateLoginCount(int count) {
        loginStatusCount.setText(loginStatusLabel + Integer.toString(count));
    }

    /**
     * On the event thread the updater runs at once, re-entering the lock the caller already holds;
     * on any other thread it is queued. Extra queued runs do no harm, because each run applies
     * only what is still flagged dirty.
     */
    private void runUpdater() {
        synchronized (statusUpdater) {
            if (SwingUtilities.isEventDispatchThread()) {
                statusUpdater.run();
            }
            else {
                try {
                    SwingUtilities.invokeLater(
                        statusUpdater);
                }
                catch (Exception ex) { /* ignored */
                }
            }
        }
    }

    /**
     * Utility class that applies pending status and network updates.
     */
    private static class StatusUpdater implements Runnable {

        private final StatusBar bar;
        /**
         * These flags are set by StatusBar under this object's lock and cleared by run(); they
         * mark which parts of the bar need redrawing.
         */
        private boolean statusDirty;
        private boolean networkDirty;

        public StatusUpdater(StatusBar bar) {
            this.bar = bar;
        }

        /**
         * Each part is redrawn only when its flag is set.
         */
        public void run() {

            // Update status text, if dirty.
            if (statusDirty) {
                String statusText;

                // The text is read and the flag cleared together under the lock, so a status set
                // after this point sets the flag again and a later run picks it up.
                synchronized (this) {
                    statusText = bar.currentStatus;
                    statusDirty = false;
                }
                // paintImmediately draws the new text right away instead of waiting for the next
                // repaint pass, so it appears even if the event thread stays busy afterward.
                bar.status.setText(statusText);

                // Note: Intentionally not calling repaint().
                bar.status.paintImmediately(
                    0,
                    0,
                    bar.status.getWidth(),
                    bar.status.getHeight());
            }

            // Update network icon, tool tip, and text, if dirty.
            if (networkDirty) {
                // Counts above 0 use the up message keys, and 0 or less use the down keys. The
                // count is passed to MessageFormat as argument {0}, so a count of 3 fills {0} with
                // 3.
                String text = MessageFormat.format(
                    MessageUtils.lookupMessage(bar.networkUp > 0 ? "status.network.up.text" : "status.network.down.text"),
                    Integer.valueOf(bar.networkUp));

                bar.networkButton.setText(text);
                bar.networkButton.setIcon(bar.networkUp > 0 ? bar.networkAvailable : bar.networkUnavailable);

                text = MessageFormat.format(
                    MessageUtils.lookupMessage(bar.networkUp > 0 ? "status.network.up.tip" : "status.network.down.tip"),
                    Integer.valueOf(bar.networkUp));

                bar.networkButton.setToolTipText(text);

                // Note: Intentionally not calling repaint().
                bar.networkButton.paintImmediately(
                    0,
                    0,
                    bar.networkButton.getWidth(),
                    bar.networkButton.getHeight());
                // Each applied connection-count change also shows the new tooltip text as a popup.
                GuiUtils.showPopup(bar.networkButton.getToolTipText());
                networkDirty = false;
            }
        }
    }

    protected void paintComponent(Graphics g) {
        // Painting uses a copy of the Graphics, so the paint set here does not leak to child
        // components; the copy is disposed at the end.
        Graphics2D gx = (Graphics2D) g.create();

        // Gradient background on XP, flat raised rectangle otherwise
        Color background = getBackground();
        Color controlShadow = (Color) UIManager.get("controlShadow");
        Color controlHighlight = (Color) UIManager.get("controlHighlight");
        int height = getHeight();
        int width = getWidth();
        // On XP the height is split into thirds: background to highlight, highlight back to
        // background, then background to shadow. For height 22, third is 7, and the bands are 0 to
        // 7, 7 to 15 and 15 to 22, so the middle band takes the leftover pixel.
        int third = height / 3;

        if (GuiUtils.isXP()) {
            gx.setPaint(new GradientPaint(0f, 0f, background, 0f, third, controlHighlight));
            gx.fillRect(0, 0, width, third);
            gx.setPaint(new GradientPaint(0f, third, controlHighlight, 0f, height - third, background));
            gx.fillRect(0, third, width, height - 2 * third);
            gx.setPaint(
                new GradientPaint(
                    0f,
                    height - third,
                    background,
                    0f,
                    height,
                    controlShadow));
            gx.fillRect(0, height - third, width, third);
        }
        else {
            // On other systems draw3DRect with raised set to false outlines the bar, and the
            // inside is filled flat with the background.
            gx.setPaint(background);
            gx.draw3DRect(
                0,
                0,
                width - 1,
                height - 1,
                false);
            gx.fillRect(1, 1, width - 2, height - 2);
        }
        gx.dispose();
    }

    public void selectionChanged(SelectionEvent e) {
        ClassPeriod currentClassPeriod = e.getSelectionManager().getSelectedClassPeriod();

        // The label is refreshed only when the class period differs by equals, so reselecting the
        // same class does nothing.
        if (hasClassChanged(currentClassPeriod)) {
            lastClassPeriod = currentClassPeriod;
            updateDeviceType();
        }
    }

    private boolean hasClassChanged(ClassPeriod nextClassPeriod) {
        boolean classChanged;

        // Null to null is no change; null to a class period, a class period to null, or one class
        // period to another is a change.
        if (lastClassPeriod == null) {
            classChanged = (nextClassPeriod != null);
        }
        else {
            classChanged = !lastClassPeriod.equals(nextClassPeriod);
        }
        return classChanged;
    }

    private void updateDeviceType() {
        if (lastClassPeriod == null) {
            deviceType.setIcon(null);
            deviceType.setText(MessageUtils.lookupMessage("status.deviceType.none.text"));
        }
        else {
            // Device types 0 and 1 each have their own icon and text message keys, and the icon
            // file name is itself read from the messages. Any other value shows the same none text
            // used when no class is selected.
            switch (lastClassPeriod.getDeviceType()) {
                case 0:
                    deviceType.setIcon(
                        GuiUtils.createImageIcon(MessageUtils.lookupMessage("status.deviceType.TI83-84Family.icon")));
                    deviceType.setText(MessageUtils.lookupMessage("status.deviceType.TI83-84Family.text"));
                    break;
                case 1:
                    deviceType.setIcon(
                        GuiUtils.createImageIcon(MessageUtils.lookupMessage("status.deviceType.TI73.icon")));
                    deviceType.setText(MessageUtils.lookupMessage("status.deviceType.TI73.text"));
                    break;
                default:
                    deviceType.setIcon(null);
                    deviceType.setText(MessageUtils.lookupMessage("status.deviceType.none.text"));
                    break;
            }
        }
    }

    /*
     * Nothing to do.
     */
    public void rosterNodesInserted(RosterModelEvent e) {
    }

    /*
     * Nothing to do.
     */
    public void rosterNodesRemoved(RosterModelEvent e) {
    }

    /*
     * If the currently selected class changed, update this status bar item.
     */
    public void rosterNodesChanged(RosterModelEvent e) {
        // Refreshes when the changed nodes include the class period shown, matched by equals. One
        // refresh reads the whole class period, so the loop stops at the first match.
        if (lastClassPeriod != null) {
            Object[] children = e.getChildren();

            for (int i = 0; i < children.length; i++) {
                if (children[i].equals(lastClassPeriod)) {
                    updateDeviceType();
                    break;
                }
            }
        }
    }
}
