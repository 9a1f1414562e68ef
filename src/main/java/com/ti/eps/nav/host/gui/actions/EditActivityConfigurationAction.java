package com.ti.eps.nav.host.gui.actions;

/**
 * The menu's entry to the configuration page of the current activity type.
 */
public class EditActivityConfigurationAction extends ConfigureActivityAction {

	public EditActivityConfigurationAction() {
		// This is ConfigureActivityAction's behaviour under the menu's own bundle key.
		super("action.editActivityConfiguration");
	}
}
