/*
 * Pairs a display string with its token code. Equality needs equal codes and equal strings, where
 * a null string matches only null, and toString encodes the string, showing null as "null".
 */
package com.ti.eps.calc.z80;

import com.ti.util.StringUtil;

public class STok
{
  public String str;
  public int stoken;

  public boolean equals(Object o)
  {
    if (this == o)
      return true;

    STok c = (STok) o;

    if (this.stoken != c.stoken)
      return false;

    if (str == c.str)
      return true;

    if (str == null)
      return false;

    return str.equals(c.str);
  }

  public String toString()
  {
    return StringUtil.encodeString(String.valueOf(str));
  }

  public STok(String s, int stok)
  {
    str = s;
    stoken = stok;
  }
}
