package com.ti.education.sdk;

/**
 * Super class of all math exceptions
 */
public class TIMathException 
extends Exception {

	public TIMathException(String arg0) {
		super(arg0);
	}

	public TIMathException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}

}
