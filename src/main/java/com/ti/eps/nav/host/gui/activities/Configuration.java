package com.ti.eps.nav.host.gui.activities;

/**
 * Base of the per-activity configurations (activity space, cursor, equation, list, form, ...).
 * Each one belongs to an ActivityConfiguration, through which it reaches the activity data and
 * the window settings and tells listeners of its changes. A new configuration starts at its
 * defaults.
 */
public abstract class Configuration {

	private ActivityConfiguration activityConfiguration;

	/**
	 * The owner may be null, as the no-argument constructors of subclasses pass it.
	 */
	protected Configuration(ActivityConfiguration activityConfiguration) {
		this.activityConfiguration = activityConfiguration;
		// Runs before a subclass's field initializers, so a subclass field with an initializer is
		// set again after its default. Setters called from here already fire to the owner.
		setToDefault();
	}

	/**
	 * Sets up the configuration's data for the student activity.
	 */
	public abstract void startActivity();

	/**
	 * Sets all of the values to their defaults.
	 */
	public abstract void setToDefault();

	public ActivityConfiguration getActivityConfiguration() {
		return activityConfiguration;
	}

	/**
	 * Tells no listeners; changes fired afterwards go to the new owner.
	 */
	public void setActivityConfiguration(ActivityConfiguration activityConfiguration) {
		this.activityConfiguration = activityConfiguration;
	}

	protected ActivityData getActivityData() {
		// Null while not attached to an ActivityConfiguration; callers must allow for that.
		return activityConfiguration == null ? null : activityConfiguration.getActivityData();
	}

	protected WindowSettings getWindowSettings() {
		return activityConfiguration == null ? null : activityConfiguration.getWindowSettings();
	}

	/**
	 * Tells the listeners of the owning ActivityConfiguration of an unspecified change; a
	 * configuration not yet attached tells nobody.
	 */
	protected void fireActivityConfigurationChanged() {
		fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.UNSPECIFIED_CHANGE);
	}

	protected void fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType type) {
		if (activityConfiguration != null) {
			activityConfiguration.fireActivityConfigurationChanged(this, type);
		}
	}

	/**
	 * Fires only the image change, not a configuration change.
	 */
	protected void fireBackgroundImageChanged() {
		if (activityConfiguration != null) {
			activityConfiguration.fireBackgroundImageChanged(this);
		}
	}
}
