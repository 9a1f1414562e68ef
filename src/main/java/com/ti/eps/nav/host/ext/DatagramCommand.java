package com.ti.eps.nav.host.ext;

/**
 * Command interface that declares a getId() method, used to convert the command into an ID
 * when sent to the navigator.
 */
interface DatagramCommand {
	/**
	 * Sent on the wire as a single byte, so ids must fit in 0 to 255.
	 */
	public int getId();
}
