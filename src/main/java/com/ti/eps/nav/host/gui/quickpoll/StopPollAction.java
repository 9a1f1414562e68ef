/*
 * Action that stops the running quick poll through the manager; it is enabled exactly while the
 * manager reports a poll in progress.
 */
package com.ti.eps.nav.host.gui.quickpoll;

import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.quickpoll.QuickPollManager;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

public class StopPollAction extends QuickPollAction {

    private static final Logger log = Logger.getLogger(StopPollAction.class.getSimpleName());

    public StopPollAction() {
        super("action.stopPoll", GuiUtils.createImageIcon("stopActivity16.gif"),
                GuiUtils.createImageIcon("stopActivity24.gif"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        QuickPollManager.getInstance().stopPoll();
    }

    @Override
    public void updateEnableState() {
        // This condition and StartPollAction's exclude each other, since both read the same
        // isInProgress flag.
        setEnabled(QuickPollManager.getInstance().isInProgress());
    }
}
