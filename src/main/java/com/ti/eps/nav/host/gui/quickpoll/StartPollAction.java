/*
 * Action that starts a quick poll: when triggered it asks the singleton quick poll dialog to build
 * poll data from its current inputs, then passes that data to the manager's startPoll.
 */
package com.ti.eps.nav.host.gui.quickpoll;

import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.model.quickpoll.QuickPollData;
import com.ti.eps.nav.host.quickpoll.QuickPollManager;
import com.ti.eps.nav.host.session.ClassSession;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

public class StartPollAction extends QuickPollAction {

    private static final Logger log = Logger.getLogger(StartPollAction.class.getSimpleName());

    public StartPollAction() {
        super("action.startPoll", GuiUtils.createImageIcon("startActivity16.gif"),
                GuiUtils.createImageIcon("startActivity24.gif"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        QuickPollData data = QuickPollDialog.getInstance().createData();
        QuickPollManager.getInstance().startPoll(data);
    }

    @Override
    public void updateEnableState() {
        // Enabled only while no poll is in progress and a class session is current, so it cannot
        // start a second poll or run without a session.
        setEnabled(!QuickPollManager.getInstance().isInProgress() && ClassSession.getCurrent() != null);
    }
}
