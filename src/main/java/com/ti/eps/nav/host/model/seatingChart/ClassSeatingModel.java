package com.ti.eps.nav.host.model.seatingChart;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Teacher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * This class maps to the Castor XML mapping file which defines
 * a set of students and their positions in the seating chart
 * @see SeatingInfo
 *
 */
public class ClassSeatingModel {

    /**
     * The list of information for each individual student
     */
    private ArrayList<SeatingInfo> studentSeatingInfo = null;
    
    /**
     * No-argument constructor used by Castor. The list stays null until add or setSeatingInfo is
     * called.
     */
    public ClassSeatingModel() {
    }

    /**
     * Getter method
     * @return An ArrayList of individual student seating information
     * @see SeatingInfo
     */
    public ArrayList getSeatingInfo() {
        // May return null when no student has been seated. Callers must check for null before
        // iterating.
        return studentSeatingInfo;
    }

    /**
     * Setter method
     * @param studentSeatingInfo The ArrayList of information for each student
     * @see SeatingInfo
     */
    public void setSeatingInfo(ArrayList studentSeatingInfo) {
        // The raw list is stored as given. Elements that are not SeatingInfo will fail later with
        // ClassCastException.
        this.studentSeatingInfo = studentSeatingInfo;
    }

    /**
     * Add student seating information
     * @param seatingInfo The SeatingInfo object
     * @see SeatingInfo
     */
    public void add(SeatingInfo seatingInfo) {
        if (studentSeatingInfo == null) {
            studentSeatingInfo = new ArrayList<SeatingInfo>();
        }
        studentSeatingInfo.add(seatingInfo);
    }
    
    /**
     * Cleans up the model.  Removes students who are no longer in the class
     * from the model.
     * @param classPeriod ClassPeriod. Represents the current class period.
     * @param teacherInClassView boolean. Indicates that the teacher is in the class.
     */
    public void cleanupModel(ClassPeriod classPeriod, boolean teacherInClassView) {
        List<SeatingInfo> seatingInfos = getSeatingInfo();
        if (seatingInfos == null) {
            //No students are seated so we don't have to clean up
            return;
        }

        Iterator<SeatingInfo> seatingInfoIter = seatingInfos.iterator();
        while(seatingInfoIter.hasNext()) {
            // The teacher and entries belonging to other class periods are kept. Only this
            // period's entries whose person is no longer its child are dropped.
            if (!inClass(classPeriod, seatingInfoIter.next(), teacherInClassView)) {
                seatingInfoIter.remove();
            }
        }
    }
    
    /**
     * Determine if a student is in a given class
     * @param classPeriod Represents the current class period
     * @param studentSeatingInfo Contains information about the student
     * @param teacherInClassView boolean. Indicates that the teacher is in the class.
     * @return true if the student is a member of the given class
     */
    private boolean inClass(ClassPeriod classPeriod, SeatingInfo studentSeatingInfo, boolean teacherInClassView) {
        // An ID that is not a child may still be the roster's teacher. That fallback lets the
        // teacher entry pass the instanceof check below.
        Person studentModel = (Person)classPeriod.getChildByID(studentSeatingInfo.getPersonID());
        // Throws NullPointerException if the entry has no person ID.
        if (studentModel == null && classPeriod.getRoster().getTeacher() != null &&
                studentSeatingInfo.getPersonID().equals(classPeriod.getRoster().getTeacher().getID())) {
            studentModel = classPeriod.getRoster().getTeacher();
        }
                
        // A teacher entry is kept only while the teacher is shown in class view and has user info.
        // Otherwise it falls through to the membership test, which removes it because the teacher
        // is not a child.
        if (studentModel instanceof Teacher && isTeacherPresent(classPeriod, teacherInClassView)) {
            return true;
        } else if (classPeriod.getID().equals(studentSeatingInfo.getClassID()) &&
                classPeriod.getChildByID(studentSeatingInfo.getPersonID()) == null) {
            return false;
        } else {
            return true;
        }
    }
    
    /**  
     * Checks to see if the teacher is in the classroom.
     * @param cp Represents the current class period
     * @param teacherInClassView Indicates that the teacher is in the class
     * @return boolean. True if teacher is in class
    */      
    private boolean isTeacherPresent(ClassPeriod cp, boolean teacherInClassView) {
        // All three conditions are required. A roster with no teacher counts as absent.
        if (teacherInClassView &&
                cp.getRoster().getTeacher() != null &&
                cp.getRoster().getTeacher().getUserInfo() != null) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Retrieve student seating information
     * @param classPeriod represents the current class
     * @param student 
     * @return SeatingInfo seating information for a particular student.  
     * If the student has not been seated yet, function will return null
     */
    public SeatingInfo findSeatingInfo(ClassPeriod classPeriod, Person student) {
        if (getSeatingInfo() == null) {
            return null;
        }
        Iterator<SeatingInfo> seatingInfos = getSeatingInfo().iterator();
        while(seatingInfos.hasNext()) {
            SeatingInfo seatingInfo = seatingInfos.next();
            // The match needs both the class ID and the person ID, so one model can hold seats for
            // several class periods.
            if (seatingInfo.getClassID().equals(classPeriod.getID()) && seatingInfo.getPersonID().equals(student.getID())) {
                return seatingInfo;
            }
        }
        
        //Did not find seating info
        return null;
    }
    
    /**
     * Retrieve the index of a particular student/class combo
     * @param seatingInfo
     * @return int the index in the studentSeatingInfo list, or -1 if not found
     */
    public int getIndex(SeatingInfo seatingInfo) {
        // Throws NullPointerException if nothing has been added yet, unlike findSeatingInfo.
        ListIterator<SeatingInfo> seatingInfoIter = studentSeatingInfo.listIterator();
        while (seatingInfoIter.hasNext()) {
            SeatingInfo curSeatingInfo = seatingInfoIter.next();
            // Two entries are equal here only when the class, the person and both coordinates all
            // match.
            if (curSeatingInfo.getClassID().equals(seatingInfo.getClassID()) &&
                curSeatingInfo.getPersonID().equals(seatingInfo.getPersonID()) &&
                curSeatingInfo.getStudentPositionX() == seatingInfo.getStudentPositionX() &&
                curSeatingInfo.getStudentPositionY() == seatingInfo.getStudentPositionY()) {
                // indexOf uses equals, and SeatingInfo does not override it. This therefore
                // returns the same position as the iterator, counting only entries before this
                // one.
                return studentSeatingInfo.indexOf(curSeatingInfo);
            }
        }
        return -1;
    }
}
