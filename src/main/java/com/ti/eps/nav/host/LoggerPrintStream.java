package com.ti.eps.nav.host;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A print stream that hands each line printed to it to the logger of the given name at the given
 * level; LoggerUtils puts it in place of System.out and System.err.
 */
public class LoggerPrintStream extends PrintStream {

	public LoggerPrintStream(String name, Level level) {
		// Auto-flush is on, but LineLogger logs only at '\n', so text without a line end stays
		// buffered.
		super(new LineLogger(Logger.getLogger(name), level), true);
	}

	/** Collects bytes up to each line end and logs the line. */
	private static class LineLogger extends OutputStream {
		private final Logger logger;
		private final Level level;
		private final ByteArrayOutputStream line = new ByteArrayOutputStream();

		LineLogger(Logger logger, Level level) {
			this.logger = logger;
			this.level = level;
		}

		@Override
		public synchronized void write(int b) {
			// \r is dropped, so a CRLF line logs once without a trailing \r; the line is decoded
			// with the default charset.
			if (b == '\n') {
				logger.log(level, line.toString());
				line.reset();
			} else if (b != '\r') {
				line.write(b);
			}
		}
	}
}
