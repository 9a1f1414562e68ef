package com.ti.eps.scripting;

import java.awt.Component;

/**
 * Interface defining methods to get the Java GUI Component associated with the
 * activity.
 * 
 */
public interface ScreenObject {
	/**
	 * Method to get the Java GUI Component for an object.
	 * @return the Component for the ScreenObject
	 */
	Component getComponent();
}
