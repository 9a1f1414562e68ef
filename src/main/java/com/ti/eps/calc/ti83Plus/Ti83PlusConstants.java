package com.ti.eps.calc.ti83Plus;

import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.HardwareRevision;

import java.nio.ByteOrder;

/** Device related Constants for TI83+ calculator */
public class Ti83PlusConstants {
  /** Byte ordering */
  public static final ByteOrder BYTE_ORDER = ByteOrder.LITTLE_ENDIAN;

  // Device Codes
  /** Device Code for All TI83+ Family Products */
  public static final byte UNIT_CODE_VALUE = 0x73;
  
  /** Reserved Code Value*/
  public static final byte PC_CODE_VALUE = 0x23;
  
  /** Device Code for All TI83+ Family Products */
  public static final DBUSDeviceCode UNIT_CODE;
  
  /** Reserved Code Constant*/
  public static final DBUSDeviceCode PC_CODE;
  
  // Hardware Revisions
  /** Hardware Revision for TI-83 Plus */
  public static final HardwareRevision HW_TI83PLUS = new HardwareRevision("TI-83 Plus");

  /** Hardware Revision for TI-83 Plus Silver Edition */
  public static final HardwareRevision HW_TI83PLUS_SILVER = new HardwareRevision(
    "TI-83 Plus Silver Edition");

  /** Hardware Revision for TI-84 Plus */
  public static final HardwareRevision HW_TI84PLUS = new HardwareRevision("TI-84 Plus");

  /** Hardware Revision for TI-84 Plus Silver Edition */
  public static final HardwareRevision HW_TI84PLUS_SILVER = new HardwareRevision(
    "TI-84 Plus Silver Edition");

  /** Generic Hardware Revision for TI-83 Family Products */
  public static final HardwareRevision HW_TI83PLUS_UNKNOWN = new HardwareRevision(
    "TI-83 Family Product");

  // Data Types
  /** REAL Data Type Code */
  public static final byte DATA_TYPE_CODE_REAL = 0x00;

  /** REAL DATA TYPE CONSTANT */
  public static final DBUSDataType DATA_TYPE_REAL;

  /** REAL LIST Data Type Code */
  public static final byte DATA_TYPE_CODE_REAL_LIST = 0x01;

  /** REAL LIST Data Type Constant */
  public static final DBUSDataType DATA_TYPE_REAL_LIST;

  /** MATRIX Data Type Code */
  public static final byte DATA_TYPE_CODE_MATRIX = 0x02;

  /** MATRIX Data Type Constant */
  public static final DBUSDataType DATA_TYPE_MATRIX;

  /** EQUATION Data Type Code */
  public static final byte DATA_TYPE_CODE_EQUATION = 0x03;

  /** EQUATION Data Type Constant */
  public static final DBUSDataType DATA_TYPE_EQUATION;

  /** STRING Data Type Code */
  public static final byte DATA_TYPE_CODE_STRING = 0x04;

  /** STRING Data Type Constant */
  public static final DBUSDataType DATA_TYPE_STRING;

  /** PROGRAM Data Type Code */
  public static final byte DATA_TYPE_CODE_PROGRAM = 0x05;

  /** PROGRAM Data Type Constant */
  public static final DBUSDataType DATA_TYPE_PROGRAM;

  /** Protected PROGRAM Data Type Code */
  public static final byte DATA_TYPE_CODE_PROTECTED_PROGRAM = 0x06;

  /** Protected PROGRAM Data Type Constant */
  public static final DBUSDataType DATA_TYPE_PROTECTED_PROGRAM;

  /** PICTURE Data Type Code */
  public static final byte DATA_TYPE_CODE_PICTURE = 0x07;

  /** PICTURE Data Type Constant */
  public static final DBUSDataType DATA_TYPE_PICTURE;

  /** GDB Data Type Code */
  public static final byte DATA_TYPE_CODE_GRAPH_DATABASE = 0x08;

  /** GDB Data Type Constant */
  public static final DBUSDataType DATA_TYPE_GRAPH_DATABASE;

