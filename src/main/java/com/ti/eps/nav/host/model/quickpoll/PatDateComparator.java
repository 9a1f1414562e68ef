/*
 * Orders PatDate objects by time for raw Comparator use; any other type throws ClassCastException.
 */
package com.ti.eps.nav.host.model.quickpoll;

import java.util.Comparator;

public class PatDateComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		return ((PatDate) o1).compareTo((PatDate) o2);
	}

}
