package com.ti.eps.nav.host;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static utilities for locating messages in a key-described resource bundle.  
 * For example, instead of hard-coding a message in your code, you use the 
 * methods here to look up that message based on a key. This makes I18N/L10N
 * easier, and avoids string duplication. 
 * @see {@link java.util.Locale}
 * @see {@link java.util.ResourceBundle}
 */
public final class MessageUtils {
	
	private static final Logger log = Logger.getLogger("msgUtils");
	
	// embedded key pattern token: resources can include key references to other 
	// resources embedded in them surrounded by "%%"
	// e.g., %%title_key%%
	// lookupMessage will resolve embedded key 
	// references automatically
	
	private static final String KEY_PATTERN_TOKEN = "%%";
	
	/*
	 * matches a key reference, e.g., %%key_name%%
	 */
	private static final Pattern KEY_PATTERN = Pattern.compile(KEY_PATTERN_TOKEN + ".*?" + KEY_PATTERN_TOKEN);
	
	/**
	 * Loaded lazily on first lookup; loadBundle may replace it at any time.
	 */
	private static ResourceBundle RES;
	
	/**
	 * if the message lookup fails, messages looked up for
	 * any entity via {@link MessageUtils} will be set to this default. 
	 */
	public static final String DEFAULT_MSG = "###";
	
	/**
	 * Default resource bundle name.
	 */
	public static final String DEFAULT_BUNDLE_NAME = "res.strings";
	
	/**
	 * (Re)load the bundle based on a full resource bundle name. 
	 * @see {@link java.util.ResourceBundle#getBundle(String)}
	 * @param name a fully qualified bundle name
	 */
	public static final void loadBundle (String name) { 
		RES = ResourceBundle.getBundle(name); 
	}
	
	/**
	 * See {@link ResourceBundle#getString(String)}.
	 * @param key
	 * @return the value associated to key in the underlying properties bundle.
	 */
	public static final String lookupMessage(String key) {
		// Loads the default bundle on first use; a missing bundle makes getBundle throw
		// MissingResourceException here, outside the try below.
		if (RES == null)
			loadBundle(DEFAULT_BUNDLE_NAME);
		
		Matcher m = null;
		String msg = DEFAULT_MSG;
		String nestedKey = null;
		
		try {
			// A missing key returns DEFAULT_MSG, and so does a missing nested key, which is
			// substituted in its place.
			msg = RES.getString(key);
			
			// if there's nested keys (embedded KEY_PATTERN reference) substitute 
			// them with the values they point to
			
            for (m = KEY_PATTERN.matcher(msg); m.find(); m = KEY_PATTERN.matcher(msg)) {
            	nestedKey = msg.substring(m.start() + KEY_PATTERN_TOKEN.length(), m.end() - KEY_PATTERN_TOKEN.length());
            	// quoteReplacement keeps $ and \ in the value from being read as group references.
            	msg = KEY_PATTERN.matcher(msg).replaceFirst(Matcher.quoteReplacement(lookupMessage(nestedKey)));
            }      
            
		} catch (MissingResourceException ex) {
			// no action, return default message defined above
		}
		
		return msg;		
	}

	/**
	 * Looks up the message for key using lookupMessage(key), and returns it's first character.
	 * If message is not found, 0 is returned.
	 * This method can be used to get keyboard mnemonic equivalents for buttons/menu items internationalized
	 * in special resource bundles.
	 * @param key
	 * @return message's first character as int
	 */
	public static int lookupMnemonic(String key) {
		String msg = lookupMessage(key);
		
		// message not found, return default mnemonic == NONE
		if(msg == null || msg == DEFAULT_MSG)
			return 0;
		
		// An empty message here would throw StringIndexOutOfBoundsException.
		return (int) msg.charAt(0);
	}



	/**
	 * See {@link MessageFormat#format(String, Object[])}.
	 * @param key
	 * @param args
	 * @return the key-looked up message, with any arguments
	 * formatted in-place.
	 */	
	public static String formatMessage(final String key, final Object ... args) {
		
		// double any single quotes in the message to escape them (per java.text.MessageFormat)
		return MessageFormat.format(lookupMessage(key).replaceAll("'", "''"), args);
	}
	
	private MessageUtils() { /* does nothing */ }
}
