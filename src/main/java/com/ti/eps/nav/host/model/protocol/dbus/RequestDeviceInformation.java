/*
 * Fetches device information from a remote address over a DBUS link and returns null when any step
 * fails. It switches the address to raw mode and wraps raw streams in a DBUS packet stream. Then
 * it connects and sends the request, and finally restores cooked mode and closes the socket.
 */
package com.ti.eps.nav.host.model.protocol.dbus;

import com.learningsoft.navstack.NavstackAddress;
import com.learningsoft.navstack.NavstackRawInputStream;
import com.learningsoft.navstack.NavstackRawOutputStream;
import com.learningsoft.navstack.NavstackSocket;
import com.ti.eps.calc.dbus.DBUSPacketIOStream;
import com.ti.eps.calc.dbus.DeviceInformation;

import java.net.SocketException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RequestDeviceInformation {

	private static final Logger LOGGER = Logger.getLogger(RequestDeviceInformation.class.getName());

	private static final int SOCKET_TIMEOUT = 2000;

	public static DeviceInformation execute(NavstackAddress remoteAddress) {

		// result stays null unless requestDeviceInformation returns. Every Throwable is caught and
		// logged, so callers must check for null.
		DeviceInformation result = null;

		NavstackSocket socket = null;

		try {

			socket = new NavstackSocket("RDI_" + remoteAddress, 0);
			DBUSUtils.setSocketRaw(socket, remoteAddress);

			NavstackRawInputStream inputStream = new NavstackRawInputStream(socket, remoteAddress,
					RequestDeviceInformation.SOCKET_TIMEOUT);
			NavstackRawOutputStream outputStream = new NavstackRawOutputStream(socket, remoteAddress);

			DBUSPacketIOStream dbusIOStream = new DBUSPacketIOStream(remoteAddress.toString(),inputStream, outputStream);

			result = dbusIOStream.connect().requestDeviceInformation();

		} catch (Throwable e) {
			LOGGER.log(Level.INFO, "IOException during RequestDeviceInformation", e);
		}

		// Cleanup is skipped when the socket was never created or is not bound. Otherwise the
		// address is put back in cooked mode before close.
		if (socket != null && socket.isBound()) {
			try {
				LOGGER.finer("Setting socket back to cooked before exiting.");
				DBUSUtils.setSocketCooked(socket, remoteAddress);
				socket.close();
			} catch (SocketException e) {
				LOGGER.log(Level.INFO, "Exception during close", e);
			}
		}

		return result;
	}

}
