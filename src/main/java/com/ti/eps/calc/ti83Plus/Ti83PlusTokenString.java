/*
 * Holds a TI-83 Plus token byte string, built from raw bytes, a ByteBuffer or text, and renders it
 * through the inherited toString. Every renderer passes the same Ti83Tok2STok lookup tables and
 * differs only in the output table: Unicode, ASCII, their SC variants, or HTML. Text goes the
 * other way through Ti83PlusSTok2Tok. listAsciiToTokens rewrites list names L1 to L6 into their
 * underscore form before tokenizing.
 */
package com.ti.eps.calc.ti83Plus;

import com.ti.eps.calc.z80.Z80STokensAscii;
import com.ti.eps.calc.z80.Z80STokensAsciiSC;
import com.ti.eps.calc.z80.Z80STokensHTML;
import com.ti.eps.calc.z80.Z80STokensUnicode;
import com.ti.eps.calc.z80.Z80STokensUnicodeSC;
import com.ti.eps.calc.z80.Z80TokenString;

import java.nio.ByteBuffer;

public class Ti83PlusTokenString extends Z80TokenString
{
  public Ti83PlusTokenString(byte[] tokens)
  {
    super(tokens);
  }

  public Ti83PlusTokenString(ByteBuffer tokens)
  {
    super(tokens);
  }

  public Ti83PlusTokenString(String str)
  {
    super(str);
  }

  private static final int UNKNOWN_TOKEN = 0xaf;

  /**
   * Tokenizes the argument rather than this instance's buffer, so the result does not depend on
   * tokenBuffer.
   */
  public byte[] getTokens(String str)
  {
    return stringToTokens(str, 0, Ti83PlusSTok2Tok.stokens, UNKNOWN_TOKEN);
  }

  public int length()
  {
    return getNumTokens(tokenBuffer, Ti83Tok2STok.tokens);
  }

  public String toString()
  {
    String s = this.toString(tokenBuffer, Ti83Tok2STok.tokens, Ti83Tok2STok.secondByte, Z80STokensUnicode.stokens);
    // Leading and trailing whitespace is trimmed here, and in the other text renderers, but toHtml
    // returns its string untrimmed.
    return s.trim();
  }

  public String toStringSC()
  {
    String s = this.toString(tokenBuffer, Ti83Tok2STok.tokens, Ti83Tok2STok.secondByte, Z80STokensUnicodeSC.stokens);
    return s.trim();
  }

  public String toAscii()
  {
    String s = this.toString(tokenBuffer, Ti83Tok2STok.tokens, Ti83Tok2STok.secondByte, Z80STokensAscii.stokens);
    return s.trim();
  }

  public String toAsciiSC()
  {
    String s = this.toString(tokenBuffer, Ti83Tok2STok.tokens, Ti83Tok2STok.secondByte, Z80STokensAsciiSC.stokens);
    return s.trim();
  }

  public String toHtml()
  {
    return this.toString(tokenBuffer, Ti83Tok2STok.tokens, Ti83Tok2STok.secondByte, Z80STokensHTML.stokens);
  }

  public static Ti83PlusTokenString listAsciiToTokens(String varname)
  {
    // Matching is exact and case-sensitive. For example, "L3" becomes "L_3_", while "l3", "L7" or
    // "L 3" throw IllegalArgumentException.
    if (varname.equals("L1"))
    {
      varname = "L_1_";
    }
    else if (varname.equals("L2"))
    {
      varname = "L_2_";
    }
    else if (varname.equals("L3"))
    {
      varname = "L_3_";
    }
    else if (varname.equals("L4"))
    {
      varname = "L_4_";
    }
    else if (varname.equals("L5"))
    {
      varname = "L_5_";
    }
    else if (varname.equals("L6"))
    {
      varname = "L_6_";
    }
    else
    {
      throw new IllegalArgumentException("argument was not a valid list name " + varname);
    }

    return new Ti83PlusTokenString(varname);
  }
}
