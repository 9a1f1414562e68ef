package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;

import java.awt.event.ActionEvent;

/**
 * Clears all the data of the activity: tuples, equations and estimates.
 */
public class ClearActivityDataAction extends BaseAbstractAction {

	public ClearActivityDataAction() {
		super("action.clearActivityData");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Clears at once, with no confirmation.
		Application.getInstance().getGui().getActivities().getActivityData().clearData();
	}
}
