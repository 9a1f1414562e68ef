package com.ti.eps.nav.host.gui.activities;

/**
 * Settings of the list activity: the lists the students send. Their values are collected into
 * one tuple group; lists loaded with the settings form the data set group.
 */
public class ListConfiguration extends Configuration {

	/**
	 * Has an initializer, so it is set after the constructor's setToDefault has run.
	 */
	private String version = "1.0";

	private String[] listNames;

	private TupleGroup collectGroup;

	private TupleGroup dataSetGroup;

	/**
	 * For the settings file reader, which adds the list names one by one to an empty array.
	 */
	public ListConfiguration() {
		this(null);
		// this(null) has already set the default names; they are set to null again here.
		listNames = null;
	}

	public ListConfiguration(ActivityConfiguration activityConfiguration) {
		super(activityConfiguration);
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String[] getListNames() {
		return listNames;
	}

	public void setListNames(String[] listNames) {
		this.listNames = listNames;
		// Dropped so the collect group is built again from the new names on next use.
		collectGroup = null;
		fireActivityConfigurationChanged();
	}

	/**
	 * Sets the collect group up in the activity data and shows it in the plots.
	 */
	@Override
	public void startActivity() {
		// Needs an attached ActivityConfiguration; without one getActivityData is null.
		ActivityData activityData = getActivityData();
		activityData.getCollectTupleGroups(new TupleGroup[] { getCollectListGroup() }, true);
		activityData.getPlotConfiguration().setActiveTupleGroup(getCollectListGroup());
	}

	@Override
	public void setToDefault() {
		setListNames(new String[] { "L1", "L2" });
	}

	/**
	 * Nothing to take over from other settings for list activities.
	 */
	void initializeSettings(boolean updateListeners) {
	}

	/**
	 * The group the students' lists are collected into, built from the list names on first use
	 * and held by the activity data when there is one.
	 */
	public TupleGroup getCollectListGroup() {
		if (collectGroup == null) {
			TupleGroup group = new TupleGroup(null, listNames);
			ActivityData data = getActivityData();
			// Without activity data the new group is kept as is. With data, the group the activity
			// data returns is kept.
			collectGroup = data == null ? group : data.getCollectTupleGroup(group, true);
		}
		return collectGroup;
	}

	public TupleGroup getDataSetListGroup() {
		return dataSetGroup;
	}

	void setDataSetListGroup(TupleGroup dataSetGroup) {
		this.dataSetGroup = dataSetGroup;
		fireActivityConfigurationChanged();
	}
}
