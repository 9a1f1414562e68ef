/*
 * Holds a device string as token bytes in a ByteBuffer. Byte input is trimmed at the first zero,
 * while String input is encoded by the subclass's getTokens without trimming. The static helpers
 * walk the bytes with a lookup table, where a negative entry marks a two-byte token whose second
 * byte selects from a set.
 */
package com.ti.eps.calc.dbus;

import com.ti.util.CharBuffer;

import java.nio.ByteBuffer;

public abstract class TokenString implements DeviceString {
	
	protected ByteBuffer tokenBuffer;
	
	public TokenString(byte[] tokens) {
		this.tokenBuffer = ByteBuffer.wrap(tokens);
		trim();
	}
	
	public TokenString(ByteBuffer tokens) {
		// duplicate() gives this object its own position and limit, so trimming leaves the
		// caller's buffer untouched.
		this.tokenBuffer = tokens.duplicate();
		trim();
	}
	
	public TokenString(String str) {
		tokenBuffer = ByteBuffer.wrap(getTokens(str));
	}
	
	private void trim() {
		ByteBuffer buf = tokenBuffer.duplicate();
		while (buf.hasRemaining()) {
			if (buf.get() == 0) {
				// The limit is set after the zero byte, so it stays: 41 42 00 43 keeps 41 42 00.
				tokenBuffer.limit(buf.position());
				break;
			}
		}		
	}
	
	protected abstract byte[] getTokens(String str);
	
	public abstract int length();
	
	public byte[] toTokens() {
		byte[] data = new byte[tokenBuffer.remaining()];
		tokenBuffer.duplicate().get(data);
		return data;
	}
	
	public abstract String toString();
	
	public byte[] toBytes() {
		return toTokens();
	}
	
	/**
	 * Each byte adds one, so a two-byte token adds 2; a lead byte with nothing after it throws.
	 */
	protected static final int getNumTokens(ByteBuffer buf, int[] lookup) {
		buf = buf.duplicate();
		int numTokens = 0;
		while (buf.hasRemaining()) {
			int token = buf.get() & 0xFF;
			numTokens++;
			if (lookup[token] < 0) {
				if (!buf.hasRemaining()) {
					throw new ArrayIndexOutOfBoundsException("Invalid token byte size");
				}
				buf.get();
				numTokens++;
			}
		}
		return numTokens;
	}
	
	
	/**
	 * A negative lookup entry selects sets[-entry][next byte]. An index outside a set stops
	 * decoding at that point. An index beyond tables, or a null table entry, falls back to
	 * tables[0].
	 */
	protected static final String toString(ByteBuffer buf, int[] lookup, int[][] sets, String[] tables) {
		buf = buf.duplicate();
		CharBuffer out = new CharBuffer(buf.remaining() * 3);
		int tableIndex;
		int tablesLen = tables.length;
		while (buf.hasRemaining()) {
			int token = buf.get() & 0xFF;
			tableIndex = lookup[token];
			if (tableIndex < 0) {
				// two byte token
				if (!buf.hasRemaining()) {
					throw new ArrayIndexOutOfBoundsException("Invalid token byte size");
				}
				int subToken = buf.get() & 0xFF;
				try {
					tableIndex = sets[-tableIndex][subToken];
				} catch (ArrayIndexOutOfBoundsException e) {
					tableIndex = 0;
					break;
				}
			}
			if (tableIndex >= tablesLen) {
				tableIndex = 0;
			}
			out.append(tables[tableIndex] != null ? tables[tableIndex] : tables[0]);
		}
		return out.toString();
	}
}
