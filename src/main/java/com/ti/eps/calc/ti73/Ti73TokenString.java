package com.ti.eps.calc.ti73;

import com.ti.eps.calc.z80.Z80STokensAscii;
import com.ti.eps.calc.z80.Z80STokensAsciiSC;
import com.ti.eps.calc.z80.Z80STokensHTML;
import com.ti.eps.calc.z80.Z80STokensUnicode;
import com.ti.eps.calc.z80.Z80STokensUnicodeSC;
import com.ti.eps.calc.z80.Z80TokenString;

import java.nio.ByteBuffer;

/**
 * Implementation of the <code>Z80TokenString</code>. This methods handle the processing and conversions of
 * tokens from different charsets.
 */
public class Ti73TokenString extends Z80TokenString {
  /**
   * Unknown token
   */
  private final static int UNKNOWN_TOKEN = 0xAF;

  /**
   * Constructs an <code>Ti73TokenString</code> from an array of tokens.
   */
  public Ti73TokenString(byte data[]) {
    super(data);
  }

  /**
   * Constructs an <code>Ti73TokenString</code> from a <code>ByteBuffer</code> of tokens.
   */
  public Ti73TokenString(ByteBuffer data) {
    super(data);
  }

  /**
   * Constructs an <code>TokenString</code> from <code>String</code>.
   */
  public Ti73TokenString(String aString) {
    super(aString);
  }

  /**
   * Method used by the base class to convert a String into a token for this chipset.
   */
  @Override
  protected byte[] getTokens(String aString) {
    // Text that cannot be tokenized becomes UNKNOWN_TOKEN (0xAF).
    return stringToTokens(aString, 0, Ti73STok2Tok.stokens, UNKNOWN_TOKEN);
  }

  @Override
  public int length() {
    return getNumTokens(tokenBuffer, Ti73Tok2STok.tokens);
  }

  @Override
  public String toString() {
    // All text forms are trimmed, so leading and trailing spaces in the token data do not appear
    // in the result.
    return toString(tokenBuffer, Ti73Tok2STok.tokens, Ti73Tok2STok.secondByte, Z80STokensUnicode.stokens).trim();
  }

  @Override
  public String toStringSC() {
    return toString(tokenBuffer, Ti73Tok2STok.tokens, Ti73Tok2STok.secondByte, Z80STokensUnicodeSC.stokens).trim();
  }

  @Override
  public String toAscii() {
    return toString(tokenBuffer, Ti73Tok2STok.tokens, Ti73Tok2STok.secondByte, Z80STokensAscii.stokens).trim();
  }

  @Override
  public String toAsciiSC() {
    return toString(tokenBuffer, Ti73Tok2STok.tokens, Ti73Tok2STok.secondByte, Z80STokensAsciiSC.stokens).trim();
  }

  @Override
  public String toHtml() {
    return toString(tokenBuffer, Ti73Tok2STok.tokens, Ti73Tok2STok.secondByte, Z80STokensHTML.stokens).trim();
  }
}
