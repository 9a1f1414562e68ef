package com.ti.util;

/**
 * String helpers for generated Java source.
 */
public final class StringUtil {
	private StringUtil() {
	}

	/**
	 * Escapes a string for a Java string literal: quote, backslash, tab, newline and carriage
	 * return get their escapes, other characters outside printable ASCII become \\uXXXX.
	 */
	public static String encodeString(String s) {
		// The extra 8 leaves room for a few escapes before the buffer grows.
		StringBuilder out = new StringBuilder(s.length() + 8);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"':
				out.append("\\\"");
				break;
			case '\\':
				out.append("\\\\");
				break;
			case '\t':
				out.append("\\t");
				break;
			case '\n':
				out.append("\\n");
				break;
			case '\r':
				out.append("\\r");
				break;
			default:
				// A char is at most 0xFFFF, so four hex digits always suffice. A surrogate pair
				// becomes two escapes.
				if (c < 0x20 || c > 0x7E) {
					String hex = Integer.toHexString(c).toUpperCase();
					out.append("\\u").append("0000".substring(hex.length())).append(hex);
				} else {
					out.append(c);
				}
			}
		}
		return out.toString();
	}
}
