/*
 * Maps calculator small-font character codes to HTML fragments through a public static array,
 * filled once in the static initializer. The indexes follow the same layout as
 * Z80SmallFontToAsciiSC, so one code can be looked up in either array. Characters that are special
 * in HTML become entities, accented and Greek letters use named entities, and subscripts and
 * superscripts are built from sub or sup around small. Codes with no glyph map to U+FFFD, and the
 * newline code adds a br tag.
 */
package com.ti.eps.calc.z80;

/**
 * Converts small font bytes to HTML, i.e. there is a translation table from 
 * byte values to UTF-8 strings.
 */
public final class Z80SmallFontToHTML {
	
	/**
	 * Private so no instance can be made; all access goes through the static table.
	 */
	private Z80SmallFontToHTML() {
		
	}
	
	/**
	 * Sized like the ASCII table: 256 byte codes plus the extra codes from 0x100. Callers must
	 * mask a signed byte with 0xFF before indexing, or codes at 0x80 and above give a negative
	 * index and throw.
	 */
	public static final String[] table = new String[259];
	static {
		
		// Code 0 stays the NUL character, not an HTML fragment.
		table[0x00] = "\000";
		
		// Single letters are set in italics or bold to mark them as symbols and keep them apart
		// from the plain letters at 0x41–0x7A.
		table[0x01] = "<i>n</i>";
		table[0x02] = "<i>u</i>";
		table[0x03] = "<i>v</i>";
		table[0x04] = "<i>w</i>";
		table[0x05] = "<b>&gt;</b>";
		table[0x06] = "\uFFFD";
		table[0x07] = "\uFFFD";
		
		// Entities such as &int; stay as text here; they only become glyphs once a browser renders
		// the string.
		table[0x08] = "&int;";
		table[0x09] = "X";
		table[0x0A] = "\uFFFD";
		
		table[0x0B] = "+";
		// Written as a Java escape for U+00B7, the middle dot, rather than as an HTML entity.
		table[0x0C] = "\u00B7";
		
		// The superscript and subscript markup wraps small inside sup or sub to shrink the text
		// further, as used for powers such as 0x12.
		table[0x0D] = "<sub><small>T</small></sub>";
		table[0x0E] = "<sup><small>3</small></sup>";
		table[0x0F] = "<b>F</b>";
		table[0x10] = "&radic;";
		
		table[0x11] = "<sup><small>-1</small></sup>";
		table[0x12] = "<sup><small>2</small></sup>";
		table[0x13] = "&ang;";
		table[0x14] = "&deg;";
		table[0x15] = "<sup><small>r</small></sup>";
		table[0x16] = "<sup><small>T</small></sup>";
		
		table[0x17] = "&le;";
		table[0x18] = "&ne;";
		table[0x19] = "&ge;";
		
		// In the ASCII table this code gets its own name, but here it is a plain hyphen, so it
		// looks the same as 0x2D in HTML output.
		table[0x1A] = "-";
		table[0x1B] = "<small><b>E</b></small>";
		
		table[0x1C] = "<b>-&gt;</b>";
		table[0x1D] = "<small>10</small>";
		table[0x1E] = "&uarr;";
		table[0x1F] = "&darr;";
		
		table[0x20] = " ";
		table[0x21] = "!";
		// The quote mark is escaped as an entity, so the output can also be placed inside an
		// attribute value.
		table[0x22] = "&quot;";
		table[0x23] = "#";
		table[0x24] = "$";
		table[0x25] = "%";
		// The ampersand must be escaped, or the browser would read the text after it as the start
		// of an entity.
		table[0x26] = "&amp;";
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
		// The less-than and greater-than signs (0x3C, 0x3E) are escaped so they cannot open or
		// close a tag.
		table[0x3C] = "&lt;";
		table[0x3D] = "=";
		table[0x3E] = "&gt;";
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
		
		// As in the ASCII table, 0x5B holds theta, and '[' comes from 0xC1.
		table[0x5B] = "&theta;";
		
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
		// Subscript digits 0x80–0x89 use the same sub/small markup as 0x0D.
		table[0x80] = "<sub><small>0</small></sub>";
		table[0x81] = "<sub><small>1</small></sub>";
		table[0x82] = "<sub><small>2</small></sub>";
		table[0x83] = "<sub><small>3</small></sub>";
		table[0x84] = "<sub><small>4</small></sub>";
		table[0x85] = "<sub><small>5</small></sub>";
		table[0x86] = "<sub><small>6</small></sub>";
		table[0x87] = "<sub><small>7</small></sub>";
		table[0x88] = "<sub><small>8</small></sub>";
		table[0x89] = "<sub><small>9</small></sub>";
		// Accented capitals and small letters follow the order acute, grave, circumflex, diaeresis
		// for each vowel.
		table[0x8A] = "&Aacute;";
		table[0x8B] = "&Agrave;";
		table[0x8C] = "&Acirc;";
		table[0x8D] = "&Auml;";
		table[0x8E] = "&aacute;";
		table[0x8F] = "&agrave;";
		table[0x90] = "&acirc;";
		table[0x91] = "&auml;";
		table[0x92] = "&Eacute;";
		table[0x93] = "&Egrave;";
		table[0x94] = "&Ecirc;";
		table[0x95] = "&Euml;";
		table[0x96] = "&eacute;";
		table[0x97] = "&egrave;";
		table[0x98] = "&ecirc;";
		table[0x99] = "&euml;";
		table[0x9A] = "&Iacute;";
		table[0x9B] = "&Igrave;";
		table[0x9C] = "&Icirc;";
		table[0x9D] = "&Iuml;";
		table[0x9E] = "&iacute;";
		table[0x9F] = "&igrave;";
		table[0xA0] = "&icirc;";
		table[0xA1] = "&iuml;";
		table[0xA2] = "&Oacute;";
		table[0xA3] = "&Ograve;";
		table[0xA4] = "&Ocirc;";
		table[0xA5] = "&Ouml;";
		table[0xA6] = "&oacute;";
		table[0xA7] = "&ograve;";
		table[0xA8] = "&ocirc;";
		table[0xA9] = "&ouml;";
		table[0xAA] = "&Uacute;";
		table[0xAB] = "&Ugrave;";
		table[0xAC] = "&Ucirc;";
		table[0xAD] = "&Uuml;";
		table[0xAE] = "&uacute;";
		table[0xAF] = "&ugrave;";
		table[0xB0] = "&ucirc;";
		table[0xB1] = "&uuml;";
		
		table[0xB2] = "&Ccedil;";
		table[0xB3] = "&ccedil;";
		table[0xB4] = "&Ntilde;";
		table[0xB5] = "&ntilde;";
		
		// Some codes produce plain characters here that are wrapped names in the ASCII table, such
		// as this apostrophe.
		table[0xB6] = "'";
		table[0xB7] = "`";
		table[0xB8] = "&uml;";
		table[0xB9] = "&iquest;";
		table[0xBA] = "&iexcl;";
		
		table[0xBB] = "&alpha;";
		table[0xBC] = "&beta;";
		table[0xBD] = "&gamma;";
		table[0xBE] = "&Delta;";
		table[0xBF] = "&delta;";
		table[0xC0] = "&epsilon;";
		table[0xC1] = "[";
		
		table[0xC2] = "&lambda;";
		table[0xC3] = "&mu;";
		table[0xC4] = "&pi;";
		table[0xC5] = "&rho;";
		table[0xC6] = "&Sigma;";
		table[0xC7] = "&sigma;";
		table[0xC8] = "&tau;";
		table[0xC9] = "&phi;";
		table[0xCA] = "&Omega;";
		// The mean symbols use an inline CSS overline, since HTML has no entity for a barred
		// letter.
		table[0xCB] = "<span style=\"text-decoration: overline\">x</span>";
		table[0xCC] = "<span style=\"text-decoration: overline\">y</span>";
		table[0xCD] = "<sup><small>x</small></sup>";
		table[0xCE] = "&hellip;";
		
		// A numeric character reference, used for a glyph that has no named entity.
		table[0xCF] = "&#9666;"; //"<"
		table[0xD0] = "'";
		table[0xD1] = "/";
		table[0xD2] = "-";
		table[0xD3] = "<sup><small>2</small></sup>";
		table[0xD4] = "&deg;";
		table[0xD5] = "<sup><small>3</small></sup>";
		// Produces both a br tag and a line feed, so the rendered page and the HTML source both
		// break the line.
		table[0xD6] = "<br>\n";
		table[0xD7] = "<i><b>i</b></i>";
		table[0xD8] = "p";
		table[0xD9] = "&chi;";
		table[0xDA] = "<b>F</b>";
		table[0xDB] = "<i><b>e</b></i>";
		table[0xDC] = "<small>L</small>";
		table[0xDD] = "<b>N</b>";
		// As in the ASCII table, this one code gives two characters.
		table[0xDE] = "))";

		// 0xDF–0xFF all become the replacement character.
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
		
		table[0x100] = "<b>L</b>";
		// Only 0x100 and 0x101 are assigned among the extra codes; 0x100 renders as a bold L,
		// unlike the small L at 0xDC.
		table[0x101] = "&#2044;";
	}
	
}
