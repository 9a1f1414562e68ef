package com.ti.eps.calc.ti73;

import com.ti.eps.calc.dbus.DBUSCommand;
import com.ti.eps.calc.dbus.DBUSController;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DBUSPacketFactory;
import com.ti.eps.calc.dbus.DBUSPacketIOStream;
import com.ti.eps.calc.dbus.DeviceFile;
import com.ti.eps.calc.dbus.DeviceFileImpl;
import com.ti.eps.calc.dbus.FontString;
import com.ti.eps.calc.dbus.TokenString;
import com.ti.eps.calc.math.equation.EquationHandler;
import com.ti.eps.calc.ti73.math.equation.Equation;
import com.ti.eps.calc.z80.Z80DBUSDeviceHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Concrete implementation of DBUSDeviceHandler. This is what serves up most of the device dependent behavior like the
 * text encoding, parsing and creating of tokens and files etc. etc.
 *
 */
public class Ti73DBUSDeviceHandler extends Z80DBUSDeviceHandler {

  private DBUSPacketFactory packetFactory = new Ti73DBUSPacketFactory();

  private final int SpaceToken = 0x29;

  private static final byte TVARLST = 0x5D;

  /**
   * Returns the TI-73 unit code.
   */
  @Override
  public DBUSDeviceCode getDeviceCode() {
    return Ti73Constants.UNIT_CODE;
  }

  @Override
  public DBUSPacketFactory getPacketFactory() {
    return packetFactory;
  }

  /**
   * These commands have checksums that are actually packet lengths.
   *
   * @param command the <code>DBUSCommand</code> for which to check
   */
  @Override
  protected boolean lengthIsPayload(DBUSCommand command) {
    return DBUSCommand.ACK.equals(command) || DBUSCommand.DONE.equals(command) || DBUSCommand.CHK.equals(command) || DBUSCommand.RDY.equals(command);
  }

  /**
   * Initiates a connection with a Ti73 calculator.
   */
  @Override
  public DBUSController getDBUSController(DBUSPacketIOStream ios) {
    return new Ti73DBUSController(ios, this);
  }

  /**
   * Ti73 specific implementation of newTokenString(DataType type, String name).
   *
   * @param type <code>DataType</code> of the variable.
   * @param name Name of the variable.
   */
  @Override
  public TokenString newTokenString(DBUSDataType type, String name) {
    TokenString ts;
    // Type names are compared as plain strings, so a renamed data type silently falls through to
    // the superclass handling.
    if(type.getName().equals("Real List")) {
      // List names are built byte by byte here rather than through the token tables, so the result
      // starts with the list prefix byte.
      ts = newTokenString(tokenizeListName(name));
    } else if(type.getName().equals("String")) {
      ts = newTokenString(name);
    } else {
      ts = super.newTokenString(type, name);
    }
    return ts;
  }

  @Override
  public TokenString newTokenString(byte[] ts) {
    return new Ti73TokenString(ts);
  }

  @Override
  public TokenString newTokenString(ByteBuffer ts) {
    return new Ti73TokenString(ts);
  }

  @Override
  public byte[] removeLeadingSpaceTokens(byte[] ts) {
    // Input shorter than two bytes is returned as is, whatever its content.
    int tokenLength = ts.length;

    // handle 1 char sized tokens
    if(tokenLength < 2) {
      return ts;
    }

    int k = 0;
    // Counts leading 0x29 bytes; the bound check comes first so an all-space array never reads
    // past its end.
    while(k < tokenLength && ts[k] == SpaceToken) {
      k++;
    }

    // if all spaces or no leading spaces return the ts
    if(k == tokenLength || k == 0) {
      return ts;
    }

    // Example: {0x29, 0x29, 0x41} gives k = 2 and a one-byte result {0x41}.
    byte[] temp = new byte[tokenLength - k];

    for(int i = 0, p = k, length = tokenLength - k; i < length; i++) {
      temp[i] = ts[p++];
    }

    return temp;
  }

  /**
   * Returns a Ti73TokenString.
   */
  @Override
  public TokenString newTokenString(String name) {
    return new Ti73TokenString(name);
  }

  @Override
  public FontString newFontString(byte[] data) {
    return new Ti73LFontString(data);
  }

  @Override
  public FontString newFontString(ByteBuffer data) {
    return new Ti73LFontString(data);
  }

  @Override
  public FontString newFontString(String data) {
    return new Ti73LFontString(data);
  }

  /**
   * Return a new TI-73-specific DeviceFileImpl.
   */
  @Override
  public DeviceFile newDeviceFile(DBUSDataType type) {
    return new Ti73DeviceFile(type);
  }

  /**
   * Returns a Ti73DeviceFile loaded from the specified vari file.
   */
  @Override
  public DeviceFile parseDeviceFile(File file) throws IOException {
    return new Ti73DeviceFile(file);
  }

  /**
   * Returns a Ti73DeviceFile loaded from the specified file stream.
   */
  @Override
  public DeviceFile parseDeviceFile(InputStream stream) throws IOException {
    return new Ti73DeviceFile(stream);
  }

  @Override
  public boolean isValidHeader(ByteBuffer header) {
    return DeviceFileImpl.isValidHeader(header, Ti73DeviceFile.validHeader73);
  }

  /**
   * Return a new TI-73 equation handler.
   */
  @Override
  public EquationHandler newEquationHandler(InputStream in) {
    return new Equation(in);
  }

  /**
   * Converts a list name to its token bytes: a 0x5D prefix followed by either a list number (1 to
   * 6) or the name's characters.
   */
  private static byte[] tokenizeListName(String name) {
    if(!name.matches("L_[1-6]_")) {
      validateListName(name);
    }

    // An empty name becomes the single byte 0 with no list prefix.
    if(name.equals("")) {
      return new byte[] {
          0
      };
    } else if(name.equals("L1") || name.equals("L_1_")) {
      return new byte[] {
          TVARLST, (byte)0x01
      };
    } else if(name.equals("L2") || name.equals("L_2_")) {
      return new byte[] {
          TVARLST, (byte)0x02
      };
    } else if(name.equals("L3") || name.equals("L_3_")) {
      return new byte[] {
          TVARLST, (byte)0x03
      };
    } else if(name.equals("L4") || name.equals("L_4_")) {
      return new byte[] {
          TVARLST, (byte)0x04
      };
    } else if(name.equals("L5") || name.equals("L_5_")) {
      return new byte[] {
          TVARLST, (byte)0x05
      };
    } else if(name.equals("L6") || name.equals("L_6_")) {
      return new byte[] {
          TVARLST, (byte)0x06
      };
    } else {
      // One prefix byte plus one byte per character; example "AB" gives {0x5D, 0x41, 0x42}.
      byte[] toks = new byte[name.length() + 1];
      toks[0] = TVARLST;

      for(int i = 0; i < name.length(); i++) {
        if(Character.isDigit(name.charAt(i))) {
          // Subtracting '0' then adding 0x30 leaves an ASCII digit unchanged, so "7" becomes 0x37.
          toks[i + 1] = (byte)(((byte)name.charAt(i)) - ((byte)("0".charAt(0))) + 0x30);
        } else if(Character.isLetter(name.charAt(i))) {
          // Letters are upper-cased first, so "a" and "A" both become 0x41.
          toks[i + 1] = (byte)(((byte)(name.toUpperCase().charAt(i))) - ((byte)("A".charAt(0))) + 0x41);
        } else {
          // Any character that is neither a digit nor a letter aborts the whole name.
          throw new RuntimeException("Unsupported character:" + Integer.toHexString((int)name.charAt(i)));
        }
      }
      return toks;
    }
  }
}
