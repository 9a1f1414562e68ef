package com.ti.eps.calc.dbus;

import com.ti.util.CharBuffer;

import java.nio.ByteBuffer;

/**
 * Device string held as character codes of the calculator's font. Content ends before the first
 * zero byte.
 */
public abstract class FontString implements DeviceString {

	protected ByteBuffer fontBuffer;

	public FontString(byte[] data) {
		this(ByteBuffer.wrap(data));
	}

	public FontString(ByteBuffer data) {
		// The duplicate lets the limit change below leave the caller's buffer alone; the bytes are
		// still shared.
		fontBuffer = data.duplicate();
		for (int i = fontBuffer.position(); i < fontBuffer.limit(); i++) {
			if (fontBuffer.get(i) == 0) {
				// Content stops at the first zero: the bytes 41 42 00 43 keep only two codes.
				fontBuffer.limit(i);
				break;
			}
		}
	}

	/**
	 * Index into the conversion tables for one character code.
	 */
	protected int getFontIndex(byte charCode) {
		// Masking maps codes to 0 to 255. Subclasses can override this to index their tables
		// another way.
		return charCode & 0xFF;
	}

	/**
	 * Reads each character code through the given table; codes the table does not cover read as
	 * '?'.
	 */
	protected String convert(String[] table) {
		ByteBuffer buf = fontBuffer.duplicate();
		CharBuffer out = new CharBuffer(buf.remaining() * 2 + 1);
		while (buf.hasRemaining()) {
			int index = getFontIndex(buf.get());
			// A code outside the table, or a null entry, reads as "?".
			String s = (index >= 0 && index < table.length) ? table[index] : null;
			out.append(s != null ? s : "?");
		}
		return out.toString();
	}

	public byte[] toBytes() {
		byte[] data = new byte[fontBuffer.remaining()];
		// Reads through a duplicate, so fontBuffer's position does not move.
		fontBuffer.duplicate().get(data);
		return data;
	}

	public int length() {
		return fontBuffer.remaining();
	}

	public abstract String toString();
}
