/*
 * Maps a data-type name to a numeric code and to a file extension through two static maps. A code
 * is mapped back to its name by scanning the code map; only the expression list type is
 * registered.
 */
package com.ti.eps.nav.host.model.device;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TI68KDataType {

	public static final String EXPRESSION_LIST = "ExpressionList";
	
	/**
	 * A name without an entry makes get return null, and unboxing that throws
	 * NullPointerException.
	 */
	public static int getCode(final String str) {
		return ((Integer) codeMap.get(str)).intValue();
	}
	
	public static String getExtension(final String str) {
		return (String) extMap.get(str);
	}
	
	/**
	 * Checks membership first, so an unknown code throws IllegalArgumentException before the
	 * linear scan.
	 */
	public static String getType(final int code) {

		if(!codeMap.containsValue(new Integer(code))) {
			throw new IllegalArgumentException("Invalid TI68KDataType code: " + code);
		}
		
		for(Iterator i = codeMap.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			
			if(code == ((Integer) entry.getValue()).intValue()) {
				return (String) entry.getKey();
			}
		}
		
		return null;
	}
	
	/**
	 * Chains both lookups: code 4 gives "ExpressionList", which gives "89L".
	 */
	public static String getExtensionForCode(final int code) {
		return getExtension(getType(code));
	}
	
	/**
	 * Initialized at its declaration, which comes before the static block, so the map already
	 * exists when fillCodeMap runs.
	 */
	private static final Map codeMap = new HashMap();
	private static final Map extMap;
	
	
	static {
		
		fillCodeMap();
		
		extMap = new HashMap();
		fillExtMap();
	}
	
	
	private static void fillCodeMap() {
		codeMap.put(EXPRESSION_LIST, new Integer(4));
	}
	
	
	private static void fillExtMap() {
		extMap.put(EXPRESSION_LIST, "89L");
	}
}
