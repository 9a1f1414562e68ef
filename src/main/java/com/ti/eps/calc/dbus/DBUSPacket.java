package com.ti.eps.calc.dbus;

/**
 * A standard DBUS communications packet. Provides a simple encapsulation
 * of DBUS packet data.
 * 
 */
public class DBUSPacket {
	/**
	 * A shared constant. Its fields have public setters, so changing it through them would affect
	 * every user.
	 */
	public static final DBUSPacket RDC_PACKET = new DBUSPacket(DBUSDeviceCode.NONE, DBUSCommand.RDC, null);
	
	/**
	 * One static buffer is shared by all packets, but toString only locks the single instance. Two
	 * different packets formatting at once can therefore interleave their output.
	 */
	private static final StringBuffer TO_STRING_BUFFER = new StringBuffer();
	
	/**
	 * The calculator device code the packet originated from,
	 * or the device code of the device the packet is intended for
	 * when being sent.
	 */
	protected DBUSDeviceCode devcode;
	/**
	 * The command code for the packet. 
	 */
	protected DBUSCommand cmd;
	/**
	 * The packet data, or null for a packet without payload.
	 */
	protected byte[] payload;
	
	/**
	 * Internally cached buffer used for toBuffer().
	 */
	private byte[] buffer;
	
	/**
	 * <p>Instantiates a new DBUSPacket object. This does not
	 * automatically set the length, but instead looks at the passed-in payload
	 * array to determine the byte-length of the packet data. 
	 * 
	 */
	public DBUSPacket(DBUSDeviceCode devcode, DBUSCommand cmd, byte[] payload) {
		this.devcode = devcode;
		this.cmd = cmd;
		this.payload = payload;
	}
	
	public synchronized String toString() {
		TO_STRING_BUFFER.setLength(0);
		TO_STRING_BUFFER.append("{ ");
		
		TO_STRING_BUFFER.append("[DeviceCode: " + devcode + "] ");
		TO_STRING_BUFFER.append("[Command: " + cmd + "] ");
		
		if (payload != null) {
			TO_STRING_BUFFER.append("[Payload: ");
			for (int i = 0; i < payload.length; i++) {
				String hex = Integer.toHexString(payload[i] & 0xFF);
				if (hex.length() < 2) TO_STRING_BUFFER.append("0x0");
				else TO_STRING_BUFFER.append("0x");
				
				TO_STRING_BUFFER.append(hex);
				TO_STRING_BUFFER.append(" ");
			}
			TO_STRING_BUFFER.append("]");
		}
		TO_STRING_BUFFER.append(" }");
		return TO_STRING_BUFFER.toString();
	}
	
	public DBUSDeviceCode getDeviceCode() {
		return devcode;
	}
	
	public DBUSCommand getCommand() {
		return cmd;
	}
	
	public byte[] getPayload() {
		// Returns a copy, so callers cannot alter the payload that toBuffer and the checksum read
		// from.
		return payload != null ? payload.clone() : null;
	}
	
	public int getLength() {
		return payload != null ? payload.length : 0;
	}
	
	public void setDeviceCode(DBUSDeviceCode devcode) {
		this.devcode = devcode;
	}
	
	public void setCommand(DBUSCommand cmd) {
		this.cmd = cmd;
	}
	
	public void setPayload(byte[] payload) {
		this.payload = payload;
	}
	
	/**
	 * Calculates the 16-bit wide checksum for the payload. Zero-length
	 * and null payloads return a checksum of zero.
	 * 
	 * @return The checksum
	 */
	public int getChecksum() {
		return payload != null ? calcChecksum(payload, 0, payload.length) : 0;
	}
	
