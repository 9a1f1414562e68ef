package com.ti.eps.nav.host.gui.activities;

/**
 * Decides how a new user tuple enters the activity data.
 */
public interface UserTupleStrategy {

	/**
	 * Implementations decide how the tuple is placed in activityData.
	 */
	public void addUserTuple(ActivityData activityData, UserTuple tuple);
}
