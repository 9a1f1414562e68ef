package com.ti.eps.calc.dbus;

import com.ti.eps.calc.math.MathConverter;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.math.equation.EquationHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.ByteBuffer;

/**
 * What the device handlers share: packet parsing, data type lookup and the forms of the
 * factories that the models build from their own.
 */
public abstract class DBUSDeviceHandlerImpl implements DBUSDeviceHandler {
	/** Device code, command, 2-byte length. */
	private static final int HEADER_LEN = 4;
	private static final int CHECKSUM_LEN = 2;

	/**
	 * Whether the length field of the command's packets is its payload; such packets are only a
	 * header.
	 */
	protected boolean lengthIsPayload(DBUSCommand command) {
		return false;
	}

	/**
	 * Reads one packet from the buffer's position. Returns null, with the position unmoved, while
	 * the buffer holds only part of it. An unknown command byte is skipped and gives null. A
	 * payload whose checksum does not match is consumed and reported.
	 */
	public DBUSPacket parsePacket(ByteBuffer buffer) {
		// Fewer than 4 bytes cannot hold a header, so this waits for more data and leaves the
		// position as it is.
		if (buffer.remaining() < HEADER_LEN) {
			return null;
		}
		int start = buffer.position();
		// Absolute gets read the header without moving the position until the packet is accepted.
		DBUSDeviceCode devcode = DBUSDeviceCode.find(buffer.get(start));
		DBUSCommand cmd = DBUSCommand.find(buffer.get(start + 1));
		if (devcode == null || cmd == null) {
			// Only one byte is skipped, so the next call tries again to find a header at the
			// following byte.
			buffer.get();
			return null;
		}
		byte lo = buffer.get(start + 2);
		byte hi = buffer.get(start + 3);
		// Little-endian: lo 0x10 and hi 0x01 give 272.
		int length = (lo & 0xFF) | ((hi & 0xFF) << 8);
		if (lengthIsPayload(cmd)) {
			// For such commands the two length bytes are the payload itself, and no checksum
			// follows.
			buffer.position(start + HEADER_LEN);
			return new DBUSPacket(devcode, cmd, new byte[] { lo, hi });
		}
		// A zero length means a header-only packet: no payload and no checksum bytes.
		if (length == 0) {
			buffer.position(start + HEADER_LEN);
			return new DBUSPacket(devcode, cmd, null);
		}
		// The packet needs the header, the payload and two checksum bytes. If any are missing, the
		// result is null and the position is not moved.
		if (buffer.remaining() < HEADER_LEN + length + CHECKSUM_LEN) {
			return null;
		}
		byte[] payload = new byte[length];
		buffer.position(start + HEADER_LEN);
		buffer.get(payload);
		// The checksum is little-endian and follows the payload.
		int checksum = (buffer.get() & 0xFF) | ((buffer.get() & 0xFF) << 8);
		if (checksum != DBUSPacket.calcChecksum(payload, 0, length)) {
			// The position is already past the packet, so the bad packet is consumed before the
			// exception is thrown.
			throw new IllegalStateException("Invalid DBUS payload checksum in " + cmd + " packet");
		}
		return new DBUSPacket(devcode, cmd, payload);
	}

	/**
	 * The model's data type of the given name, such as "Real List".
	 */
	public DBUSDataType findDataType(String name) {
		return DBUSDataType.find(getDeviceCode(), name);
	}

	/**
	 * Equation text is turned into the model's tokens and parsed from those.
	 */
	public EquationHandler newEquationHandler(Reader reader) {
		StringBuilder text = new StringBuilder();
		char[] buf = new char[256];
		try {
			for (int n; (n = reader.read(buf)) > 0;) {
				text.append(buf, 0, n);
			}
		} catch (IOException e) {
			// Wrapped in an unchecked exception because this method declares no IOException.
			throw new IllegalArgumentException("Equation text could not be read", e);
		}
		// The text becomes the model's tokens, and the handler parses from those bytes.
		InputStream tokens = new ByteArrayInputStream(newTokenString(text.toString()).toTokens());
		return newEquationHandler(tokens);
	}

	public MathNumber newMathNumber(String value) {
		return getMathContext().parseMathNumber(value);
	}

	/**
	 * Models whose numbers need no conversion from other models have no converter.
	 */
	public MathConverter getMathConverter() {
		// Callers must expect null here; subclasses return a converter when they need one.
		return null;
	}
}
