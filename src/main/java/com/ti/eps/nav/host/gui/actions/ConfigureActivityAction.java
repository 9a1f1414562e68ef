package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.activities.ActivityData;
import com.ti.eps.nav.host.gui.activities.ActivityType;
import com.ti.eps.nav.host.gui.activities.estimation.EstimationActivityConfigurationPanel;
import com.ti.eps.nav.host.gui.activities.numberline.NumberlineActivityConfigurationPanel;
import com.ti.eps.nav.host.gui.dialogs.ActivityConfigurationPanel;
import com.ti.eps.nav.host.gui.dialogs.wizard.WizardDialog;

import java.awt.event.ActionEvent;

/**
 * Opens the configuration page of the current activity type; OK takes the settings into the
 * activity configuration. Only while the activity is stopped, and only for the types that have
 * such a page.
 */
public class ConfigureActivityAction extends BaseAbstractAction {

	public ConfigureActivityAction() {
		this("action.configureActivity");
	}

	/**
	 * This lets a subclass offer the same behaviour under another bundle key.
	 */
	protected ConfigureActivityAction(String key) {
		super(key);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ActivityData data = Application.getInstance().getGui().getActivities().getActivityData();
		final ActivityConfigurationPanel panel = createPanel(data);
		// Types without a page open nothing; updateEnableState() normally keeps the action off for
		// them.
		if (panel == null) {
			return;
		}
		WizardDialog dialog = new WizardDialog(Activities.getFrame(), true) {
			@Override
			public boolean ok() {
				// The panel must accept its input first; when it refuses, super.ok() is never
				// reached.
				return panel.ok() && super.ok();
			}

			@Override
			public boolean finish() {
				// The same check applies when the dialog is finished instead of confirmed with OK.
				return panel.ok() && super.finish();
			}
		};
		dialog.setTitle(panel.getTitle());
		dialog.addWizardPanel(panel);
		dialog.pack();
		dialog.setLocationRelativeTo(Activities.getFrame());
		dialog.setVisible(true);
	}

	/**
	 * The types handled here must match the list in updateEnableState().
	 */
	private static ActivityConfigurationPanel createPanel(ActivityData data) {
		ActivityType type = data.getActivityConfiguration().getActivityType();
		if (type == ActivityType.NUMBERLINE) {
			return new NumberlineActivityConfigurationPanel(data);
		}
		if (type == ActivityType.ESTIMATION) {
			return new EstimationActivityConfigurationPanel(data);
		}
		return null;
	}

	@Override
	public void updateEnableState() {
		Activities activities = Application.getInstance().getGui().getActivities();
		ActivityType type = activities.getActivityData().getActivityConfiguration().getActivityType();
		// The configuration can be edited only while the activity is stopped.
		setEnabled(activities.getActivityState() == Activities.STOPPED
				&& (type == ActivityType.NUMBERLINE || type == ActivityType.ESTIMATION));
	}
}