  /** COMPLEX NUMBER Data Type Code */
  public static final byte DATA_TYPE_CODE_COMPLEX_NUMBER = 0x0C;

  /** COMPLEX NUMBER Data Type Constant */
  public static final DBUSDataType DATA_TYPE_COMPLEX_NUMBER;

  /** COMPLEX NUMBER LIST Data Type Code */
  public static final byte DATA_TYPE_CODE_COMPLEX_LIST = 0x0D;

  /** COMPLEX NUMBER LIST Data Type Constant */
  public static final DBUSDataType DATA_TYPE_COMPLEX_LIST;

  /** WINDOW RANGE Data Type Code */
  public static final byte DATA_TYPE_CODE_WINDOW_RANGE = 0x0F;

  /** WINDOW RANGE Data Type Constant */
  public static final DBUSDataType DATA_TYPE_WINDOW_RANGE;

  /** USER ZOOM Data Type Code */
  public static final byte DATA_TYPE_CODE_USER_ZOOM = 0x10;

  /** USER ZOOM Data Type Constant */
  public static final DBUSDataType DATA_TYPE_USER_ZOOM;

  /** TABLE SETUP Data Type Code */
  public static final byte DATA_TYPE_CODE_TABLE_SETUP = 0x11;

  /** TABLE SETUP Data Type Constant */
  public static final DBUSDataType DATA_TYPE_TABLE_SETUP;

  /** DIRECTORY/VVTABLE Data Type Code */
  public static final byte DATA_TYPE_CODE_DIRECTORY = 0x13;

  /** DIRECTORY/VVTABLE Data Type Constant */
  public static final DBUSDataType DATA_TYPE_DIRECTORY;

  /** APPLICATION VARIABLE Data Type Code */
  public static final byte DATA_TYPE_CODE_APPVAR = 0x15;

  /** APPLICATION VARIABLE AppVar Data Type Constant */
  public static final DBUSDataType DATA_TYPE_APPVAR;

  /** Base Code Data Type Code */
  public static final byte DATA_TYPE_CODE_BASE_CODE = 0x23;

  /** Base Code Data Type Constant */
  public static final DBUSDataType DATA_TYPE_BASE_CODE;
  
  /** FLASH APPLICATION Data Type Code */
  public static final byte DATA_TYPE_CODE_FLASHAPP = 0x24;

  /** FLASH APPLICATION Data Type Constant */
  public static final DBUSDataType DATA_TYPE_FLASHAPP;  
  
  /** FLASH APPLICATION internal Data Type Code */
  public static final byte DATA_TYPE_CODE_FLASHAPP_INTERNAL = 0x14;  
  
  /** FLASH APPLICATION internal Data Type Constant */
  public static final DBUSDataType DATA_TYPE_FLASHAPP_INTERNAL;  

  // OTHER CONSTANTS
  /** Size of each App slot */
  public static final int APP_SLOT_SIZE = 0x4000;

  /** The valid size for TI83+ flash sectors. */
  public static final int FLASHAPP_SECTOR_SIZE = 0x80;

  /** The valid size for TI83+ base code sectors. */
  public static final int BASECODE_SECTOR_SIZE = 0x100;

