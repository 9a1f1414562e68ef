/*
 * Keeps a fixed table of device handlers indexed by unit code, filled once when the class loads;
 * packet parsing looks a handler up by its code byte, and file loading asks each handler in turn
 * whether a header is its own.
 */
package com.ti.eps.calc.dbus;

import com.ti.eps.calc.ti73.Ti73DBUSDeviceHandler;
import com.ti.eps.calc.ti83.Ti83DBUSDeviceHandler;
import com.ti.eps.calc.ti83Plus.Ti83PlusDBUSDeviceHandler;
import com.ti.eps.calc.ti83Plus.Ti83PlusPCHostDBUSDeviceHandler;

import java.nio.ByteBuffer;
import java.util.logging.Logger;

/**
 * Maps DBUS unit codes to the DBUSDeviceHandler of the matching device model.
 */
public class DBUSDeviceRegistry {
	private static final Logger LOGGER = Logger.getLogger("DBUSDeviceRegistry");
	
	private static final DBUSDeviceHandler[] handlers = new DBUSDeviceHandler[256];
	static {
		handlers[0x00] = new Ti83PlusPCHostDBUSDeviceHandler();
		handlers[0x83] = new Ti83DBUSDeviceHandler();
		handlers[0x73] = new Ti83PlusDBUSDeviceHandler();
		handlers[0x23] = new Ti83PlusPCHostDBUSDeviceHandler();
		handlers[0x74] = new Ti73DBUSDeviceHandler();
	}
	
	/**
	 * Calling this forces the class to load, which runs the static block that fills the table.
	 */
	public static void init() {
		LOGGER.info("Initialized");
	}

	public static DBUSDeviceHandler getDeviceHandler(byte code) {
		// Masking maps a signed byte to 0–255, so (byte)0x83, which is -125, reads index 131.
		return handlers[code & 0xFF];
	}
	
 	/**
 	 * Scans in ascending code order and returns the first match, or null if no handler accepts the
 	 * header.
 	 */
 	public static DBUSDeviceHandler findDeviceFileHandler(ByteBuffer buffer) {
 		for (int i = 0; i < handlers.length; i++) {
 			DBUSDeviceHandler handler = handlers[i];
 			if (handler != null) {
 				if (handler.isValidHeader(buffer)) return handler;
 			}
 		}
 		return null;
 	}
}
