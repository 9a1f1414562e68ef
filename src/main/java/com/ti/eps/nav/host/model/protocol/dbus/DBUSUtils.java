/*
 * Switches a remote address between raw and cooked mode on a Navstack socket, and sends raw
 * packets to it. Each mode switch is a three-byte control packet sent to one fixed service
 * address. Callers set raw mode before raw traffic and restore cooked mode afterwards.
 */
package com.ti.eps.nav.host.model.protocol.dbus;

import com.learningsoft.navstack.NavstackAddress;
import com.learningsoft.navstack.NavstackPacket;
import com.learningsoft.navstack.NavstackSocket;
import com.learningsoft.navstack.NavstackSocketAddress;

import java.net.SocketException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DBUSUtils {

	private static final Logger LOGGER = Logger.getLogger("DBUSUtils");
	
	/**
	 * private Constructor for Util classes
	 */
	private DBUSUtils() {
		
	}
	
	/**
	 * Every mode-switch control packet goes to this fixed destination rather than to the remote
	 * address itself.
	 */
	private static final NavstackSocketAddress socketModeServiceAddr = new NavstackSocketAddress(0, 16405);
	
	public static void setSocketRaw(NavstackSocket socket,
			NavstackAddress remoteAddress) throws SocketException {

		if (DBUSUtils.LOGGER.isLoggable(Level.FINE)) {
			DBUSUtils.LOGGER.fine("Setting socket raw mode for address " + remoteAddress);
		}

		// The first byte is 0 for raw mode. The address follows, high byte first, so address
		// 0x1234 gives {0, 0x12, 0x34}. Bits above the low 16 are dropped.
		socket.send(new NavstackPacket(new byte[] { 0, (byte) (remoteAddress.getAddress() >> 8),
				(byte) (remoteAddress.getAddress() & 0xFF) }, socketModeServiceAddr));

	}

	public static void sendRaw(NavstackSocket socket, NavstackAddress remoteAddress,
			byte[] data) throws SocketException {

		// The data goes straight to the remote address at port 0, not through the mode service.
		NavstackPacket packet = new NavstackPacket(data, new NavstackSocketAddress(remoteAddress, 0));
		
		if (DBUSUtils.LOGGER.isLoggable(Level.FINE)) {
			DBUSUtils.LOGGER.fine("Sending raw packet " + packet + " to address " + remoteAddress);
		}
		
		socket.send(packet);

	}

	public static void setSocketCooked(NavstackSocket socket,
			NavstackAddress remoteAddress) throws SocketException {

		if (DBUSUtils.LOGGER.isLoggable(Level.FINE)) {
			DBUSUtils.LOGGER.fine("Setting socket cooked mode for address " + remoteAddress);
		}

		// This is the same layout as the raw-mode packet, but the first byte is 1.
		socket.send(new NavstackPacket(new byte[] { 1, (byte) (remoteAddress.getAddress() >> 8),
				(byte) (remoteAddress.getAddress() & 0xFF) }, socketModeServiceAddr));
	}

}
