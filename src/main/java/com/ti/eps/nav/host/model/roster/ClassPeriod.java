package com.ti.eps.nav.host.model.roster;

import com.ti.eps.calc.dbus.DBUSDeviceCode;

import java.util.ArrayList;
import java.util.List;

/**
 * A class period of the roster. Its children are its students; the roster's teacher belongs to
 * every period without being a child. The class name is the period's ID.
 */
public class ClassPeriod extends RosterElement {

    /**
     * Device type of a class of TI-83 Plus / TI-84 Plus calculators.
     */
    public static final int DEVICE_TYPE_83PLUS = 0;

    /**
     * Device type of a class of TI-73 calculators.
     */
    public static final int DEVICE_TYPE_73 = 1;

    /**
     * Null after the no-arg constructor until setName; getID and toString read it.
     */
    private ClassPeriodName name;

    /**
     * Defaults to 0, which is DEVICE_TYPE_83PLUS.
     */
    private int deviceType;

    /**
     * Used when the roster is read back from its file.
     */
    public ClassPeriod() {
    }

    public ClassPeriod(ClassPeriodName name, int deviceType) {
        this.name = name;
        this.deviceType = deviceType;
    }

    public ClassPeriodName getName() {
        return name;
    }

    public void setName(ClassPeriodName name) {
        this.name = name;
        dataUpdated();
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
        dataUpdated();
    }

    /**
     * The calculator family the class uses.
     */
    public DBUSDeviceCode getDeviceCode() {
        // Any value but DEVICE_TYPE_73 maps to the 83 Plus family; e.g. 5 does.
        return deviceType == DEVICE_TYPE_73 ? DBUSDeviceCode.UNIT_73 : DBUSDeviceCode.UNIT_83PLUS;
    }

    /**
     * The live list of students.
     */
    public List getStudents() {
        return getChildren();
    }

    /**
     * A new list of the roster's teacher followed by the students.
     */
    public List getPeople() {
        List people = new ArrayList();
        Roster roster = getRoster();
        // The teacher is only listed while the period belongs to a roster that has one.
        if (roster != null && roster.getTeacher() != null) {
            people.add(roster.getTeacher());
        }
        people.addAll(getStudents());
        return people;
    }

    /**
     * Only students join a class period. A student the roster already holds under the same user
     * name joins as that same student.
     * @exception DuplicateUserNameException if another student of the roster has the user name
     *    in another case, or the student is already in this class.
     */
    public void add(int index, RosterElement rosterElement) {
        if (!(rosterElement instanceof Student)) {
            throw new IllegalArgumentException("A ClassPeriod can only add Students " + rosterElement);
        }
        // From here on, the check and the add use the student normalizeStudent returns, not the
        // one passed in.
        Student student = normalizeStudent((Student) rosterElement);
        if (containsChild(student.getID())) {
            throw new DuplicateUserNameException("The student ID " + student.getID()
                    + " is already in this class", student.getID());
        }
        super.add(index, student);
    }

    public String getID() {
        return name.getName();
    }

    public String toString() {
        return name.getName();
    }
}
