/*
 * Reader that widens each byte of an InputStream to a char of the same 0 to 255 value without
 * charset decoding, so the parser in Equation sees one char per byte; ready always reports false
 * and close closes the stream.
 */
package com.ti.eps.calc.ti73.math.equation;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

public class BinaryStreamReader extends Reader
{
  InputStream is;

  public BinaryStreamReader(InputStream is)
  {
    super(is);
    this.is = is;
  }

  public int read() throws IOException
  {
    return is.read();
  }

  public int read(char[] chars, int i, int i1) throws IOException
  {
    // Sized like chars rather than i1 so the same offset i indexes both arrays.
    byte[] bytes = new byte[chars.length];
    int r = is.read(bytes, i, i1);
    if (r != -1)
    {
      // each byte maps directly to one char
      for (int x = i; x < i + r; x++)
      {
        chars[x] = (char) (bytes[x] & 0xff);
      }
    }

    return r;
  }

  public boolean ready() throws IOException
  {
    return false;
  }

  public void close() throws IOException
  {
    is.close();
  }
}
