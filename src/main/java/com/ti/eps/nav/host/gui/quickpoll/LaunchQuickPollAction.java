package com.ti.eps.nav.host.gui.quickpoll;

import com.ti.eps.nav.host.gui.actions.BaseAbstractAction;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.session.ClassSession;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Opens the Quick Poll window over the frame the action was used from. Creating the action
 * starts the poll listener, so a poll started from elsewhere (a calculator, the external API, a
 * script) opens the window too.
 */
public class LaunchQuickPollAction extends BaseAbstractAction {

	public LaunchQuickPollAction() {
		super("action.launchQuickPoll", GuiUtils.createImageIcon("quickPoll16.gif"),
				GuiUtils.createImageIcon("quickPoll24.gif"));
		putValue("LargeIcon", GuiUtils.createImageIcon("quickPoll64.png"));
		QuickPollDialog.startListener();
	}

	public void actionPerformed(ActionEvent event) {
		QuickPollDialog dialog = QuickPollDialog.getInstance();
		Frame frame = getFrameFromSource(event);
		// Only a JFrame becomes the owner. Any other source leaves the previous owner.
		if (frame instanceof JFrame) {
			dialog.setDialogOwner((JFrame) frame);
		}
		// The one dialog instance is reused: an open dialog is brought forward instead of being
		// shown again.
		if (dialog.isVisible()) {
			dialog.toFront();
		} else {
			dialog.showAsModal();
		}
	}

	/**
	 * Enabled while a class session is running.
	 */
	public void updateEnableState() {
		setEnabled(ClassSession.getCurrent() != null);
	}
}
