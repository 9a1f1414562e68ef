package com.ti.eps.nav.host.service;

/**
 * Reads and writes the unsigned 16-bit fields of navstack packets, in network byte order (high
 * byte first) like the other navstack fields.
 */
public class NetworkUtils {

	public static void writeUShort(byte[] buf, int off, int value) {
		// Example: 0x1234 writes 0x12 then 0x34. Bits above 16 are dropped.
		buf[off] = (byte) (value >> 8 & 0xff);
		buf[off + 1] = (byte) (value & 0xff);
	}

	public static int readUShort(byte[] buf, int off) {
		// The masks keep sign bits out, so the result is 0 to 65535.
		return (buf[off] & 0xff) << 8 | buf[off + 1] & 0xff;
	}
}
