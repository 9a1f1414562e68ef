/*
 * Checked exception with a message and an optional cause; it does not extend IOException.
 */
package com.ti.eps.calc.dbus;

public class InvalidDeviceFileExtensionException extends Exception {
	public InvalidDeviceFileExtensionException(String message) {
		super(message);
	}
	
	public InvalidDeviceFileExtensionException(String message, Throwable cause) {
		super(message, cause);
	}
}
