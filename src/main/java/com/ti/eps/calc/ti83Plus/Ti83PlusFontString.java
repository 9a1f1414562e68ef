package com.ti.eps.calc.ti83Plus;

import com.ti.eps.calc.dbus.FontString;
import com.ti.eps.calc.z80.Z80SmallFontToAscii;
import com.ti.eps.calc.z80.Z80SmallFontToAsciiSC;
import com.ti.eps.calc.z80.Z80SmallFontToHTML;
import com.ti.eps.calc.z80.Z80SmallFontToUnicode;
import com.ti.eps.calc.z80.Z80SmallFontToUnicodeSC;

import java.nio.ByteBuffer;

public class Ti83PlusFontString extends FontString {

	public Ti83PlusFontString(byte[] bytes) {
		super(bytes);
	}

	public Ti83PlusFontString(ByteBuffer bb) {
		super(bb);
	}

	public Ti83PlusFontString(String str) {
		// One output byte per input char is the most that can be written, because table matches
		// only ever shorten the output.
		super(ByteBuffer.allocate(str.length()));

		fontBuffer.clear();
		String[] table = Z80SmallFontToUnicodeSC.table;

		charLoop:
			for (int i=0;i<str.length(); ++i) {
				try {
					String substr = str.substring(i);
					char charString = str.charAt(i);

					// A char is copied straight through only when the table maps its own code to
					// itself. Otherwise the whole table is searched for the longest run starting
					// here, taking the first entry that matches, not the longest.
					if (table.length <= charString || !table[charString].equals(charString + "")) {
						// not a standard char, check the rest of the table
						for (int tableIndex=0; tableIndex<table.length; ++tableIndex) {
							if (substr.startsWith(table[tableIndex])) {
								// Table indexes above 255 would wrap when stored as a byte.
								fontBuffer.put((byte) (tableIndex & 0xFF));

								// need to bump i & continue charLoop so we don't reprocess
								// this string to get the extra chars in "theta!" vs. "theta"
								i += table[tableIndex].length() - 1;
								continue charLoop;
							}
						}

						//if we got here, we didn't find any char in the table
						//so just put a '?'
						fontBuffer.put((byte) '?' );
					} else {
						// insert the actual character code
						fontBuffer.put((byte) (charString & 0xFF));
					}
				} catch (Exception ex) {
					// Any failure, such as a null table entry, yields '?' for that position and
					// never aborts the string.
					fontBuffer.put((byte)'?');
				}
			}
		fontBuffer.flip();
	}

	public String toString() {
		return convert(Z80SmallFontToUnicode.table);
	}

	public String toStringSC() {
		return convert(Z80SmallFontToUnicodeSC.table);
	}

	public String toAscii() {
		return convert(Z80SmallFontToAscii.table);
	}

	public String toAsciiSC() {
		return convert(Z80SmallFontToAsciiSC.table);
	}

	public String toHtml() {
		return convert(Z80SmallFontToHTML.table);
	}
}
