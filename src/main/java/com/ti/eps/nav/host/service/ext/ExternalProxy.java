package com.ti.eps.nav.host.service.ext;

import com.ti.eps.nav.host.service.ExternalApiService;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

/**
 * A ExternalProxy handles a single external command that gets delivered through
 * a ExternalService. Each ExternalProxy has its own ID that determines the
 * external commands it unpacks.
 */
public interface ExternalProxy {
	
	/**
	 * Gives the proxy the service it was delivered through, before any command arrives.
	 */
	public void setService(ExternalApiService service);

	/**
	 * Called when external API command with this Proxy's ID gets sent to the
	 * host
	 * 
	 * @param command
	 *            the command code
	 * @param buffer
	 *            buffer containing the command data
	 * @param from
	 *            address of the sender
	 */
	public void processCommand(byte command, ByteBuffer buffer, SocketAddress from);

}
