/*
 * Maps calculator small-font character codes to plain-text strings through one public static
 * array, filled once in the static initializer when the class loads. Codes 0x20–0x7E mostly map to
 * the same ASCII character. Special glyphs become names wrapped in underscores, such as "_theta_",
 * and codes with no glyph become U+FFFD, the Unicode replacement character. Every index from 0 to
 * 0x102 is filled, so callers index the array directly and need no null check.
 */
package com.ti.eps.calc.z80;

/**
 * Converts small font bytes to ASCII, i.e. there is a translation table from 
 * byte values to UTF-8 strings. No need of surrogates pairs.
 */
public final class Z80SmallFontToAsciiSC {
	
	/**
	 * Private so the class cannot be instantiated; it only holds the static table.
	 */
	private Z80SmallFontToAsciiSC() {
		
	}
	
	/**
	 * The 259 slots are the 256 byte codes plus three extra codes, 0x100–0x102, that cannot come
	 * from a single byte. A Java byte is signed, so callers must mask it before indexing. For
	 * example, the code 0xC4 read as a byte is -60, and table[-60] throws
	 * ArrayIndexOutOfBoundsException, while table[0xC4 & 0xFF] = table[196] gives "_pi_".
	 */
	public static final String[] table = new String[259];
	static {
		// Code 0 maps to the NUL character itself rather than to a marker, so a zero byte passes
		// through as a zero char.
		table[0x00] = "\000";
		// From here to 0x1F, control-range codes name calculator symbols instead of ASCII control
		// characters.
		table[0x01] = "_nrecurn_";
		table[0x02] = "_u_";
		table[0x03] = "_v_";
		table[0x04] = "_w_";
		table[0x05] = "_>_";
		// Codes with no defined glyph map to U+FFFD, so output keeps one visible placeholder per
		// unknown code instead of dropping it.
		table[0x06] = "\uFFFD";
		table[0x07] = "\uFFFD";

		table[0x08] = "_integral_";
		table[0x09] = "_cross_";
		table[0x0A] = "\uFFFD";

		table[0x0B] = "_+_";
		table[0x0C] = "_dot_";

		table[0x0D] = "_T_";
		table[0x0E] = "_^3_";
		table[0x0F] = "_F_";
		table[0x10] = "_root_";

		table[0x11] = "_^-1_";
		table[0x12] = "_^2_";
		table[0x13] = "_angle_";
		table[0x14] = "_degrees_";
		table[0x15] = "_radians_";
		table[0x16] = "_trans_";

		table[0x17] = "_<=_";
		table[0x18] = "_!=_";
		table[0x19] = "_>=_";

		table[0x1A] = "_neg_";
		table[0x1B] = "_EE_";

		table[0x1C] = "_->_";
		table[0x1D] = "_10_";
		table[0x1E] = "_up_";
		table[0x1F] = "_down_";

		// From 0x20 to 0x7E, codes equal their ASCII character, except at 0x5B and 0x5F below.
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
		
		// 0x5B is the ASCII code for '[' but holds a theta glyph here; '[' itself sits at 0xC1.
		table[0x5B] = "_theta_";
		
		table[0x5C] = "\\";
		table[0x5D] = "]";
		table[0x5E] = "^";
		// The underscore is doubled, so a literal underscore reads differently from the single
		// underscores that wrap names.
		table[0x5F] = "__";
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
		// 0x80–0x89 are subscript digits; the digit is wrapped to keep it apart from the plain
		// digits at 0x30–0x39.
		table[0x80] = "_0_";
		table[0x81] = "_1_";
		table[0x82] = "_2_";
		table[0x83] = "_3_";
		table[0x84] = "_4_";
		table[0x85] = "_5_";
		table[0x86] = "_6_";
		table[0x87] = "_7_";
		table[0x88] = "_8_";
		table[0x89] = "_9_";
		// Accented letters are written as the base letter followed by a mark: ' acute, ` grave, ^
		// circumflex, : diaeresis.
		table[0x8A] = "_A'_";
		table[0x8B] = "_A`_";
		table[0x8C] = "_A^_";
		table[0x8D] = "_A:_";
		table[0x8E] = "_a'_";
		table[0x8F] = "_a`_";
		table[0x90] = "_a^_";
		table[0x91] = "_a:_";
		table[0x92] = "_E'_";
		table[0x93] = "_E`_";
		table[0x94] = "_E^_";
		table[0x95] = "_E:_";
		table[0x96] = "_e'_";
		table[0x97] = "_e`_";
		table[0x98] = "_e^_";
		table[0x99] = "_e:_";
		table[0x9A] = "_I'_";
		table[0x9B] = "_I`_";
		table[0x9C] = "_I^_";
		table[0x9D] = "_I:_";
		table[0x9E] = "_i'_";
		table[0x9F] = "_i`_";
		table[0xA0] = "_i^_";
		table[0xA1] = "_i:_";
		table[0xA2] = "_O'_";
		table[0xA3] = "_O`_";
		table[0xA4] = "_O^_";
		table[0xA5] = "_O:_";
		table[0xA6] = "_o'_";
		table[0xA7] = "_o`_";
		table[0xA8] = "_o^_";
		table[0xA9] = "_o:_";
		table[0xAA] = "_U'_";
		table[0xAB] = "_U`_";
		table[0xAC] = "_U^_";
		table[0xAD] = "_U:_";
		table[0xAE] = "_u'_";
		table[0xAF] = "_u`_";
		table[0xB0] = "_u^_";
		table[0xB1] = "_u:_";
		
		table[0xB2] = "_C,_";
		table[0xB3] = "_c,_";
		table[0xB4] = "_N~_";
		table[0xB5] = "_n~_";
		
		table[0xB6] = "_'_";
		table[0xB7] = "`";
		table[0xB8] = "_:_";
		table[0xB9] = "_?_";
		table[0xBA] = "_!_";
		
		table[0xBB] = "_alpha_";
		table[0xBC] = "_beta_";
		table[0xBD] = "_gamma_";
		table[0xBE] = "_DELTA_";
		table[0xBF] = "_delta_";
		table[0xC0] = "_epsilon_";
		table[0xC1] = "[";
		
		table[0xC2] = "_lambda_";
		table[0xC3] = "_mu_";
		table[0xC4] = "_pi_";
		table[0xC5] = "_rho_";
		table[0xC6] = "_SIGMA_";
		table[0xC7] = "_sigma_";
		table[0xC8] = "_tau_";
		table[0xC9] = "_phi_";
		table[0xCA] = "_OMEGA_";
		table[0xCB] = "_xmean_";
		table[0xCC] = "_ymean_";
		table[0xCD] = "_^x_";
		table[0xCE] = "_ellipsis_";
		
		table[0xCF] = "_<_";
		table[0xD0] = "_block_";
		table[0xD1] = "_per_";
		table[0xD2] = "_-_";
		table[0xD3] = "_area_";
		table[0xD4] = "_temp_";
		// "_^3_" also appears at 0x0E, so two codes give the same text and the table cannot be
		// reversed one-to-one.
		table[0xD5] = "_^3_";
		// This code maps to a real line feed, so multi-line text keeps its line breaks.
		table[0xD6] = "\n";
		table[0xD7] = "_i_";
		table[0xD8] = "_rho^_";
		table[0xD9] = "_chi_";
		table[0xDA] = "_F-stat_";
		table[0xDB] = "_e_";
		table[0xDC] = "_L_";
		table[0xDD] = "_N_";
		// One code expands to two closing parentheses, so output length in chars can exceed the
		// number of codes.
		table[0xDE] = "))";

		// 0xDF–0xFF all map to the replacement character.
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
		table[0xFF] = "\uFFFD";

		// virtual chars
		
		table[0x100] = "_L_";
		// 0x100 has the same text as 0xDC; the three codes at 0x100 and above can only be reached
		// with an int index.
		table[0x101] = "_//_";
		table[0x102] = "_unit_";
	}	
	
}
