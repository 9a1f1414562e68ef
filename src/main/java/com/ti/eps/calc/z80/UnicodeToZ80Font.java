package com.ti.eps.calc.z80;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.FontString;

/**
 * Turns Unicode text into the character codes of a Z80 calculator's font. Typographic characters
 * the font lacks are first replaced by their plain forms; what still has no font character
 * becomes '?'.
 */
public final class UnicodeToZ80Font {
	/**
	 * Order does not matter, since no replacement produces a character that another entry matches.
	 */
	private static final String[][] PLAIN_FORMS = {
		{ "\u2018", "'" }, { "\u2019", "'" }, { "\u201C", "\"" }, { "\u201D", "\"" },
		{ "\u2013", "-" }, { "\u2014", "-" }, { "\u2026", "..." }, { "\u00A0", " " },
	};

	private UnicodeToZ80Font() {
	}

	/**
	 * The device's font codes for the text.
	 */
	public static byte[] convertText(String text, DBUSDeviceCode deviceCode) {
		for (int i = 0; i < PLAIN_FORMS.length; i++) {
			text = text.replace(PLAIN_FORMS[i][0], PLAIN_FORMS[i][1]);
		}
		return TiCalc.newFontString(deviceCode, text).toBytes();
	}

	/**
	 * The text as the device will show it.
	 */
	public static String validateText(String text, DBUSDeviceCode deviceCode) {
		// Converting to codes and back shows the text after the replacements and after characters
		// missing from the font have fallen back.
		return TiCalc.newFontString(deviceCode, convertText(text, deviceCode)).toStringSC();
	}

	/**
	 * The same string with its small letters a to z turned into capitals.
	 */
	public static FontString alphaToUpper(DBUSDeviceCode deviceCode, FontString text) {
		byte[] codes = text.toBytes();
		for (int i = 0; i < codes.length; i++) {
			// Each code is decoded on its own. A code whose text is longer than one character, or
			// is not a small letter, stays as it is.
			String c = TiCalc.newFontString(deviceCode, new byte[] { codes[i] }).toStringSC();
			if (c.length() == 1 && c.charAt(0) >= 'a' && c.charAt(0) <= 'z') {
				// Only the first code of the capital is kept.
				codes[i] = TiCalc.newFontString(deviceCode, c.toUpperCase()).toBytes()[0];
			}
		}
		return TiCalc.newFontString(deviceCode, codes);
	}
}
