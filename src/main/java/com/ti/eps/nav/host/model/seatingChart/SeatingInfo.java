/*
 * Holds one seating-chart entry: the IDs of a class period and a person, plus an integer X/Y
 * position in the chart. ClassSeatingModel looks entries up by comparing these IDs with equals, so
 * an entry with a null classID or personID fails there.
 */
package com.ti.eps.nav.host.model.seatingChart;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;

/**
 * This class defines the information about a person in the seating chart.
 *
 */
public class SeatingInfo {

    private Object classID = null;
    private Object personID = null;
    private int studentPositionX = 0;
    private int studentPositionY = 0;

    public SeatingInfo() {
    }
    
    /**
     * Stores the IDs that the period and the person return at construction time.
     */
    public SeatingInfo(ClassPeriod classPeriod, Person student, int x, int y) {
        classID = classPeriod.getID();
        personID = student.getID();
        studentPositionX = x;
        studentPositionY = y;
    }

    public Object getClassID() {
        return classID;
    }

    public void setClassID(Object classID) {
        this.classID = classID;
    }

    public Object getPersonID() {
        return personID;
    }

    /**
     * Takes only a String, whereas the constructor stores whatever Person.getID() returns.
     */
    public void setPersonID(String studentID) {
        this.personID = studentID;
    }

    public int getStudentPositionX() {
        return studentPositionX;
    }

    public void setStudentPositionX(int studentPositionX) {
        this.studentPositionX = studentPositionX;
    }

    public int getStudentPositionY() {
        return studentPositionY;
    }

    public void setStudentPositionY(int studentPositionY) {
        this.studentPositionY = studentPositionY;
    }
    
    public String toString() {
        return "StudentSeatingInfo[classID=" + classID +
                ", studentID=" + personID +
                ", x=" + studentPositionX +
                ", y=" + studentPositionY + "]";
    }
}
