package com.ti.eps.nav.host.gui.screenCapture;

import com.ti.eps.nav.host.gui.actions.BaseAbstractAction;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * The Action to keep refreshing the screen imagery while its button is selected.
 */
class ConstantRefreshAction extends BaseAbstractAction implements CapturedScreen.Listener {

	private final Container allScreenShots;

	ConstantRefreshAction(Container allScreenShots) {
		super("action.constantRefreshScreen");
		this.allScreenShots = allScreenShots;
	}

        @Override
	public void actionPerformed(ActionEvent e) {
		AbstractButton central = (AbstractButton) e.getSource();
		for (int i = 0;i < allScreenShots.getComponentCount(); i++) {
			CapturedScreen screen = ((CapturedScreenControl) allScreenShots.getComponent(i)).getScreen();
			if (screen == null) continue;
			// Refreshing continues only while listening: each successful load triggers the next
			// refresh.
			if (central.isSelected())
				screen.addListener(this);
			else screen.removeListener(this);
		}
	}

	/** CapturedScreen.Listener */
        @Override
	public void screenLoaded(CapturedScreen screen, boolean isError) {
		// Errors stop the refresh loop for that screen until it is refreshed again by other means.
		if (!isError) {
			Refresher refresher = new Refresher(screen);
			// The refresh runs on the event dispatch thread, since load callbacks may arrive on
			// the image producer thread.
			if (SwingUtilities.isEventDispatchThread())
				refresher.run();
			else SwingUtilities.invokeLater(refresher);
		}
	}

	static class Refresher implements Runnable {

		final CapturedScreen screen;

		private Refresher(CapturedScreen screen) {
			this.screen = screen;
		}

                @Override
		public void run() {
			screen.refresh();
		}
	}

}
