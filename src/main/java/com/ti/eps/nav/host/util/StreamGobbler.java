package com.ti.eps.nav.host.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads a launched program's output or error stream to its end, so the program never blocks on a
 * full pipe, and logs each line with the stream's type.
 */
public class StreamGobbler extends Thread {
	private static final Logger LOGGER = Logger.getLogger(StreamGobbler.class.getName());

	private final InputStream is;
	private final String type;

	public StreamGobbler(InputStream is, String type) {
		this.is = is;
		this.type = type;
	}

	@Override
	public void run() {
		// Decodes with the default charset. Closing the reader also closes the stream.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// Logged at FINE, so lines are still read but hidden at default log levels.
				LOGGER.fine(type + ">" + line);
			}
		} catch (IOException e) {
			// A read error is only logged, and the thread then ends.
			LOGGER.log(Level.FINE, type + ": stream closed", e);
		}
	}
}
