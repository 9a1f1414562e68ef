package com.ti.eps.calc.dbus;

import java.io.IOException;

/**
 * <p>
 * Error constants for flash transfers.
 * </p>
 * 
 * <p>
 * Not all errors codes here are meaningful or correct for any given device.
 * Refer to each calculator's programmer's guide specification to better
 * understand what some error code actually means.
 * </p>
 */
public class TIFlash {
	
	/**
	 * <p>
	 * The unit does not have enough room to complete the upload or the max
	 * number of applications has been reached.
	 * </p>
	 */
	public static final int MEMORY_FULL = 1;
	
	/**
	 * <p>
	 * An application with this name already exists on the calculator.
	 * </p>
	 */
	public static final int DUPLICATE_NAME = 2;
	/**
	 * Codes 3 to 5 and 13 to 19 have no constant here, so the values are not contiguous.
	 */
	public static final int INVALID_CERTIFICATE = 6;
	public static final int MISSING_CERTIFICATE = 7;
	public static final int BAD_CERTIFICATE = 8;
	public static final int EXPIRED_CERTIFICATE = 9;
	public static final int CANNOT_REPLACE_CERTIFICATE = 10;
	public static final int BAD_LOAD_ADDRESS = 11;
	
	/**
	 * <p>The batteries are too low to complete the OS transfer.</p>
	 */
	public static final int LOW_BATTERIES = 12;
	
	/**
	 * <p>The data packet was too large to be transfered.</p>
	 */
	public static final int FRAME_TOO_LARGE = 20;
	
	/** 
	 * <p>An error occurred while erasing the flash memory.</p> 
	 */
	public static final int FLASH_ERASURE_ERROR = 21;
	
	/** 
	 * <p>An error occurred while writing to the flash memory.</p> 
	 */
	public static final int FLASH_WRITE_ERROR = 22;
	
	/**
	 * Base for flash transfer failures, so callers can catch them as IOException.
	 */
	public static class TIFlashException extends IOException {
		
	}
	
	public static class MemoryFullException extends TIFlashException {
	}
	
	
}
