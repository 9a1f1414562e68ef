/*
 * Wraps a host roster student, either one passed in or one built from name, login and ID values;
 * every getter and setter goes straight to that host object, so changes show in the host model.
 */
package com.ti.eps.scripting.navigator.roster;

import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.PersonName;
import com.ti.eps.nav.host.model.roster.UserInfo;

/**
 * This class wraps a host roster Student object.
 */
public class Student implements User {

	private com.ti.eps.nav.host.model.roster.Student student;

	/**
	 * Leaves the wrapped student null until setNative is called; any getter called before that
	 * throws NullPointerException.
	 */
	Student() {
	}

	Student(com.ti.eps.nav.host.model.roster.Student student) {
		setNative(student);
	}

	public Student(String firstName, String lastName, String nickName,
			String username, String password, String studentID) {
		PersonName personName = new PersonName(firstName, lastName, nickName);
		UserInfo userInfo = new UserInfo(username, password);
		student = new com.ti.eps.nav.host.model.roster.Student(personName,
				userInfo);
		setStudentID(studentID);
	}

	public String getFirstName() {
		return getNative().getName().getFirstName();
	}

	/**
	 * Fetches the host name object, changes it, then sets it back so the host student holds the
	 * updated name.
	 */
	public void setFirstName(String firstName) {
		PersonName personName = getNative().getName();
		personName.setFirstName(firstName);
		getNative().setName(personName);
	}

	public String getLastName() {
		return getNative().getName().getLastName();
	}

	public String getNickName() {
		return getNative().getName().getNickName();
	}

	/**
	 * getNative returns a Person, so the cast back to the host Student type is needed to reach the
	 * ID field.
	 */
	public void setStudentID(String studentID) {
		((com.ti.eps.nav.host.model.roster.Student) getNative())
				.setStudentID(studentID);
	}

	public String getStudentID() {
		return ((com.ti.eps.nav.host.model.roster.Student) getNative())
				.getStudentID();
	}

	protected void setNative(com.ti.eps.nav.host.model.roster.Student student) {
		this.student = student;
	}

	@Override
	public Person getNative() {
		return student;
	}
}
