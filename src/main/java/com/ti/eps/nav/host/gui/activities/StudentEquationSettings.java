/*
 * Supplies the default student colour and a line weight of 2.
 */
package com.ti.eps.nav.host.gui.activities;

import java.awt.Color;

public class StudentEquationSettings implements UserDataSettings {

	public Color getDefaultColor() {
		return ActivityCenterSettings.getDefaultStudentColor();
	}

	public float getDefaultLineWeight() {
		return 2;
	}
	
}
