/*
 * Opens the app transfer tool, first making sure no class session is running. Each time a session
 * is current, the user must confirm ending it, and the StartStopSession action is triggered.
 * Cancelling aborts the whole action. Power management is disabled on a worker thread while a
 * modal progress dialog blocks the event thread. The tool's modal dialog then runs, and afterwards
 * power management is re-enabled the same way, reusing that progress dialog. Each worker closes
 * the dialog through invokeLater, which lets the blocked show() call return.
 */
package com.ti.eps.nav.host.gui.actions;

import com.learningsoft.navstack.NavManager;
import com.ti.eps.nav.apptool.Gui;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.session.ClassSession;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoundedRangeModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class LaunchAppTransferAction extends BaseAbstractAction {
    public static final Logger LOGGER;
    private static final Icon ICON_LARGE; //this references an image file

    static {
        LOGGER = Logger.getLogger(LaunchAppTransferAction.class.getName());
        ICON_LARGE = GuiUtils.createImageIcon("appTransfer64.png");
    }

    public LaunchAppTransferAction() {
        super("action.launchAppTransfer");
        super.putValue("LargeIcon", ICON_LARGE);

    }

    /**
     * Launches the App Transfer Tool dialog, after
     * possibly ending a currently running session.
     */
    public void actionPerformed(final ActionEvent e) {
        Application app = Application.getInstance();

        // make sure the session has ended.
        while (ClassSession.getCurrent() != null) {
            String msg = MessageUtils.lookupMessage("apptool.confirmEndClass.message");
            String title = MessageUtils.lookupMessage("apptool.confirmEndClass.title");
            final int retCode = JOptionPane.showConfirmDialog(app.getGui().getAppFrame(), msg, title, JOptionPane.OK_CANCEL_OPTION);
            // Any answer other than OK, including closing the prompt, leaves the session running
            // and launches nothing.
            if (retCode != JOptionPane.OK_OPTION) return;

            // The loop re-checks the current session afterwards, so the prompt repeats if the
            // session is still current.
            app.getActionManager().getAction("StartStopSession").actionPerformed(e);
        }

        final JFrame frame = Application.getInstance().getGui().getAppFrame();

        // show this progress dialog while disablePowerManagement() is running in another thread.
        final NavManager navMgr = new NavManager();
        // The progress bar shares NavManager's range model, so the bar moves as that manager
        // updates it.
        final JDialog progressDialog = createProgressDialog(frame, navMgr.getRangeModel());
        (new Thread(new Runnable() {
            public void run() {
                LOGGER.fine("Calling disablePowerManagement()");
                navMgr.disablePowerManagement();
                LOGGER.fine("Returned from disablePowerManagement()");
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        progressDialog.hide();
                    }
                });
            }
        })).start();
        // The dialog is modal, so this call blocks until the worker's hide() runs on the event
        // thread.
        progressDialog.show();

        // create the app transfer dialog
        JDialog appTransfer = new JDialog(frame, true);
        new Gui(appTransfer);
        // Written once the Gui constructor returns with the modal app transfer dialog.
        LOGGER.info("App Transfer Dialog Closed");

        // re-enable power management in another thread,
        // and show this progress dialog while it is running.
        (new Thread(new Runnable() {
            public void run() {
                LOGGER.fine("Calling enablePowerManagement()");
                navMgr.enablePowerManagement();
                LOGGER.fine("Returned from enablePowerManagement()");
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // dispose rather than hide, because the dialog is not needed after this
                        // second use.
                        progressDialog.dispose();
                    }
                });
            }
        })).start();
        progressDialog.show();
    }

    /**
     * Builds the modal 300x100 progress dialog, a message label above a progress bar, centered on
     * the frame.
     */
    private JDialog createProgressDialog(JFrame frame, BoundedRangeModel model) {
        String title = MessageUtils.lookupMessage("apptool.powerProgressTitle");
        String message = MessageUtils.lookupMessage("apptool.powerProgressMessage");
        JDialog dlg = new JDialog(frame, title, true);
        // The user cannot close the dialog. Only the worker threads end it.
        dlg.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dlg.setLocationRelativeTo(frame);

        JComponent cp = (JComponent) dlg.getContentPane();
        cp.setLayout(new BorderLayout());
        cp.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        cp.add(new JLabel(message), BorderLayout.CENTER);
        cp.add(new JProgressBar(model), BorderLayout.SOUTH);
        cp.setPreferredSize(new Dimension(300, 100));
        dlg.pack();
        return dlg;
    }
}
