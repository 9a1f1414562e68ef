/*
 * Asks a remote device to run a named program over a DBUS link. It checks the name length, then
 * opens a socket and switches the remote address to raw mode. It wraps raw input and output
 * streams in a DBUS packet stream, connects and sends the execute request. Finally it restores
 * cooked mode and closes the socket.
 */
package com.ti.eps.nav.host.model.protocol.dbus;

import com.learningsoft.navstack.NavstackAddress;
import com.learningsoft.navstack.NavstackRawInputStream;
import com.learningsoft.navstack.NavstackRawOutputStream;
import com.learningsoft.navstack.NavstackSocket;
import com.ti.eps.calc.dbus.DBUSPacketIOStream;
import com.ti.eps.calc.dbus.DeviceString;

import java.net.SocketException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExecuteProgramLink {
	private static final Logger LOGGER = Logger.getLogger(ExecuteProgramLink.class.getName());

	private static final int SOCKET_TIMEOUT = 2000;

	public static boolean execute(NavstackAddress remoteAddress, DeviceString program) {
		// Length is counted in encoded bytes from toBytes(), so a name must encode to 1 through 8
		// bytes. The check throws before any socket is opened.
		if (program.toBytes().length < 1 || program.toBytes().length > 8) {
			throw new IllegalArgumentException("Program name for ExecuteProgramLink must be from one to eight characters");
		}
		NavstackSocket socket = null;
		boolean result = false;

		LOGGER.fine("Sending DBUS EPL('" + program + "') to address " + remoteAddress);
		try {
			socket = new NavstackSocket("EPL_" + remoteAddress, 0);
			DBUSUtils.setSocketRaw(socket, remoteAddress);

			NavstackRawInputStream inputStream = new NavstackRawInputStream(socket, remoteAddress,
					ExecuteProgramLink.SOCKET_TIMEOUT);
			NavstackRawOutputStream outputStream = new NavstackRawOutputStream(socket, remoteAddress);

			DBUSPacketIOStream dbusIOStream = new DBUSPacketIOStream(remoteAddress.toString(),
					inputStream, outputStream);
			dbusIOStream.connect().executeProgram(program);
			// This is reached only when connect and executeProgram return without throwing. Any
			// Throwable is logged at INFO and leaves result false.
			result = true;

		} catch (Throwable e) {
			LOGGER.log(Level.INFO, "Exception during EPL", e);
		}

		// This runs after both success and failure, so the remote address is not left in raw mode.
		// If the socket constructor threw, socket stays null and cleanup is skipped.
		if (socket != null) {
			try {
				DBUSUtils.setSocketCooked(socket, remoteAddress);
				socket.close();
			} catch (SocketException e) {
				LOGGER.log(Level.INFO, "SocketException during RequestDeviceInformation", e);
			}
		}

		return result;
	}

}
