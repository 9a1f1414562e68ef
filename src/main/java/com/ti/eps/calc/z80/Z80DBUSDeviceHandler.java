/*
 * Gives a device handler its Z80 parts: numbers, math context, converter and equation handler all
 * come from the z80 math classes. newTokenString chooses an encoder from the data type's name and
 * passes the encoded variable-name bytes to the byte-array overload. Real list names are
 * validated, then encoded as a list type byte followed by either a built-in list index or one byte
 * per character. Application variable names are trimmed and encoded one byte per character, with
 * no type prefix.
 */
package com.ti.eps.calc.z80;

import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceHandlerImpl;
import com.ti.eps.calc.dbus.TokenString;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathConverter;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.math.equation.EquationHandler;
import com.ti.eps.calc.z80.math.Z80MathContext;
import com.ti.eps.calc.z80.math.Z80MathConverter;
import com.ti.eps.calc.z80.math.Z80Number;
import com.ti.eps.calc.z80.math.equation.Equation;

import java.io.InputStream;
import java.util.regex.Pattern;

public abstract class Z80DBUSDeviceHandler extends DBUSDeviceHandlerImpl
{
  public TokenString newTokenString(DBUSDataType type, final java.lang.String str)
  {
    // Dispatch compares the type's name string, so any type other than "Real List" or "Application
    // Variable" throws RuntimeException.
    if (type.getName().equals("Real List"))
      return newTokenString(tokenizeListName(str));
    else
      if (type.getName().equals("Application Variable"))
      return newTokenString(tokenizeAppVarName(str));
    else
      throw new RuntimeException("Unimplemented datatype:" + type.toString());
  }

  public EquationHandler newEquationHandler(InputStream is)
  {
    return new Equation(is);
  }

  public MathNumber newMathNumber(double d)
  {
    return new Z80Number(d);
  }

  public MathNumber newMathNumber(String str)
  {
    return new Z80Number(str);
  }

  public MathContext getMathContext()
  {
    return Z80MathContext.getInstance();
  }

  public MathConverter getMathConverter()
  {
    return Z80MathConverter.getInstance();
  }
  private static final int MAX_LIST_NAME_LENGTH = 5;

  /**
   * The length check runs before the pattern. A six-character name such as "ABCDEF" fails with the
   * length message before the pattern is tried.
   */
  protected static void validateListName(String varname)
  {
    if (varname.length() > MAX_LIST_NAME_LENGTH)
      throw new RuntimeException("Maximum length of list name is " + MAX_LIST_NAME_LENGTH);

    if (!LIST_NAME_PATTERN.matcher(varname).matches())
      throw new RuntimeException("Invalid List Name " + varname);
  }

  private static final byte TVARLST = 0x5d; // Real List Variable
  /**
   * The name must start with a letter or '(' and continue with letters, digits or '('. "LIST1"
   * matches and "1LIST" does not.
   */
  static Pattern LIST_NAME_PATTERN = Pattern.compile("[(\\p{Alpha}]+[(\\p{Alnum}]*");

  private static byte[] tokenizeListName(String varname)
  {
    // The underscore forms L_1_ to L_6_ would fail the pattern, so they skip validation and are
    // handled by the built-in branches below.
    if (!varname.matches("L_[1-6]_"))
      validateListName(varname);

    if (varname.equals(""))
      return new byte[] {0};
    else if (varname.equals("L1") || varname.equals("L_1_"))
      return new byte[] {TVARLST, 0};
    else if (varname.equals("L2") || varname.equals("L_2_"))
      return new byte[] {TVARLST, 1};
    else if (varname.equals("L3") || varname.equals("L_3_"))
      return new byte[] {TVARLST, 2};
    else if (varname.equals("L4") || varname.equals("L_4_"))
      return new byte[] {TVARLST, 3};
    else if (varname.equals("L5") || varname.equals("L_5_"))
      return new byte[] {TVARLST, 4};
    else if (varname.equals("L6") || varname.equals("L_6_"))
      return new byte[] {TVARLST, 5};
    else
    {
      // Set the data in the variable buffer.
      byte[] data = new byte[varname.length() + 1]; // type + name
      data[0] = TVARLST;
      // The output has one more byte than the name because the type byte comes first. Letters are
      // uppercased, so each byte ends up as the ASCII code of the uppercase letter or digit. For
      // example, "ab1" gives {0x5d, 0x41, 0x42, 0x31}.
      for (int i = 0; i < varname.length(); i++)
      {
        if (Character.isDigit(varname.charAt(i)))
          data[i + 1] = (byte) (((byte) varname.charAt(i) - (byte) "0".charAt(0)) + 0x30);
        else if (Character.isLetter(varname.charAt(i)))
          data[i + 1] = (byte) (((byte) varname.toUpperCase().charAt(i) - (byte) "A".charAt(0)) + 0x41);
        else
          throw new RuntimeException("Unsupported character:" + Integer.toHexString(varname.charAt(i)));
      }

      return data;
    }
  }

  /**
   * Trimming drops only outer spaces, and an inner space becomes 0x29. Digits and letters keep
   * their ASCII codes with case preserved, so "My A" gives {0x4d, 0x79, 0x29, 0x41}. Only the
   * brackets ( ) { } [ are accepted besides these; any other character throws RuntimeException.
   */
  public static byte[] tokenizeAppVarName(String varname)
  {
    varname = varname.trim();

    byte[] data = new byte[varname.length()];

    for (int i = 0; i < varname.length(); i++)
    {
      if (Character.isDigit(varname.charAt(i)))
        data[i] = (byte) (((byte) varname.charAt(i) - (byte) "0".charAt(0)) + 0x30);
      else if (Character.isUpperCase(varname.charAt(i)))
        data[i] = (byte) (((byte) varname.charAt(i) - (byte) "A".charAt(0)) + 0x41);
      else if (Character.isLowerCase(varname.charAt(i)))
        data[i] = (byte) (((byte) varname.charAt(i) - (byte) "a".charAt(0)) + 0x61);
      else if (" ".equals(varname.substring(i, i + 1)))
        data[i] = 0x29;
      else if ("(".equals(varname.substring(i, i + 1)))
        data[i] = 0x10;
      else if (")".equals(varname.substring(i, i + 1)))
        data[i] = 0x11;
      else if ("{".equals(varname.substring(i, i + 1)))
        data[i] = 0x7b;
      else if ("}".equals(varname.substring(i, i + 1)))
        data[i] = 0x7d;
      else if ("[".equals(varname.substring(i, i + 1)))
        data[i] = 0x5b;
      else
        throw new RuntimeException("Unsupported character");
    }

    return data;
  }
}
