package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.activities.ActivityData;
import com.ti.eps.nav.host.gui.activities.ActivityType;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

/**
 * This action is run when the background of an activity/exercise is to be
 * removed.
 * 
 */
@SuppressWarnings("serial")
public class RemoveBackgroundImageAction extends BaseAbstractAction {

	private static final Logger log = Logger
			.getLogger(RemoveBackgroundImageAction.class.getName());

	/**
	 * Construct the remove image action.
	 */
	public RemoveBackgroundImageAction() {
		super("action.removeBackgroundImage");
	}

	/**
	 * Process the ActionEvent.
	 * <p>
	 * The background image will be removed from the activity.
	 * 
	 * @param e
	 *            the ActionEvent.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		Application.getInstance().getGui().getActivities().getActivityData()
				.setBackgroundImage(null);

	}

	/**
	 * Update the enabled state of this component. The action is enabled if
	 * a background image is set and the activity is neither a number line
	 * nor an estimation activity.
	 */
	@Override
	public void updateEnableState() {

		// The type check excludes number line and estimation activities even when an image is
		// present.
		ActivityData anad = Application.getInstance().getGui().getActivities()
				.getActivityData();
		ActivityType activityType = anad.getActivityConfiguration()
				.getActivityType();
		boolean okType = activityType != ActivityType.NUMBERLINE
				&& activityType != ActivityType.ESTIMATION;
		boolean enabled = Application.getInstance().getGui().getActivities()
				.getActivityData().getBackgroundImage() != null;
		setEnabled(enabled && okType);

	}
}
