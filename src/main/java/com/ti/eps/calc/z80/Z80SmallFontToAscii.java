package com.ti.eps.calc.z80;

//
// used to convert from Z-80 small font encoding to ASCII
//
public final class Z80SmallFontToAscii {
	/**
	 * Indexed by the unsigned code, 0 to 258; slots 0xFF and 0x102 are never assigned and hold
	 * null. Only the reference is final, so a write to any element is seen by every caller.
	 */
	public static final String[] table;

	static {
		table = new String[259];

		// As in the Unicode tables, code 0 gives a one-character NUL string, not an empty one.
		table[0x00] = "\0";
		table[0x01] = "n";
		table[0x02] = "u";
		table[0x03] = "v";
		table[0x04] = "w";
		table[0x05] = ">";
		table[0x06] = "\uFFFD";
		table[0x07] = "\uFFFD";
		// 0x08 expands to nine characters ending in a slash, so one code can add many characters
		// to the output.
		table[0x08] = "integral/";
		table[0x09] = "X";
		table[0x0A] = "\uFFFD";
		table[0x0B] = "+";
		// Not every entry is ASCII: this one, 0x14, and every code from 0x8A to 0xBA except 0xB7
		// hold characters above 127.
		table[0x0C] = "\u00B7";
		table[0x0D] = "t";
		table[0x0E] = "^3";
		table[0x0F] = "F";
		table[0x10] = "root";
		table[0x11] = "^-1";
		table[0x12] = "^2";
		table[0x13] = "/_";
		table[0x14] = "\u00B0";
		table[0x15] = "^r";
		table[0x16] = "^T";
		table[0x17] = "<=";
		table[0x18] = "!=";
		table[0x19] = ">=";
		table[0x1A] = "-";
		table[0x1B] = "E";
		table[0x1C] = "->";
		table[0x1D] = "10";
		table[0x1E] = "\uFFFD";
		table[0x1F] = "\uFFFD";

		table[0x20] = " ";
		table[0x21] = "!";
		table[0x22] = "\"";
		table[0x23] = "#";
		table[0x24] = "$";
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
		// Greek letters are spelled as names, and capitals mark the case, so 0xBE gives "DELTA"
		// while 0xBF gives "delta".
		table[0x5B] = "theta";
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

		// 0x80 to 0x89 become plain digits, so code 0x80 + d gives the same string as 0x30 + d;
		// for example, 0x85 and 0x35 both yield "5".
		table[0x80] = "0";
		table[0x81] = "1";
		table[0x82] = "2";
		table[0x83] = "3";
		table[0x84] = "4";
		table[0x85] = "5";
		table[0x86] = "6";
		table[0x87] = "7";
		table[0x88] = "8";
		table[0x89] = "9";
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
		table[0xBB] = "alpha";
		table[0xBC] = "beta";
		table[0xBD] = "gamma";
		table[0xBE] = "DELTA";  // uppercase delta
		table[0xBF] = "delta";
		table[0xC0] = "epsilon";
		table[0xC1] = "[";
		table[0xC2] = "lambda";
		table[0xC3] = "mu";
		table[0xC4] = "pi";
		table[0xC5] = "rho";
		table[0xC6] = "SIGMA";  // uppercase sigma
		table[0xC7] = "sigma";
		table[0xC8] = "tau";
		table[0xC9] = "phi";
		table[0xCA] = "OMEGA";  // uppercase omega
		table[0xCB] = "xmean";
		table[0xCC] = "ymean";
		table[0xCD] = "^x";
		table[0xCE] = "...";
		table[0xCF] = "<";
		table[0xD0] = "'";
		table[0xD1] = "/";
		table[0xD2] = "-";
		// 0xD3 gives the same non-ASCII string that 0x12 gives in the Unicode tables, while 0x12
		// in this table is "^2".
		table[0xD3] = "\u00B2";
		table[0xD4] = "\u00BC";
		table[0xD5] = "^3";
		table[0xD6] = "\n";
		table[0xD7] = "i";
		table[0xD8] = "p";
		table[0xD9] = "chi";
		table[0xDA] = "F";
		table[0xDB] = "e";
		// 0xDC gives "L", the same as 0x4C and 0x100, so these three codes can't be told apart in
		// the output.
		table[0xDC] = "L";
		table[0xDD] = "N";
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
		table[0xF4] = "\uFFFD";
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

		table[0x100] = "L";
		// 0x101 shares "/" with 0x2F and 0xD1. It is the last code filled, leaving 0x102 null.
		table[0x101] = "/";
	}

	/**
	 * Private, so no instance can be made; the class exists only to hold the static table.
	 */
	private Z80SmallFontToAscii() {}
}
