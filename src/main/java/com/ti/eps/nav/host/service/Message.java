package com.ti.eps.nav.host.service;

/**
 * A message the host sends to a calculator through the {@link MessageService}; it goes out as the
 * bytes {@link #toByteArray()} gives, the command byte first.
 */
public interface Message {

	/**
	 * @return the message as it is sent, the command byte first
	 */
	public byte[] toByteArray();
}
