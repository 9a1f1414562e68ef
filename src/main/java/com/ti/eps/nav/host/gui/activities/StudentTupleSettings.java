/*
 * Supplies white as the default colour and 5 as the line weight.
 */
package com.ti.eps.nav.host.gui.activities;

import java.awt.Color;

public class StudentTupleSettings implements UserDataSettings {

	public Color getDefaultColor() {
		return Color.white;
	}

	public float getDefaultLineWeight() {
		return 5f;
	}

}
