package com.ti.eps.calc.dbus;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provides stitching of DBUS data streams. This is used
 * to transform an InputStream to a DBUSPacket stream.
 * 
 */
public class DBUSPacketStreamReader {
	private static final Logger LOGGER = Logger.getLogger("DBUSPacketStreamReader");
	
	/**
	 * Holds 65 KiB, enough for a payload of up to 65535 bytes plus its header and checksum.
	 */
	private static final int PACKET_BUFFER_SIZE = 1024 * 65;
	private static final int READ_BUFFER_SIZE = 256;
	
	private final String name;
	private final InputStream input;
	
	private final ByteBuffer buffer = ByteBuffer.allocate(PACKET_BUFFER_SIZE);
	private final byte[] readBuffer = new byte[READ_BUFFER_SIZE];
	 
	public DBUSPacketStreamReader(String name, InputStream input) {
		this.name = name;
		this.input = input;
		// Leaves the buffer empty and in read mode, which readDBUSPacket expects on entry.
		this.buffer.clear().flip();
	}
	 
	/**
	 * Read a single packet from the instance's InputStream. If there is
	 * data left in the internal buffer, it is used first. If there isn't
	 * a full packet available, this method will block until there is.
	 * 
	 * @return The read DBUSPacket instance.
	 */
	public DBUSPacket readDBUSPacket() throws IOException {
		for (;;) {
			DBUSPacket packet;
			// The buffer stays in read mode between calls, so leftover bytes from an earlier read
			// are parsed before the stream is read again.
			if (buffer.hasRemaining() && (packet = parseBuffer()) != null) return packet;
			
			// Compact moves the unread bytes to the front and switches to write mode. Each later
			// path must flip back to read mode.
			buffer.compact();
			
			final int read = input.read(readBuffer);
			if (LOGGER.isLoggable(Level.FINEST)) LOGGER.finest(name + ": Read " + read + " from input stream");
			
			if (read < 0) {
				// Flips back to read mode so the unread bytes stay readable after the EOF.
				buffer.flip();
				throw new EOFException(name + ": End of input stream");
			}
			
			buffer.put(readBuffer, 0, read);
			buffer.flip();
		}
	}
	
	public DBUSPacket expectDBUSPacket(DBUSDeviceCode devcode, DBUSCommand cmd) throws IOException {
		return expectDBUSPacket(devcode, cmd, 1);
	}
	
	public DBUSPacket expectDBUSPacket(DBUSDeviceCode devcode, DBUSCommand cmd, int tries) throws IOException {
		DBUSPacket packet = null;
		
		// Packets that do not match are discarded, and each attempt counts against tries. With
		// tries of zero or less, the method throws without reading.
		for (int i = 0; i < tries; i++) {
			packet = readDBUSPacket();
			if (devcode.equals(packet.getDeviceCode()) &&
				cmd.equals(packet.getCommand())) {
				break;
			}
			LOGGER.warning(name + ": Received unexpected packet: " + packet);
			packet = null;
		}
		
		if (packet == null) {
			throw new IOException("Max unexpected packets received.");
		}
		return packet;
	}
	
	private DBUSPacket parseBuffer() {
		while (buffer.remaining() >= 4) {
			// Peeks at the byte without moving the position, so the handler parses from the
			// packet's first byte.
			byte unitcode = buffer.get(buffer.position());
			DBUSDeviceHandler handler = DBUSDeviceRegistry.getDeviceHandler(unitcode);
			if (handler == null) {
				// Unknown/not supported, flush the byte
				if (LOGGER.isLoggable(Level.INFO)) {
					LOGGER.log(Level.INFO, name + ": Unknown or unsupported unit code " + Integer.toHexString(unitcode & 0xFF) + " flushing byte");
				}
				
				// Skips one byte at a time to regain packet alignment. The sleep stalls the
				// reading thread for 100 ms per unknown byte.
				buffer.get();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				// delegate to handler's parsePacket method
				DBUSPacket packet = handler.parsePacket(buffer);
				if (LOGGER.isLoggable(Level.FINE)) {
					if (packet != null) {
						LOGGER.finest(name + ": DBUSDeviceHandler returned a " + packet.getCommand() + " packet");
					} else {
						LOGGER.fine(name + ": DBUSDeviceHandler returned null");
					}
				}
				
				// Returning null, for example on a partial packet, makes the caller read more
				// input and try again.
				return packet;
			}
		}
		return null;
	}
	
	/**
	 * Closes the instance's InputStream.
	 */
	public void close() throws IOException {
		input.close();
	}
}
