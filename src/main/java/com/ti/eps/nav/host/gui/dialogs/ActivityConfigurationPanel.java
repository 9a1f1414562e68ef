package com.ti.eps.nav.host.gui.dialogs;

import com.ti.eps.nav.host.gui.activities.ActivityData;
import com.ti.eps.nav.host.gui.dialogs.wizard.WizardPanel;

/**
 * Page of the configure-activity dialog for one activity type. The subclass lays out the
 * settings of its type; ok() checks what was entered and puts it into the configuration.
 */
public class ActivityConfigurationPanel extends WizardPanel {

	protected final ActivityData activityData;

	public ActivityConfigurationPanel(String title, ActivityData activityData) {
		super(title);
		this.activityData = activityData;
	}

	/**
	 * @return whether what was entered may be taken
	 */
	protected boolean isDataValid() {
		// Accepts anything; subclasses override this to check their fields.
		return true;
	}

	/**
	 * Takes what was entered into the configuration.
	 *
	 * @return false to keep the dialog open
	 */
	public boolean ok() {
		// The base stores nothing; false keeps the dialog open.
		return isDataValid();
	}
}
