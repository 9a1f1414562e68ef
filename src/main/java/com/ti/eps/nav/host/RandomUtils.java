package com.ti.eps.nav.host;

import java.util.Random;

/**
 * Random names, e.g. for the program's temporary folder.
 */
final class RandomUtils {
	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final Random RANDOM = new Random();

	private RandomUtils() {
	}

	/**
	 * A string of length letters and digits, usable in a file name.
	 */
	static String generateRandomString(int length) {
		StringBuilder b = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// Each place has 36 symbols, so length 8 gives 36^8, about 2.8 trillion names.
			b.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return b.toString();
	}
}
