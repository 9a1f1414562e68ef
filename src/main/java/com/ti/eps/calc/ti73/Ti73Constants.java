/*
 * Declares the byte values, device codes, hardware revision labels and data types used to talk to
 * this calculator over DBUS, plus memory and name size limits. The device codes and data types are
 * registered with DBUSDeviceCode and DBUSDataType as the class initializes, in declaration order.
 * Each data type is registered under UNIT_CODE with a type byte, a file extension and a display
 * name. Ti73DBUSController reads SECTOR_SIZE and APP_SLOT_SIZE to size its header-only app
 * transfer.
 */
package com.ti.eps.calc.ti73;

import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.HardwareRevision;

import java.nio.ByteOrder;

public class Ti73Constants
{
    /**
     * Byte order declared for this unit: little-endian, least significant byte first.
     */
    public static final ByteOrder BYTE_ORDER = ByteOrder.LITTLE_ENDIAN;
    /**
     * Raw device code bytes for the unit and the host side; they are wrapped and registered as
     * UNIT_CODE and PC_CODE just below.
     */
    public static final byte UNIT_CODE_VALUE = 0x74;
    public static final byte PC_CODE_VALUE = 0x07;
    public static final DBUSDeviceCode UNIT_CODE = DBUSDeviceCode.registerCode(
        UNIT_CODE_VALUE, "TI-73 Explorer\u2122 Family");

    public static final DBUSDeviceCode PC_CODE =
        DBUSDeviceCode.registerCode(PC_CODE_VALUE,"PC To TI-73");

    /**
     * HW_TI73 and HW_TI73_UNKNOWN differ only in their label text.
     */
    public static final HardwareRevision HW_TI73 =
        new HardwareRevision("TI-73 Explorer\u2122");

    public static final HardwareRevision HW_TI73_UNKNOWN =
        new HardwareRevision("TI-73 Explorer\u2122 Family Product");

    
    
    /**
     * Real numbers and the four fraction types below all share the 73n extension while keeping
     * distinct type codes.
     */
    public static final byte DATA_TYPE_CODE_REAL                       = 0x00;
    public static final DBUSDataType DATA_TYPE_REAL = DBUSDataType.registerType
        (UNIT_CODE, DATA_TYPE_CODE_REAL, "73n","Real Number");

    public static final byte DATA_TYPE_CODE_REAL_LIST                  = 0x01;
    public static final DBUSDataType DATA_TYPE_REAL_LIST = DBUSDataType.registerType(UNIT_CODE,
        DATA_TYPE_CODE_REAL_LIST, "73l","Real List");

    public static final byte DATA_TYPE_CODE_EQUATION                   = 0x03;
    /**
     * Equation is the only registration in this class that passes a fifth argument, 4.
     */
    public static final DBUSDataType DATA_TYPE_EQUATION = DBUSDataType.registerType
        (UNIT_CODE, DATA_TYPE_CODE_EQUATION,"73y","Equation",4);

    /**
     * Constant is registered with the equation's type code 0x03 and differs from it only in
     * extension and display name.
     */
    public static final DBUSDataType DATA_TYPE_CONSTANT = DBUSDataType.registerType(UNIT_CODE,
        DATA_TYPE_CODE_EQUATION, "73c","Constant");
    
    public static final byte DATA_TYPE_CODE_STRING                     = 0x04;
    public static final DBUSDataType DATA_TYPE_STRING = DBUSDataType.registerType
        (UNIT_CODE, DATA_TYPE_CODE_STRING, "73s","String");

    public static final byte DATA_TYPE_CODE_PROGRAM                    = 0x05;
    public static final DBUSDataType DATA_TYPE_PROGRAM = DBUSDataType.registerType(UNIT_CODE,
        DATA_TYPE_CODE_PROGRAM, "73p","Program");

    /**
     * Protected program shares the 73p extension with program but has its own type code.
     */
    public static final byte DATA_TYPE_CODE_PROTECTED_PROGRAM          = 0x06;
    public static final DBUSDataType DATA_TYPE_PROTECTED_PROGRAM = DBUSDataType.registerType
        (UNIT_CODE, DATA_TYPE_CODE_PROTECTED_PROGRAM, "73p","Protect Program");

    public static final byte DATA_TYPE_CODE_PICTURE                    = 0x07;
    public static final DBUSDataType DATA_TYPE_PICTURE = DBUSDataType.registerType(UNIT_CODE,
        DATA_TYPE_CODE_PICTURE, "73i","Picture");

