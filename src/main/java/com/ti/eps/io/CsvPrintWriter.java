package com.ti.eps.io;

import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Writes comma separated rows cell by cell. Each cell is encoded so that it holds no comma,
 * quote or line break (they and the escape character % are written as %XX, the character's hex
 * code), so a row splits back into its cells on every comma; unencodeString restores a cell.
 */
public class CsvPrintWriter extends PrintWriter {

    /**
     * % itself must be encoded, or a literal "%2C" in a cell would decode to a comma.
     */
    private static final String SPECIAL_CHARS = "%,\"\r\n";

    /**
     * True once a cell has been written on the current row.
     */
    private boolean inRow;

    public CsvPrintWriter(OutputStream out) {
        super(out);
    }

    public CsvPrintWriter(OutputStream out, boolean autoFlush) {
        super(out, autoFlush);
    }

    /**
     * Adds a cell to the current row; null is an empty cell.
     */
    public void printCell(Object value) {
        // A comma goes before every cell except the first of a row.
        if (inRow) {
            print(',');
        }
        print(encodeString(value == null ? "" : String.valueOf(value)));
        inRow = true;
    }

    /**
     * Ends the current row.
     */
    public void printRow() {
        println();
        inRow = false;
    }

    /**
     * Writes a whole row of cells.
     */
    public void printRow(String[] cells) {
        for (int i = 0; i < cells.length; i++) {
            printCell(cells[i]);
        }
        printRow();
    }

    public static String encodeString(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (SPECIAL_CHARS.indexOf(c) >= 0) {
                // forDigit gives lowercase, hence toUpperCase; every special character is below
                // 0x40, so two digits suffice: ',' gives "%2C" and '\n' gives "%0A".
                sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 0xF, 16)));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Reverses encodeString.
     */
    public static String unencodeString(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A % with fewer than two characters after it is kept as written; encodeString never
            // produces one.
            if (c == '%' && i + 2 < s.length()) {
                // Non-hex digits after % make parseInt throw NumberFormatException.
                sb.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
