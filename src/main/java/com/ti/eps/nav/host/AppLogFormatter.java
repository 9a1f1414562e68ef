/*
 * Formats each log record as one line: the milliseconds since this class was loaded, zero-padded
 * to eight digits, then a short level code in angle brackets, the logger name in angle brackets,
 * the message and a CRLF, then any stack trace.
 */
package com.ti.eps.nav.host;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class AppLogFormatter extends Formatter {
    /**
     * Levels not in this map, such as ALL, OFF or custom levels, look up null and are printed as
     * the text null.
     */
    private static final Map LEVEL_STRINGS;

    private static final long INIT_MILLIS;
    static {
        LEVEL_STRINGS = new HashMap();
        LEVEL_STRINGS.put(Level.SEVERE, "E"); // short for error
        LEVEL_STRINGS.put(Level.WARNING, "W"); // short for warning
        LEVEL_STRINGS.put(Level.INFO, "I"); // short for information
        LEVEL_STRINGS.put(Level.CONFIG, "C"); // short for configuration
        LEVEL_STRINGS.put(Level.FINE, "D"); // short for debug 1
        LEVEL_STRINGS.put(Level.FINER, "DD"); // short for debug 2
        LEVEL_STRINGS.put(Level.FINEST, "DDD"); // short for debug 3

        INIT_MILLIS = System.currentTimeMillis();
    }

    private static final NumberFormat MILLIS_FMT = new DecimalFormat("00000000"); // 8-digits
    private StringBuffer buf = new StringBuffer();

    public AppLogFormatter() {
    }

    /**
     * Reuses the one buffer, cleared first. For example, a WARNING from logger app, 1234 ms after
     * load, gives 00001234 <W> <app> text. Values over eight digits print in full.
     */
    public String format(LogRecord record) {
        this.buf.setLength(0);

        long millis = record.getMillis();
        long dt = millis - INIT_MILLIS;
        this.buf.append(MILLIS_FMT.format(dt));
        this.buf.append(" <");
        this.buf.append((String) LEVEL_STRINGS.get(record.getLevel()));
        this.buf.append("> <");
        this.buf.append(record.getLoggerName());
        this.buf.append("> ");

        this.buf.append(formatMessage(record));
        this.buf.append("\r\n");

        processThrowable(this.buf, record.getThrown());

        return this.buf.toString();
    }

    /**
     * The stack trace is written after the message's CRLF, using the throwable's own
     * printStackTrace layout.
     */
    private void processThrowable(StringBuffer b, Throwable throwable) {
        if (throwable != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            pw.close();
            b.append(sw.getBuffer());
        }
    }
}
