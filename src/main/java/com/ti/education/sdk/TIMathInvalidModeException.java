package com.ti.education.sdk;

/**
 * Thrown when setting an invalid math mode
 */
public class TIMathInvalidModeException
extends TIMathException {

	public TIMathInvalidModeException(String arg0) {
		super(arg0);
	}

	public TIMathInvalidModeException(String arg0, Throwable arg1) {
		super(arg0, arg1);

	}

}
