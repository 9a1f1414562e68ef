package com.ti.eps.nav.host.gui.activities;

import java.awt.Color;

/**
 * Default look (color, line weight) of one kind of user data, teacher's or student's.
 */
public interface UserDataSettings {

	public Color getDefaultColor();

	/**
	 * A float, so fractional weights can be given.
	 */
	public float getDefaultLineWeight();
}
