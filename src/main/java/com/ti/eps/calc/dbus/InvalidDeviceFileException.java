/*
 * IOException with a message and, through initCause, an optional cause.
 */
package com.ti.eps.calc.dbus;

import java.io.IOException;

public class InvalidDeviceFileException extends IOException {
	public InvalidDeviceFileException(String message) {
		super(message);
	}
	
	public InvalidDeviceFileException(String message, Throwable cause) {
		super(message);
		initCause(cause);
	}
}
