/*
 * Wraps a host class period and builds one Students view over it at construction, so every
 * getStudents call returns that same view.
 */
package com.ti.eps.scripting.navigator.roster;

/**
 * This class wraps a host roster ClassPeriod object.
 */
public class ClassPeriod {

	private com.ti.eps.nav.host.model.roster.ClassPeriod classPeriod;
	private Students students;

	ClassPeriod(com.ti.eps.nav.host.model.roster.ClassPeriod classPeriod) {
		this.classPeriod = classPeriod;
		this.students = new Students(this.classPeriod);
	}

	public Students getStudents() {
		return this.students;
	}
}
