package com.ti.eps.nav.host.gui.activities;

import java.awt.Color;

/**
 * Default look of teacher equations, as one kind of user data.
 */
public class TeacherEquationSettings implements UserDataSettings {
	/**
	 * Teacher equations: the teacher color, with the line weight of student equations.
	 */
	public Color getDefaultColor() {
		return ActivityCenterSettings.getDefaultTeacherColor();
	}

	public float getDefaultLineWeight() {
		return 2;
	}
}