    public static final byte DATA_TYPE_CODE_STRING_LIST                = 0x0D;
    /**
     * Categorical list shares the 73l extension with the real list.
     */
    public static final DBUSDataType DATA_TYPE_STRING_LIST = DBUSDataType.registerType(UNIT_CODE,
        DATA_TYPE_CODE_STRING_LIST, "73l","Categorical List");

    public static final byte DATA_TYPE_CODE_WINDOW_RANGE               = 0x0F;
    public static final DBUSDataType DATA_TYPE_WINDOW_RANGE = DBUSDataType.registerType
        (UNIT_CODE, DATA_TYPE_CODE_WINDOW_RANGE, "73w","Window Range");

    public static final byte DATA_TYPE_CODE_TABLE_SETUP                = 0x11;
    public static final DBUSDataType DATA_TYPE_TABLE_SETUP = DBUSDataType.registerType
        (UNIT_CODE, DATA_TYPE_CODE_TABLE_SETUP, "73t","Table Setup");

    public static final byte DATA_TYPE_CODE_REDUCED_SIMPLE_FRACTION    = 0x14;
    public static final DBUSDataType DATA_TYPE_REDUCED_SIMPLE_FRACTION = DBUSDataType.registerType
        (UNIT_CODE, DATA_TYPE_CODE_REDUCED_SIMPLE_FRACTION,"73n","Reduced Simple Fraction");

    public static final byte DATA_TYPE_CODE_REDUCED_MIXED_FRACTION     = 0x15;
    public static final DBUSDataType DATA_TYPE_REDUCTED_MIXED_FRACTION = DBUSDataType.registerType
        (UNIT_CODE, DATA_TYPE_CODE_REDUCED_MIXED_FRACTION,"73n","Reduced Mixed Fraction");

    public static final byte DATA_TYPE_CODE_UNREDUCED_SIMPLE_FRACTION  = 0x16;
    public static final DBUSDataType DATA_TYPE_UNREDUCED_SIMPLE_FRACTION = DBUSDataType.registerType
        (UNIT_CODE, DATA_TYPE_CODE_UNREDUCED_SIMPLE_FRACTION,"73n","Unreduced Simple Fraction");

    public static final byte DATA_TYPE_CODE_UNREDUCED_MIXED_FRACTION   = 0x17;
    public static final DBUSDataType DATA_TYPE_UNREDUCED_MIXED_FRACTION = DBUSDataType.registerType
        (UNIT_CODE, DATA_TYPE_CODE_UNREDUCED_MIXED_FRACTION,"73n","Unreduced Mixed Fraction");

    public static final byte DATA_TYPE_CODE_DIRECTORY                  = 0x19;
    /**
     * Directory listing uses code 0x19 and a null extension, the same code and null extension as
     * AppObject further down.
     */
    public static final DBUSDataType DATA_TYPE_DIRECTORY = DBUSDataType.registerType(UNIT_CODE,
        DATA_TYPE_CODE_DIRECTORY,null,"Directory Listing");

    public static final byte DATA_TYPE_CODE_APPVAR                     = 0x1A;
    public static final DBUSDataType DATA_TYPE_APPVAR = DBUSDataType.registerType(UNIT_CODE,
        DATA_TYPE_CODE_APPVAR, "73v","Application Variable");

    public static final byte DATA_TYPE_CODE_BASE_CODE                  = 0x23;
    public static final DBUSDataType DATA_TYPE_BASE_CODE = DBUSDataType.registerType(UNIT_CODE,
        DATA_TYPE_CODE_BASE_CODE,"73u","Base Code");

    public static final byte DATA_TYPE_CODE_FLASHAPP                   = 0x24;
    public static final DBUSDataType DATA_TYPE_FLASHAPP = DBUSDataType.registerType(UNIT_CODE,
        DATA_TYPE_CODE_FLASHAPP,"73k","Flash Application");

    /**
     * Is an app object.
     */
    public static final byte DATA_TYPE_CODE_FLASHAPP_INTERNAL          = 0x19;
    public static final DBUSDataType DATA_TYPE_FLASHAPP_INTERNAL = DBUSDataType.registerType
        (UNIT_CODE, DATA_TYPE_CODE_FLASHAPP_INTERNAL,null,"AppObject");

    /**
     * APP_SLOT_SIZE is 16384 bytes (0x4000); Ti73DBUSController passes it together with
     * SECTOR_SIZE in its flash-app request to send.
     */
    public static final int APP_SLOT_SIZE = 16384;
    /**
     * Ti73DBUSController makes its fake app header exactly SECTOR_SIZE bytes, which is 128.
     */
    public static final int SECTOR_SIZE = 128;
    /**
     * Eight, the limit held for program names.
     */
    public static final int MAX_PROGRAM_NAME_LEN = 8;
}
