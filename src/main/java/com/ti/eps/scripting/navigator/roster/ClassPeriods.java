/*
 * Lists the host roster's class periods by index; the roster is fetched once at class load, and
 * each get builds a fresh wrapper.
 */
package com.ti.eps.scripting.navigator.roster;

import com.ti.eps.nav.host.Application;

public class ClassPeriods {

	private static com.ti.eps.nav.host.model.roster.Roster roster = Application
			.getInstance().getHostModelManager().getRoster();

	ClassPeriods() {
	}

	public int getSize() {
		return roster.getClassPeriods().size();
	}

	public ClassPeriod get(int index) {
		return new ClassPeriod((com.ti.eps.nav.host.model.roster.ClassPeriod)roster.getClassPeriods().get(index));
	}
}
