package com.ti.eps.nav.host.service;

import com.learningsoft.navstack.NavstackPacket;

/**
 * The FIFO queue of navstack packets waiting for one client's worker.
 */
public class PacketQueue extends Queue {

	/**
	 * Removes and returns the oldest packet, waiting for one if the queue is empty.
	 */
	@Override
	public NavstackPacket pop() throws InterruptedException {
		// Throws ClassCastException if anything but a NavstackPacket was pushed.
		return (NavstackPacket) super.pop();
	}
}
