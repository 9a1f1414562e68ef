package com.ti.eps.scripting.navigator.roster;

/**
 * This class wraps the students of a host roster ClassPeriod.
 */
public class Students {

	/**
	 * Package-private and left null by the no-argument constructor, so get and add fail on such an
	 * instance.
	 */
	com.ti.eps.nav.host.model.roster.ClassPeriod classPeriod;

	Students() {
	}

	Students(com.ti.eps.nav.host.model.roster.ClassPeriod classPeriod) {
		this.classPeriod = classPeriod;
	}

	/**
	 * Wraps the host student at the index on every call; the index is not range-checked here.
	 */
	public Student get(int index) {
		return new Student((com.ti.eps.nav.host.model.roster.Student)classPeriod.getStudents().get(index));
	}

	public void add(Student student) {
		classPeriod.add(student.getNative());
	}
}
