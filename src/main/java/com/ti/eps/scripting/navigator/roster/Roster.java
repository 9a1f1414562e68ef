/*
 * Builds one ClassPeriods view and one Teacher view when constructed and returns those same
 * instances on every later call.
 */
package com.ti.eps.scripting.navigator.roster;

public class Roster {

	private ClassPeriods classPeriods;
	private Teacher teacher;
	
	public Roster() {
		this.classPeriods = new ClassPeriods();
		this.teacher = new Teacher();
	}
	
	public Teacher getTeacher() {
		return this.teacher;
	}
	
	public ClassPeriods getClassPeriods() {
		return this.classPeriods;
	}
}
