package com.ti.eps.nav.host.gui.quickpoll;

import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.quickpoll.QuickPollManager;

import java.awt.event.ActionEvent;

/**
 * Pause Quick Poll activity.
 */
public class PausePollAction extends QuickPollAction {

	public PausePollAction() {
		super("action.pausePoll", GuiUtils.createImageIcon("pauseActivity16.gif"),
				GuiUtils.createImageIcon("pauseActivity24.gif"));
	}

	public void actionPerformed(ActionEvent event) {
		// Enablement follows the poll's state through the listener in QuickPollAction.
		QuickPollManager.getInstance().pausePoll();
	}

	/**
	 * Enable the action while a poll is running.
	 */
	public void updateEnableState() {
		// Only a STARTED poll enables pausing.
		setEnabled(QuickPollManager.getInstance().getState() == QuickPollManager.State.STARTED);
	}
}
