package com.ti.eps.nav.host.gui.quickpoll;

import com.ti.eps.nav.host.gui.actions.BaseAbstractAction;
import com.ti.eps.nav.host.quickpoll.QuickPollEvent;
import com.ti.eps.nav.host.quickpoll.QuickPollManager;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

/**
 * Base of the poll actions: each turns itself on or off whenever the poll changes state.
 */
public abstract class QuickPollAction extends BaseAbstractAction implements QuickPollManager.Listener {

	protected QuickPollAction(String key, Icon smallIcon, Icon mediumIcon) {
		super(key, smallIcon, mediumIcon);
		QuickPollManager.getInstance().addListener(this);
	}

	public void pollStateChanged(QuickPollEvent event) {
		// State changes may arrive off the event thread, so actions are updated on it.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				updateEnableState();
			}
		});
	}

	/**
	 * Sent results don't change whether an action is enabled.
	 */
	public void pollSendResults(QuickPollEvent event) {
	}
}
