package com.ti.eps.calc.dbus;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>Allows a stream of DBUSPackets to be written to an OutputStream. Handles the
 * conversion from DBUSPacket instance to byte buffer. 
 * 
 */
public class DBUSPacketStreamWriter {
	private static final Logger LOGGER = Logger.getLogger("DBUSPacketStreamWriter");
	
	private final String name;
	private final OutputStream output;
	 
	public DBUSPacketStreamWriter(String name, OutputStream output) {
		this.name = name;
		this.output = output;
	}
	
	/**
	 * <p>Writes a single DBUSPacket to the OutputStream and flushes it.
	 * 
	 * @param packet The packet to write.
	 */
	public void writeDBUSPacket(DBUSPacket packet) throws IOException {
		// This array may be the packet's cached buffer, so it is written before the packet is used
		// again.
		final byte[] buffer = packet.toBuffer();
		
		if (LOGGER.isLoggable(Level.FINEST)) {
			final StringBuffer sb = new StringBuffer();
			sb.append(name).append(": writing packet: ");
			
			for (int i = 0; i < buffer.length; i++) {
				String hex = Integer.toHexString(buffer[i] & 0xFF);
				sb.append(hex.length() < 2 ? "0x0" : "0x").append(hex).append(" ");
			}
			
			LOGGER.finest(sb.toString());
		}
		
		output.write(buffer);
		// Flushes every packet so it reaches the device at once, not held in a buffered stream.
		output.flush();
	}
	 
	/**
	 * Closes the instance's OutputStream.
	 */
	public void close() throws IOException {
		output.close();
	}
}
