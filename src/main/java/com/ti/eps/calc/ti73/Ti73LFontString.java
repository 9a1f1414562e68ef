/*
 * Holds TI-73 small-font text as bytes: the String constructor encodes Unicode text into font
 * bytes, and getFontIndex remaps each stored byte through Ti73LFont2Z80Font so the shared Z80
 * tables can render it as Unicode, ASCII or HTML.
 */
package com.ti.eps.calc.ti73;

import com.ti.eps.calc.dbus.FontString;
import com.ti.eps.calc.z80.Z80SmallFontToAscii;
import com.ti.eps.calc.z80.Z80SmallFontToAsciiSC;
import com.ti.eps.calc.z80.Z80SmallFontToHTML;
import com.ti.eps.calc.z80.Z80SmallFontToUnicode;
import com.ti.eps.calc.z80.Z80SmallFontToUnicodeSC;

import java.nio.ByteBuffer;

public class Ti73LFontString extends FontString {

  public Ti73LFontString(byte[] data) {
    super(data);
  }

  public Ti73LFontString(ByteBuffer data) {
    super(data);
  }

  public Ti73LFontString(String data) {
    // One byte per input char is enough, since each loop pass writes exactly one byte and
    // multi-char matches skip ahead.
    super(ByteBuffer.allocate(data.length()));

    fontBuffer.clear();
    String[] small_chars = Z80SmallFontToUnicodeSC.table;
    for (int i = 0; i < data.length(); i++) {
      try {
        String substring = data.substring(i);
        char c = data.charAt(i);
        if (c == '\u00a9') {
          fontBuffer.put((byte) 0xd9);
        }
        else {
          // A char is written as itself only when the table entry at its code point is that same
          // char; otherwise the first entry that prefixes the remaining text is used, and a
          // two-char entry advances i by one extra.
          if (small_chars.length <= c || !small_chars[c].equals(c + "")) {
            boolean unmapped = true;
            for (int pos = 0; pos < small_chars.length; pos++) {
              if (substring.startsWith(small_chars[pos])) {
                fontBuffer.put((byte) (pos & 0xFF));
                i += (small_chars[pos].length() - 1);
                unmapped = false;
                break;
              }
            }
            if (unmapped) {
              fontBuffer.put((byte) 0x3F);
            }
          }
          else {
            fontBuffer.put((byte) (c & 0xFF));
          }
        }
      }
      catch (Exception e) {
        // Any exception while encoding this char writes 0x3F in its place.
        fontBuffer.put((byte) 0x3F);
      }
    }
    // Flipping limits reads to the bytes actually written.
    fontBuffer.flip();
  }

  @Override
  protected int getFontIndex(byte tokenByte) {
    // Masking turns negative bytes into indexes 128 to 255.
    return Ti73LFont2Z80Font.table[tokenByte & 0x000000FF];
  }

  /**
   * Returns a String representation of the String.
   */
  @Override
  public String toString() {
    return convert(Z80SmallFontToUnicode.table);
  }

  @Override
  public String toStringSC() {
    return convert(Z80SmallFontToUnicodeSC.table);
  }

  @Override
  public String toAscii() {
    return convert(Z80SmallFontToAscii.table);
  }

  @Override
  public String toAsciiSC() {
    return convert(Z80SmallFontToAsciiSC.table);
  }

  @Override
  public String toHtml() {
    return convert(Z80SmallFontToHTML.table);
  }

}
