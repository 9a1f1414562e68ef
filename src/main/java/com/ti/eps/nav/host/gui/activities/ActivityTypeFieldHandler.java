/*
 * Castor field handler that stores an ActivitySpaceConfiguration's activity type as the decimal
 * string of its activity space ID, for example FORM as "4".
 */
package com.ti.eps.nav.host.gui.activities;

import org.exolab.castor.mapping.FieldHandler;

public class ActivityTypeFieldHandler implements FieldHandler {

	public Object getValue(Object object) {
		ActivitySpaceConfiguration cfg = (ActivitySpaceConfiguration) object;
		return String.valueOf(cfg.getActivityType().asActivitySpaceID());
	}

	public void setValue(Object object, Object value) {
		ActivitySpaceConfiguration cfg = (ActivitySpaceConfiguration) object;
		// Non-numeric text throws NumberFormatException, and an unknown ID throws
		// IllegalArgumentException.
		cfg.setActivityType(ActivityType.valueFromActivityID(Integer.parseInt((String)value)));
	}

	public Object newInstance(Object parent) {
		return null;
	}

	public void resetValue(Object object) {
		// nop
	}

	public void checkValidity(Object object) {
		// nop
		
	}

}
