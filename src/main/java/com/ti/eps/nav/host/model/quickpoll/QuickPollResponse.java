/*
 * Common base for poll answers: ties each answer to its person, its poll and the time it was
 * built, and orders answers by a string each subclass supplies.
 */
package com.ti.eps.nav.host.model.quickpoll;

import com.ti.eps.nav.host.model.roster.Person;

public abstract class QuickPollResponse implements Comparable<QuickPollResponse> {
	
		protected final Person person;
		protected final PatDate timestamp;
		protected final QuickPollData parent;

		protected QuickPollResponse (Person person, QuickPollData parent) {
			this.person = person;
			this.parent = parent;
			timestamp = new PatDate();
		}
	
		public Person getPerson () {
			return person;
		}
		
		public PatDate getTimestamp () {
			return timestamp;
		}

		private transient String formattedTimestamp;
		public String formatTimestamp() {
			// Formats on the first call and reuses the cached text after that.
			if(null == formattedTimestamp) {
				formattedTimestamp = 
					timestamp.toString();
			}
			return formattedTimestamp;
		}

		public abstract Object getResponse ();
		
		public abstract Object getResponseID ();

		public abstract Object getEvaluated ();
		
		protected abstract String comparableString ();

		public int compareTo (QuickPollResponse other) {
			// This is text order, so numeric strings like "10.0" sort before "9.0".
			return this.comparableString().compareTo(other.comparableString());
		}
}
