/*
 * Pairs a poll's data with whether it was run as a numeric poll.
 */
package com.ti.eps.nav.host.model.quickpoll;

public class QuickPollHistory {
	
	public boolean isNumeric;
	public QuickPollData data;
	
	public QuickPollHistory(QuickPollData qpData, boolean numeric) {
		data = qpData;
		isNumeric = numeric;
	}
	
}