	/**
	 * <p>Returns the DBUSPacket as a byte buffer that's ready to be sent to the
	 * designated device.
	 * 
	 * @return A single-use buffer containing the packet's data.
	 */
	public byte[] toBuffer() {
		// calc checksum first
		final int checksum = getChecksum();
		// Layout is device code, command and a 16-bit little-endian length, followed by the
		// payload and a 16-bit checksum when there is a payload. For SKY and ACK the length field
		// is the whole packet, so it is 4 bytes. A 3-byte payload gives 4 + 3 + 2 = 9.
		final int size = 4 + (payload != null && !lengthIsPayload() ? payload.length + 2 : 0);
		
		// The buffer is reused when the size matches, so a later call overwrites an array returned
		// earlier.
		if (buffer == null || buffer.length != size) buffer = new byte[size];
		
		buffer[0] = devcode.getValue();
		buffer[1] = cmd.getValue();
		
		if (payload == null) {
			// zero-length packet
			buffer[2] = buffer[3] = 0;
		} else {
			// For SKY and ACK, a payload of exactly two bytes goes into the length field as is.
			// Any other length for these commands reaches the else branch, where the 4-byte buffer
			// is too small for the copy.
			if (lengthIsPayload() && payload.length == 2) {
				// payload IS length
				buffer[2] = payload[0];
				buffer[3] = payload[1];
			} else {
				// The length is written low byte first. A payload of 300 bytes (0x012C) gives
				// 0x2C, 0x01.
				buffer[2] = (byte)(payload.length & 0xFF);
				buffer[3] = (byte)((payload.length >> 8) & 0xFF);
				
				System.arraycopy(payload, 0, buffer, 4, payload.length);
				buffer[4+payload.length] = (byte)(checksum & 0xFF);
				buffer[4+payload.length+1] = (byte)((checksum >> 8) & 0xFF);
			}
		}
		
		return buffer;
	}
	
	/**
	 * <p>Parses a DBUSPacket from a buffer. The buffer MUST contain ONLY the packet data, with
	 * no extra garbage at the start or end.
	 * 
	 * @param buffer the buffer to parse
	 * @return The parsed DBUSPacket.
	 * @throws IllegalArgumentException if the buffer does not hold a valid packet.
	 */
	public static DBUSPacket fromBuffer(byte[] buffer) {
		if (buffer.length < 4) {
			throw new IllegalArgumentException("Buffer is too short to contain a DBUS packet");
		}
		
		final DBUSDeviceCode devcode = DBUSDeviceCode.find(buffer[0]);
		final DBUSCommand cmd = DBUSCommand.find(buffer[1]);
		
		if (devcode == null) {
			throw new IllegalArgumentException("Not a valid DBUS device code: " + (buffer[0] & 0xFF));
		}
		
		if (cmd == null) {
			throw new IllegalArgumentException("Not a valid DBUS command: " + (buffer[1] & 0xFF));
		}
		
		// Reads the little-endian length, matching the order toBuffer writes. A zero length yields
		// a packet with a null payload and no checksum read.
		final int length = (buffer[3] & 0xFF) << 8 | buffer[2] & 0xFF;
		
		if (length == 0) return new DBUSPacket(devcode, cmd, null);
		// For SKY and ACK the length field is itself the payload, as toBuffer writes it.
		if (DBUSCommand.SKY.equals(cmd) || DBUSCommand.ACK.equals(cmd)) return new DBUSPacket(devcode, cmd, new byte[] { buffer[2], buffer[3] });
		// Six bytes cover the 4-byte header and the 2-byte checksum after the payload.
		if (buffer.length < length + 6) {
			throw new IllegalArgumentException("Buffer is too short to contain a DBUS packet with the specified payload length");
		}
		
		final int checksum = (buffer[length+4+1] & 0xFF) << 8 | buffer[length+4] & 0xFF;
		if (calcChecksum(buffer, 4, length) != checksum) {
			throw new IllegalArgumentException("Invalid DBUS payload checksum");
		}
		
		final byte[] payload = new byte[length];
		System.arraycopy(buffer, 4, payload, 0, length);
		
		return new DBUSPacket(devcode, cmd, payload);
	}
	
	public static int calcChecksum(final byte[] buffer, final int off, final int len) {
		int checksum = 0;
		
		for (int c = 0; c < len; c++) {
			// Each byte is treated as unsigned 0..255 before adding, and the sum is cut to its low
			// 16 bits. Bytes 0xFF and 0x02 sum to 0x0101.
			checksum += buffer[off + c] & 0xFF;
		}
		
		return checksum & 0xFFFF;
	}
	
	private boolean lengthIsPayload() {
		return DBUSCommand.SKY.equals(cmd) || DBUSCommand.ACK.equals(cmd);
	}
}
