package com.ti.eps.io;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CsvTest {

    @Test
    public void writerKeepsEachCellFreeOfSeparators() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CsvPrintWriter out = new CsvPrintWriter(bytes);
        // Covers a comma, quotes, a newline and carriage return, a percent sign, and an empty
        // cell.
        String[] cells = { "a,b", "say \"hi\"", "two\nlines\r", "100%", "", "plain" };
        out.printRow(cells);
        out.printCell(null);
        out.printCell(7);
        out.printRow();
        out.close();

        // Rows are split on the line separator, so an encoded cell must hold no raw line break.
        String[] rows = bytes.toString().split(System.lineSeparator());
        assertEquals(2, rows.length);
        // A limit of -1 keeps trailing empty cells.
        String[] parts = rows[0].split(",", -1);
        assertEquals(cells.length, parts.length);
        for (int i = 0; i < cells.length; i++) {
            assertEquals(cells[i], CsvPrintWriter.unencodeString(parts[i]));
        }
        // A null cell prints as empty, and printRow() with no arguments ends a row built cell by
        // cell.
        assertEquals(",7", rows[1]);
    }

    @Test
    public void readerTakesSpreadsheetQuotingAndSkipsBlankLines() throws Exception {
        // Covers a quoted comma, a doubled quote, a blank line that is skipped, a newline inside
        // quotes, and an LF-only line end.
        String csv = "First Name,Last Name,User Name\r\n"
                + "\"Smith, Jr.\",\"O\"\"Neil\",amy1\r\n"
                + "\r\n"
                + "\"two\nlines\",,bob2\n";
        List records = new CsvReader(new StringReader(csv)).getAllRecords();
        assertEquals(3, records.size());
        assertEquals(Arrays.asList("First Name", "Last Name", "User Name"), records.get(0));
        assertEquals(Arrays.asList("Smith, Jr.", "O\"Neil", "amy1"), records.get(1));
        assertEquals(Arrays.asList("two\nlines", "", "bob2"), records.get(2));
    }
}
