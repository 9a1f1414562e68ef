/*
 * Records the moment of creation, orders instances by that time and prints it with one shared
 * short-date, medium-time format.
 */
package com.ti.eps.nav.host.model.quickpoll;

import java.text.DateFormat;
import java.util.Date;

public class PatDate {

	private Date timestamp;

	
	private static final DateFormat DATE_FORMAT = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
	
	public PatDate() {
		timestamp = new Date();
	}

	public int compareTo(PatDate d2) {
		return Long.compare(timestamp.getTime(), d2.timestamp.getTime());
	}
	
	public String toString() {
		return DATE_FORMAT.format(timestamp);
	}
	
}
