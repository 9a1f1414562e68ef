package com.ti.eps.nav.host.model.device.playerservices;

/**
 * Base class for all the Exception classes that are related to Player Services
 */
public class PlayerServicesException extends Exception {

	/**
	 * Takes a message, or a cause for wrapping a lower-level failure.
	 */
	public PlayerServicesException(String s) { 
		super(s);
	}	 
	public PlayerServicesException(Throwable cause) {
		super(cause);
	}
}
