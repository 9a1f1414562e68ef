/*
 * Holds one static table that turns a Z-80 large-font character code into the Unicode text that
 * shows it; a caller indexes the array with the code and appends the string it gets. The static
 * initializer builds the array once, when the class is first used, and every caller then shares
 * it, with no methods in between. Entries are strings rather than chars because some codes expand
 * to several characters, so the output length can differ from the number of codes read.
 */
package com.ti.eps.calc.z80;

//
// used to convert from Z-80 large font encoding to Unicode
//
public final class Z80LargeFontToUnicode {
	/**
	 * Indexed by the unsigned code, 0 to 258. A Java byte holding a code of 0x80 or above is
	 * negative, so it has to be masked to its unsigned value first, or the lookup throws
	 * ArrayIndexOutOfBoundsException. The final keyword fixes only the reference: the elements can
	 * still be written, and a write to any slot changes the result for every caller.
	 */
	public static final String[] table;
	
	static {
		// The length of 259 reaches past one byte to cover codes 0x100 to 0x102, which are set at
		// the end. Slot 0xFF is never assigned and stays null, so looking up 0xFF returns null
		// rather than a string.
		table = new String[259];

		// Code 0 yields a one-character string holding NUL, not an empty string, so appending it
		// adds one character to the output.
		table[0x00] = "\0";
		table[0x01] = "\uF00E";  // TI .notequal glyph
		// Codes 0x02 to 0x04 give the same strings as 0x75 to 0x77, so two codes map to one result
		// here. The syntax-check table keeps these pairs apart.
		table[0x02] = "u";
		table[0x03] = "v";
		table[0x04] = "w";
		table[0x05] = "\u25BA";
		table[0x06] = "\uFFFD";
		table[0x07] = "\uFFFD";
		table[0x08] = "\u222B";  // integral
		table[0x09] = "\u00D7";  // multiply
		table[0x0A] = "\u25AB";  // small square
		table[0x0B] = "\uFE62";  // small plus sign
		table[0x0C] = "\u2022";  // bulletpoint
		table[0x0D] = "\uF038";
		table[0x0E] = "\u221B";  // cube root
		table[0x0F] = "F";
		table[0x10] = "\u221A";  // square root
		table[0x11] = "\uF005";  // superscript -1
		table[0x12] = "\u00B2";
		table[0x13] = "\u2220";  // angle
		table[0x14] = "\u00B0";
		table[0x15] = "\uF001";  // r
		table[0x16] = "\uF002";  // T
		table[0x17] = "\u2264";  // less than or equal
		table[0x18] = "\u2260";  // not equal
		table[0x19] = "\u2265";  // greater than or equal
		table[0x1A] = "\u2212";  // math minus
		table[0x1B] = "\uF000";  // E superscript
		table[0x1C] = "\u2192";  // right-pointing arrow
		table[0x1D] = "\uF01D";  // 10
		table[0x1E] = "\u2191";  // up arrow
		table[0x1F] = "\u2193";  // down arrow

		table[0x20] = " ";
		table[0x21] = "!";
		table[0x22] = "\"";
		table[0x23] = "#";
		table[0x24] = "\u2074";
		table[0x25] = "%";
		table[0x26] = "&";
		table[0x27] = "'";
		table[0x28] = "(";
		table[0x29] = ")";
		table[0x2A] = "*";
		table[0x2B] = "+";
		table[0x2C] = ",";
		table[0x2D] = "-";
		table[0x2E] = ".";
		table[0x2F] = "/";
		table[0x30] = "0";
		table[0x31] = "1";
		table[0x32] = "2";
		table[0x33] = "3";
		table[0x34] = "4";
		table[0x35] = "5";
		table[0x36] = "6";
		table[0x37] = "7";
		table[0x38] = "8";
		table[0x39] = "9";
		table[0x3A] = ":";
		table[0x3B] = ";";
		table[0x3C] = "<";
		table[0x3D] = "=";
		table[0x3E] = ">";
		table[0x3F] = "?";
		table[0x40] = "@";
		table[0x41] = "A";
		table[0x42] = "B";
		table[0x43] = "C";
		table[0x44] = "D";
		table[0x45] = "E";
		table[0x46] = "F";
		table[0x47] = "G";
		table[0x48] = "H";
		table[0x49] = "I";
		table[0x4A] = "J";
		table[0x4B] = "K";
		table[0x4C] = "L";
		table[0x4D] = "M";
		table[0x4E] = "N";
		table[0x4F] = "O";
		table[0x50] = "P";
		table[0x51] = "Q";
		table[0x52] = "R";
		table[0x53] = "S";
		table[0x54] = "T";
		table[0x55] = "U";
		table[0x56] = "V";
		table[0x57] = "W";
		table[0x58] = "X";
		table[0x59] = "Y";
		table[0x5A] = "Z";
		table[0x5B] = "\u03B8";  // theta
		table[0x5C] = "\\";
		table[0x5D] = "]";
		table[0x5E] = "^";
		table[0x5F] = "_";
		table[0x60] = "`";
		table[0x61] = "a";
		table[0x62] = "b";
		table[0x63] = "c";
		table[0x64] = "d";
		table[0x65] = "e";
		table[0x66] = "f";
		table[0x67] = "g";
		table[0x68] = "h";
		table[0x69] = "i";
		table[0x6A] = "j";
		table[0x6B] = "k";
		table[0x6C] = "l";
		table[0x6D] = "m";
		table[0x6E] = "n";
		table[0x6F] = "o";
		table[0x70] = "p";
		table[0x71] = "q";
		table[0x72] = "r";
		table[0x73] = "s";
		table[0x74] = "t";
		table[0x75] = "u";
		table[0x76] = "v";
		table[0x77] = "w";
		table[0x78] = "x";
		table[0x79] = "y";
		table[0x7A] = "z";
		table[0x7B] = "{";
		table[0x7C] = "|";
		table[0x7D] = "}";
		table[0x7E] = "~";
		table[0x7F] = "\uFFFD";

		table[0x80] = "\u2080";
		table[0x81] = "\u2081";
		table[0x82] = "\u2082";
		table[0x83] = "\u2083";
		table[0x84] = "\u2084";
		table[0x85] = "\u2085";
		table[0x86] = "\u2086";
		table[0x87] = "\u2087";
		table[0x88] = "\u2088";
		table[0x89] = "\u2089";
		table[0x8A] = "\u00C1";
		table[0x8B] = "\u00C0";
		table[0x8C] = "\u00C2";
		table[0x8D] = "\u00C4";
		table[0x8E] = "\u00E1";
		table[0x8F] = "\u00E0";
		table[0x90] = "\u00E2";
		table[0x91] = "\u00E4";
		table[0x92] = "\u00C9";
		table[0x93] = "\u00C8";
		table[0x94] = "\u00CA";
		table[0x95] = "\u00CB";
		table[0x96] = "\u00E9";
		table[0x97] = "\u00E8";
		table[0x98] = "\u00EA";
		table[0x99] = "\u00EB";
		table[0x9A] = "\u00CD";
		table[0x9B] = "\u00CC";
		table[0x9C] = "\u00CE";
		table[0x9D] = "\u00CF";
		table[0x9E] = "\u00ED";
		table[0x9F] = "\u00EC";
		table[0xA0] = "\u00EE";
		table[0xA1] = "\u00EF"; 
		table[0xA2] = "\u00D3";
		table[0xA3] = "\u00D2";
		table[0xA4] = "\u00D4";
		table[0xA5] = "\u00D6";
		table[0xA6] = "\u00F3";
		table[0xA7] = "\u00F2";
		table[0xA8] = "\u00F4";
		table[0xA9] = "\u00F6";
		table[0xAA] = "\u00DA";
		table[0xAB] = "\u00D9";
		table[0xAC] = "\u00DB";
		table[0xAD] = "\u00DC";
		table[0xAE] = "\u00FA";
		table[0xAF] = "\u00F9";
		table[0xB0] = "\u00FB";
		table[0xB1] = "\u00FC";
		table[0xB2] = "\u00C7";
		table[0xB3] = "\u00E7";
		table[0xB4] = "\u00D1";
		table[0xB5] = "\u00F1";
		table[0xB6] = "\u00B4";
		table[0xB7] = "`";
		table[0xB8] = "\u00A8";
		table[0xB9] = "\u00BF";
		table[0xBA] = "\u00A1";
		table[0xBB] = "\u03B1";  // alpha
		table[0xBC] = "\u03B2";  // beta
		table[0xBD] = "\u03B3";  // gamma
		table[0xBE] = "\u0394";  // delta (uppercase)
		table[0xBF] = "\u03B4";  // delta
		table[0xC0] = "\u03B5";  // epsilon
		table[0xC1] = "[";
		table[0xC2] = "\u03BB";  // lambda
		table[0xC3] = "\u00B5";
		table[0xC4] = "\u03C0";
		table[0xC5] = "\u03C1";
		table[0xC6] = "\u03A3";  // sigma (uppercase)
		table[0xC7] = "\u03C3";  // sigma
		table[0xC8] = "\u03C4";  // tau
		table[0xC9] = "\u03C6";  // phi
		table[0xCA] = "\u03A9";  // omega (uppercase)
		table[0xCB] = "\uF003";  // x-bar
		table[0xCC] = "\uF004";  // y-bar
		table[0xCD] = "\uF006";  // superscript x
		table[0xCE] = "\u2026";
		table[0xCF] = "\u25C2";  // left-pointing arrowhead
		table[0xD0] = "'";
		table[0xD1] = "/";
		table[0xD2] = "\u2010";  // short dash
		table[0xD3] = "_area_";
		table[0xD4] = "\u00BC";
		table[0xD5] = "\u00B3";
		table[0xD6] = "\n";
		table[0xD7] = "\uF02F";  // I with dot over it
		table[0xD8] = "\uF022";  // P with two horizontal lines
		table[0xD9] = "\u03C7";  // chi
		table[0xDA] = "\uF021";  // script F
		table[0xDB] = "\u2147";  // italic e
		table[0xDC] = "\u230A";  // left floor
		table[0xDD] = "N";
		// 0xDE expands to two closing parentheses, one of several codes whose string is longer
		// than one character.
		table[0xDE] = "))";

		table[0xDF] = "\uFFFD";
		table[0xE0] = "\uFFFD";
		table[0xE1] = "\uFFFD";
		table[0xE2] = "\uFFFD";
		table[0xE3] = "\uFFFD";
		table[0xE4] = "\uFFFD";
		table[0xE5] = "\uFFFD";
		table[0xE6] = "\uFFFD";
		table[0xE7] = "\uFFFD";
		table[0xE8] = "\uFFFD";
		table[0xE9] = "\uFFFD";
		table[0xEA] = "\uFFFD";
		table[0xEB] = "\uFFFD";
		table[0xEC] = "\uFFFD";
		table[0xED] = "\uFFFD";
		table[0xEE] = "\uFFFD";
		table[0xEF] = "\uFFFD";
		table[0xF0] = "\uFFFD";
		table[0xF1] = "\uFFFD";
		table[0xF2] = "\uFFFD";
		table[0xF3] = "\uFFFD";
		// 0xF4 is the only code between 0xDF and 0xFE with a real mapping; the small-font table
		// leaves it unmapped.
		table[0xF4] = "\u00DF";
		table[0xF5] = "\uFFFD";
		table[0xF6] = "\uFFFD";
		table[0xF7] = "\uFFFD";
		table[0xF8] = "\uFFFD";
		table[0xF9] = "\uFFFD";
		table[0xFA] = "\uFFFD";
		table[0xFB] = "\uFFFD";
		table[0xFC] = "\uFFFD";
		table[0xFD] = "\uFFFD";
		table[0xFE] = "\uFFFD";

		// Codes 0x100 to 0x102 are beyond one byte, so they can only be reached with an index
		// above 255. 0x100 and 0x102 repeat the strings of 0x4C and 0x20.
		table[0x100] = "L";
		table[0x101] = "\u2044";  // fraction bar
		table[0x102] = " ";
	}

	/**
	 * Private, so the class can't be instantiated; it serves only as a holder for the static
	 * table.
	 */
	private Z80LargeFontToUnicode() {}
}
