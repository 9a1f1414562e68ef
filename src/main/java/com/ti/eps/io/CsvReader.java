package com.ti.eps.io;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVRecord;

/**
 * Reads comma separated records as spreadsheets write them: cells may be quoted with double
 * quotes, and a quoted cell may hold commas, line breaks and doubled quotes. Blank lines are
 * skipped.
 */
public class CsvReader {

    private final Reader reader;

    public CsvReader(Reader reader) {
        this.reader = reader;
    }

    /**
     * Reads the rest of the input.
     * @return a list with one ArrayList of cell strings per record
     */
    public List getAllRecords() throws IOException {
        // Reads the input to its end, so a second call finds nothing left.
        List records = new ArrayList();
        for (CSVRecord record : CSVFormat.DEFAULT.parse(reader)) {
            // Each record keeps its own length; shorter rows are not padded.
            ArrayList cells = new ArrayList(record.size());
            for (String cell : record) {
                cells.add(cell);
            }
            records.add(cells);
        }
        return records;
    }
}
