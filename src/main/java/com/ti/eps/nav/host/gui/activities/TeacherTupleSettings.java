package com.ti.eps.nav.host.gui.activities;

import java.awt.Color;

/**
 * Default look of teacher tuples, as one kind of user data.
 */
public class TeacherTupleSettings implements UserDataSettings {
	/**
	 * Teacher tuples: the teacher color, with the line weight of student tuples.
	 */
	public Color getDefaultColor() {
		return ActivityCenterSettings.getDefaultTeacherColor();
	}

	public float getDefaultLineWeight() {
		return 5f;
	}
}
