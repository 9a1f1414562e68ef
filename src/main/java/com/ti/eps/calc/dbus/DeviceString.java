package com.ti.eps.calc.dbus;

/**
 * A name or text as a calculator holds it: its device bytes and their readings in the
 * character sets the host shows.
 */
public interface DeviceString {
	/** The device bytes. */
	public byte[] toBytes();

	/** Unicode text. */
	public String toString();

	/** Unicode text in the special-character form. */
	public String toStringSC();

	/** Plain ASCII text. */
	public String toAscii();

	/** Plain ASCII text in the special-character form. */
	public String toAsciiSC();

	/** HTML text. */
	public String toHtml();
}
