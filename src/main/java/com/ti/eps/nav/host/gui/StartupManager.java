/*
 * Runs the host's startup steps: it restores the class period named in the application properties
 * as the current selection on the Swing event thread, and it queues the startup wizard action when
 * the roster holds no class periods. It also holds a modal dialog that asks whether to open the
 * network manager. That dialog saves a stop-showing choice in the application properties, and on
 * yes it runs the network manager action and sets the launch property to false. All shared state
 * is reached through the Application singleton and its property, model, selection and action
 * managers.
 */
package com.ti.eps.nav.host.gui;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Roster;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Responsible for launching the startup actions.
 */
class StartupManager {
    private static final Logger log = Logger.getLogger(StartupManager.class.getName());

    /** Perform startup actions such as launching wizard (if needed) */
    static void doStartup() {
        // The roster is fetched once for the empty check at the end; that check counts the class
        // periods at the time it runs, not at this line.
        Roster roster = Application.getInstance().getHostModelManager().getRoster();

        log.finest(
            "Startup Manager Roster #class periods = "
                + Application.getInstance().getHostModelManager().getRoster().getClassPeriods().size());

        // Show the previous class that we were working on
        Runnable classPeriodSelectionRunnable = new Runnable() {
            // Selecting a class period touches Swing state, so this body must run on the event
            // dispatch thread; the branch below either runs it in place or queues it.
            public void run() {
                String previousClassPeriodID =
                    Application.getInstance().getPropertyManager().getApplicationProps().getProperty("classperiod.initial");

                // A missing property means no class period was stored, so the selection is left
                // unchanged.
                if (previousClassPeriodID != null) {
                    // The cast assumes the ID names a class period node; a node of any other type
                    // would throw ClassCastException. A null lookup result skips the selection.
                    ClassPeriod previousClassPeriod =
                        (ClassPeriod) Application.getInstance().getHostModelManager().getRoster().getChildByID(previousClassPeriodID);

                    log.finest("Previous class period name = " + previousClassPeriodID);

                    if (previousClassPeriod != null) {
                        Application application = Application.getInstance();

                        application.getAppSelectionManager().setSelectedClassPeriod(previousClassPeriod);
                        new JFileChooser(
                            application.getPropertyManager().getDefaultLoadActivityDataDirectory(previousClassPeriod));
                    }
                }
            }
        };

        // On the event thread the selection happens at once, before the wizard check. Otherwise it
        // is queued ahead of the wizard runnable below, and invokeLater runs tasks in the order
        // they are submitted.
        if (SwingUtilities.isEventDispatchThread()) {
            classPeriodSelectionRunnable.run();
        }
        else {
            SwingUtilities.invokeLater(classPeriodSelectionRunnable);
        }

        // If there are no class periods yet, run the startup wizard
        if (roster.getClassPeriods().size() == 0) {
            // The wizard is always queued rather than run directly, so it starts after the current
            // event and after any selection queued above. The action is looked up by name when the
            // runnable runs, and it receives an event with the Application as source and the
            // command Startup.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    ActionEvent actionEvent = new ActionEvent(Application.getInstance(), 0, "Startup");
                    Application.getInstance().getActionManager().getAction("StartupWizard").actionPerformed(actionEvent);
                }
            });
        }
    }

    private static class NetworkConfirmationDialog extends JDialog {

        /**
         * The application frame is the owner, and the dialog is centered over it. init() fills the
         * content pane before pack() sizes the dialog, so the size fits the label and buttons.
         */
        private NetworkConfirmationDialog() {
            super(Application.getInstance().getGui().getAppFrame());

            init();
            setTitle(MessageUtils.lookupMessage("dialog.networkManager.title"));
            setResizable(false);
            setLocationRelativeTo(Application.getInstance().getGui().getAppFrame());
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            setModal(true);
            pack();
        }

        /**
         * The dialog is modal, so show() blocks the caller until a button or the close box
         * disposes it.
         */
        static void showDialog() {
            NetworkConfirmationDialog networkConfirmationDialog = new NetworkConfirmationDialog();

            networkConfirmationDialog.show();
        }

        private void init() {
            final JCheckBox stopShowingCB = new JCheckBox(MessageUtils.lookupMessage("dialog.networkManager.stopShowingText"));

            // The property is written on every toggle, so the stored value matches the box even if
            // the dialog is then closed without a button.
            stopShowingCB.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    Application.getInstance().getPropertyManager().getApplicationProps().setProperty(
                        "NetworkManagerDialog.stopShowing",
                        stopShowingCB.isSelected() ? "true" : "false");
                }
            });

            JButton yes = new JButton(MessageUtils.lookupMessage("dialog.networkManager.yes"));

            yes.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // The work is deferred so the click handling finishes first. The dialog is
                    // disposed, then the network manager action runs, and only then is
                    // Launch.NetworkManager set to false.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // Dispose this dialog
                            NetworkConfirmationDialog.this.dispose();

                            // Show the Network Manager
                            ActionEvent actionEvent = new ActionEvent(Application.getInstance(), 0, "Startup");
                            Application.getInstance().getActionManager().getAction("Network Manager").actionPerformed(actionEvent);

                            // Set to ignore the settings hereafter
                            Application.getInstance().getPropertyManager().getApplicationProps().setProperty(
                                "Launch.NetworkManager",
                                "false");
                        }
                    });
                }
            });

            JButton no = new JButton(MessageUtils.lookupMessage("dialog.networkManager.no"));

            no.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    NetworkConfirmationDialog.this.dispose();
                }
            });

            // There are two rows: the confirmation text on top, and below it the check box on the
            // left with glue pushing the yes and no buttons to the right.
            getContentPane().setLayout(new GridLayout(2, 1));

            String confirmation = MessageUtils.lookupMessage("dialog.networkManager.confirmation");
            JLabel confirmationLabel = new JLabel(confirmation);

            confirmationLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            getContentPane().add(confirmationLabel);

            Box bottomBox = Box.createHorizontalBox();

            bottomBox.add(stopShowingCB);
            bottomBox.add(Box.createHorizontalGlue());
            bottomBox.add(yes);
            bottomBox.add(no);
            bottomBox.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            getContentPane().add(bottomBox);
        }
    }
}
