/*
 * Encodes numbers into a 9-byte device format through one shared MathConverter instance, and
 * decodes by wrapping bytes in Z80Number. Encoding copies the number's Operand and writes sign
 * plus type in byte 0. It then writes either an offset exponent and 14 mantissa digits, or, for
 * device type 1 only, fraction digits, packed two decimal digits per byte into bytes 2 to 8.
 * Methods without a device type take it from the selected class period, using 0 when none is
 * selected.
 */
package com.ti.eps.calc.z80.math;

import com.ti.eps.calc.math.MathConverter;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.model.roster.ClassPeriod;

/**
 * Implementation of <code>MathConverter</code> that converts {@link Operand}s for Z80 devices.
 *
 */
public class Z80MathConverter implements MathConverter {
    private static MathConverter INSTANCE = new Z80MathConverter();

    public MathNumber mathNumberFromDevice(final byte[] b, final int offset) {
        return new Z80Number(b, offset);
    }

    public byte[] deviceFromMathNumber(MathNumber mathNumber) {
        ClassPeriod classPeriod = SelectionManager.getActivitySelectionManager().getSelectedClassPeriod();
        if (classPeriod == null) {
            return to83fp(mathNumber, 0);
        } else {
            return to83fp(mathNumber, classPeriod.getDeviceType());
        }
    }

    public byte[] deviceFromMathNumber(MathNumber mathNumber, int deviceType) {
        return to83fp(mathNumber, deviceType);
    }

    public byte[] deviceFromMathNumber(MathNumber mathNumber, final byte[] b, final int offset) {
        ClassPeriod classPeriod = SelectionManager.getActivitySelectionManager().getSelectedClassPeriod();
        if (classPeriod == null) {
            return to83fp(mathNumber, b, offset, 0);
        } else {
            return to83fp(mathNumber, b, offset, classPeriod.getDeviceType());
        }
    }

    public byte[] deviceFromMathNumber(MathNumber mathNumber, final byte[] b, final int offset, int deviceType) {
        return to83fp(mathNumber, b, offset, deviceType);
    }


    private Z80MathConverter() {
    }

    public static MathConverter getInstance() {
        return INSTANCE;
    }

    private static byte[] to83fp(MathNumber num, int deviceType) {
        return mathNumberTo83fp(num, deviceType);
    }

    /**
     * Inputs that are not a Z80Number are rebuilt from their text. Working on a copy of the
     * Operand keeps fracToDec from changing the caller's number.
     */
    private static byte[] mathNumberTo83fp(MathNumber num, int deviceType) {
        if (!(num instanceof Z80Number)) {
            num = new Z80Number(num.toString());
        }
        Z80Number number = (Z80Number) num;
        Operand operand = new Operand(number.getOperand());

        byte[] bytes = new byte[9];
        char[] mantissa = null;

        bytes[0] = (byte) (operand.sign + operand.type);
        String mantStr = null;

        // fractions are only written as such for device type 1
        if (!operand.isFrac() || deviceType != 1) {
            operand.fracToDec();
            // Written again because fracToDec turns a fraction into REAL, which changes the type
            // code.
            bytes[0] = (byte) (operand.sign + operand.type);
            // The exponent is stored offset by 0x80, so exp 1 becomes 0x81 and exp -2 becomes
            // 0x7E.
            bytes[1] = (byte) (0x80 + (byte) operand.exp);
            mantStr = Long.toString(operand.mant);
        } else {
            bytes[1] = 0x00;
            // Fraction digits fill exactly 14 places. Without a whole part they are 6 numerator
            // digits, 00, 4 denominator digits and 00. With one they are 3 whole digits, 0, 3
            // numerator digits, 0, then the denominator group, so 1 2/3 becomes 00100020000300.
            String denstr = fracMakeStr(operand.denominator, 4) + "00";
            if (operand.wholenum == 0) {
                mantStr = fracMakeStr(operand.numerator, 6) + "00" + denstr;
            } else {
                mantStr = fracMakeStr(operand.wholenum, 3) + "0"
                        + fracMakeStr(operand.numerator, 3) + "0"
                        + denstr;
            }
        }
        mantissa = mantStr.toCharArray();
        fillMantissa(mantissa, bytes);
        return bytes;
    }

    private static String fracMakeStr(final int value, final int length) {
        String val = Integer.toString(value);
        while (val.length() < length) {
            val = '0' + val;
        }
        return val;
    }

    private static byte[] to83fp(MathNumber num, final byte[] b, final int offset, int deviceType) {
        return mathNumberTo83fp(num, b, offset, deviceType);
    }

    /**
     * Writes the 9 encoded bytes into b starting at offset, so b needs offset + 9 slots, and
     * returns b.
     */
    private static byte[] mathNumberTo83fp(MathNumber num, final byte[] b, final int offset, int deviceType) {
        byte[] bytes = mathNumberTo83fp(num, deviceType);
        for (int i = 0; i < bytes.length; i++) {
            b[offset + i] = bytes[i];
        }
        return b;
    }

    /**
     * Skips points, pads the digits with '0' to 15 places and packs the first 14 as binary-coded
     * decimal, high nibble first, into bytes 2 to 8. Mantissa 12500000000000 gives 0x12, 0x50,
     * then zeros.
     */
    private static void fillMantissa(final char[] mantissa,
                                     final byte[] bytes) {
        char[] violaMant = new char[14 + 1];
        for (int i = 0; i < violaMant.length; i++) {
            violaMant[i] = '0';
        }

        int start = 0;
        int end = mantissa.length;
        int pos = 0;
        int mantEndPos = start + 14 + 1;
        for (int i = 0; i < end && pos < mantEndPos; i++) {
            if (mantissa[i] == '.') {
                continue;
            } else {
                violaMant[pos++] = mantissa[i];
            }
        }
        int index = 0;
        for (int i = 2; i < 9; i++) {
            bytes[i] = (byte) ((byte) (16 * Character.digit(violaMant[index++], 10))
                    + (byte) Character.digit(violaMant[index++], 10));
        }
    }
}
