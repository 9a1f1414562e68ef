package com.ti.eps.calc.ti73;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DeviceFileImpl;
import com.ti.eps.calc.dbus.DeviceString;
import com.ti.eps.calc.z80.Z80DeviceFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class Ti73DeviceFile extends Z80DeviceFile {
  private final static int MAX_EQUATIONS = 0x04;

  /**
   * Eleven-byte signature that is both written to new files and checked when files are read.
   */
  public static final byte[] validHeader73 = {
    (byte)'*',
    (byte)'*',
    (byte)'T',
    (byte)'I',
    (byte)'7',
    (byte)'3',
    (byte)'*',
    (byte)'*',
    (byte)0x1A,
    (byte)0x0A,
    (byte)0x00
  };

  public Ti73DeviceFile(DBUSDataType type){
    super(type);
  }

  public Ti73DeviceFile(File varFile) throws IOException{
    super(varFile);
  }

  public Ti73DeviceFile(InputStream is) throws IOException{
    super(is);
  }

  @Override
  protected boolean verifyHeader(byte[] header) {
    return DeviceFileImpl.isValidHeader(ByteBuffer.wrap(header), validHeader73);
  }

  @Override
  protected byte[] getFileHeader(){
    return validHeader73;
  }

  @Override
  public DBUSDeviceCode getDeviceCode(){
    return Ti73Constants.UNIT_CODE;
  }

  @Override
  protected void setName(byte[] data) {
    setName(new Ti73TokenString(data));
  }

  /**
   * The TI-73 has weird conventions when it comes to names.
   * A name with "C" in front signals that the chosen storage
   * type is CONSTANT. In this case, we must change the data
   * type to be constant.
   */
  @Override
  public void setName(DeviceString name){
    // If it's an equation AND has a CONST name
    if( "Equation".equals(getDataType().getName()) &&
        name.toString().startsWith("C") ){
      setDataType(Ti73Constants.DATA_TYPE_CONSTANT);
    }
    super.setName(name);
  }

  /**
   * Names an equation by its 0 based id. The name is built as a
   * token string and passed to setName(DeviceString), so any change
   * there also affects this method.
   */
  @Override
  public void setName(int id) {
    if( getDataType().getName().equals("Equation") ){
      // Accepts ids 0 through MAX_EQUATIONS inclusive, that is five ids, producing names Y_1_ to
      // Y_5_.
      if( id < 0 || id > MAX_EQUATIONS ){
        throw new IllegalArgumentException("Valid equation ids are 0 to " + MAX_EQUATIONS);
      }
      String name = "Y_" + (id + 1) + "_"; // 0 based to 1 based
      setName(TiCalc.newTokenString(getDeviceCode(), name)); // call overriden setName
    } else{
      throw new IllegalArgumentException("Unsupported datatype [" +
          getDataType() + "] for this method");
    }
  }
}
