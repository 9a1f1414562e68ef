package com.ti.eps.scripting.navigator.roster;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.model.roster.Person;

/**
 * This class wraps the host roster's teacher.
 */
public class Teacher implements User {

	@Override
	public Person getNative() {
		// Fetched on every call, so it follows whatever teacher the host roster holds at that
		// moment.
		return Application.getInstance().getHostModelManager().getRoster()
				.getTeacher();
	}

	Teacher() {
	}

}
