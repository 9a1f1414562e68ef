/*
 * Math exception wrapping the InterruptedException that stopped a wait for an evaluation.
 */
package com.ti.education.sdk;

public class TIMathInterruptedException 
extends TIMathException {

	public TIMathInterruptedException(InterruptedException cause) {
		super("interrupted", cause);
	}

}