  // Register device codes and data types
  static {
    // UNIT_CODE must be registered before any data type below, since every registerType call takes
    // it as the owning device; moving these lines after the type registrations would pass a null
    // device code.
    UNIT_CODE = DBUSDeviceCode.registerCode(UNIT_CODE_VALUE, "TI-83 Plus / TI-84 Plus Family");
    PC_CODE = DBUSDeviceCode.registerCode(PC_CODE_VALUE, "PC To TI-83 Plus");
    
    // Registration happens once, when the class is first loaded, so the type constants exist only
    // after something touches Ti83PlusConstants; code that looks types up through DBUSDataType by
    // code alone will not find these until then.
    DATA_TYPE_REAL = DBUSDataType.registerType(UNIT_CODE, DATA_TYPE_CODE_REAL, "8xn",
      "Real Number");
    DATA_TYPE_REAL_LIST = DBUSDataType.registerType(UNIT_CODE, DATA_TYPE_CODE_REAL_LIST, "8xl",
      "Real List");
    DATA_TYPE_MATRIX = DBUSDataType.registerType(UNIT_CODE, DATA_TYPE_CODE_MATRIX, "8xm",
      "Real Matrix");
    // The only type registered with the extra argument 10; the other types use the shorter
    // overload.
    DATA_TYPE_EQUATION = DBUSDataType.registerType(UNIT_CODE, DATA_TYPE_CODE_EQUATION, "8xy",
      "Equation", 10);
    DATA_TYPE_STRING = DBUSDataType.registerType(UNIT_CODE, DATA_TYPE_CODE_STRING, "8xs", "String");
    DATA_TYPE_PROGRAM = DBUSDataType.registerType(UNIT_CODE, DATA_TYPE_CODE_PROGRAM, "8xp",
      "Program");
    // Shares the "8xp" extension with the plain program type, so the extension alone cannot tell a
    // protected program from an unprotected one; only the type code 0x06 versus 0x05 does.
    DATA_TYPE_PROTECTED_PROGRAM = DBUSDataType.registerType(UNIT_CODE,
      DATA_TYPE_CODE_PROTECTED_PROGRAM, "8xp", "Protect Program");
    DATA_TYPE_PICTURE = DBUSDataType.registerType(UNIT_CODE, DATA_TYPE_CODE_PICTURE, "8xi",
      "Picture");
    DATA_TYPE_GRAPH_DATABASE = DBUSDataType.registerType(UNIT_CODE,
      DATA_TYPE_CODE_GRAPH_DATABASE, "8xd", "Graph Database");
    DATA_TYPE_COMPLEX_NUMBER = DBUSDataType.registerType(UNIT_CODE,
      DATA_TYPE_CODE_COMPLEX_NUMBER, "8xc", "Complex Number");
    // Shares the "8xl" extension with the real list type; the type codes 0x01 and 0x0D are what
    // keep the two apart.
    DATA_TYPE_COMPLEX_LIST = DBUSDataType.registerType(UNIT_CODE, DATA_TYPE_CODE_COMPLEX_LIST,
      "8xl", "Complex List");
    DATA_TYPE_WINDOW_RANGE = DBUSDataType.registerType(UNIT_CODE,
      DATA_TYPE_CODE_WINDOW_RANGE, "8xw", "Window Range");
    DATA_TYPE_USER_ZOOM = DBUSDataType.registerType(UNIT_CODE, DATA_TYPE_CODE_USER_ZOOM, "8xz",
      "User Zoom Window");
    DATA_TYPE_TABLE_SETUP = DBUSDataType.registerType(UNIT_CODE, DATA_TYPE_CODE_TABLE_SETUP,
      "8xt", "Table Setup");
    // Registered with a null extension, so directory listings have no file form of their own; code
    // that builds a file name from the extension has to handle null here.
    DATA_TYPE_DIRECTORY = DBUSDataType.registerType(UNIT_CODE, DATA_TYPE_CODE_DIRECTORY, null,
      "Directory Listing");
    DATA_TYPE_APPVAR = DBUSDataType.registerType(UNIT_CODE, DATA_TYPE_CODE_APPVAR, "8xv",
      "Application Variable");
    DATA_TYPE_BASE_CODE = DBUSDataType.registerType(UNIT_CODE, DATA_TYPE_CODE_BASE_CODE,
      "8xu", "Base Code");
    DATA_TYPE_FLASHAPP = DBUSDataType
      .registerType(UNIT_CODE, DATA_TYPE_CODE_FLASHAPP, "8xk", "Flash Application");
    // Also has a null extension and a type code (0x14) distinct from the flash application type
    // (0x24), so the same kind of object is known by two codes depending on context.
    DATA_TYPE_FLASHAPP_INTERNAL = DBUSDataType
    .registerType(UNIT_CODE, DATA_TYPE_CODE_FLASHAPP_INTERNAL, null, "AppObject");
  }

}
