/*
 * Selection of people within a class period, offering copy, cut, delete and copy or move to
 * another period. The people list is fixed after construction, and add and remove return new
 * selections. Modifying actions need a non-empty selection whose people have no active user
 * session in the current class session. Copies go to the clipboard as a PersonTransferable, which
 * ClassPeriodSelection can paste.
 */
package com.ti.eps.nav.host.gui.selection;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.DuplicateUserNameException;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.PersonTransferable;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.Teacher;
import com.ti.eps.nav.host.session.ClassSession;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PersonSelection extends ClassPeriodSelection {

    private static final Logger logger = Logger.getLogger(PersonSelection.class.getName());

    private List persons;

    public PersonSelection(Person[] person, ClassPeriod classPeriod) {
        super(classPeriod);
        // Both constructors wrap the given array or list as a read-only view without copying it,
        // so later changes to the caller's array or list still show through.
        persons = Collections.unmodifiableList(Arrays.asList(person));
    }

    public PersonSelection(List people, ClassPeriod currentPeriod) {
        super(currentPeriod);
        persons = Collections.unmodifiableList(people);
    }

    public boolean contains(Object object) {
        return persons.contains(object);
    }

    /**
     * Returns a new selection in the same period and leaves this one unchanged.
     */
    public PersonSelection add(Person person) {
        ArrayList newPeople = new ArrayList(persons);
        newPeople.add(person);
        return new PersonSelection(newPeople, getClassPeriod());
    }

    /**
     * Drops only the first entry equal to person.
     */
    public PersonSelection remove(Person person) {
        ArrayList newPeople = new ArrayList(persons);
        newPeople.remove(person);
        return new PersonSelection(newPeople, getClassPeriod());
    }

    public Person[] getPersons() {
        Person[] newItems = new Person[persons.size()];
        persons.toArray(newItems);
        return newItems;
    }

    /**
     * Filters getPersons by type and keeps their order; teachers and other non-students are left
     * out.
     */
    public Student[] getStudents() {
        ArrayList studentList = new ArrayList();
        Person[] persons = getPersons();
        for (int i = 0; i < persons.length; i++) {
            if (persons[i] instanceof Student)
                studentList.add((Student) persons[i]);
        }
        Student[] students = new Student[studentList.size()];
        studentList.toArray(students);
        return students;
    }

    public boolean isAllStudents() {
        return isAll(Student.class);
    }

    public boolean isAllTeachers() {
        return isAll(Teacher.class);
    }

    /**
     * True for an empty selection, since no person fails the test. The callers below pair it with
     * an emptiness check or with canModify, and both reject an empty list.
     */
    private boolean isAll(Class cls) {
        for (int i = 0; i < getPersons().length; i++) {
            if (!cls.isInstance(getPersons()[i]))
                return false;
        }
        return true;
    }

    // actions applicable to persons in roster
    public boolean isAbleToCut() {
        // Teachers may be selected together with students, but a selection of teachers only cannot
        // be cut or deleted.
        return canModify() && !isAllTeachers();
    }

    public boolean cut() {
        return cut(true);
    }

    public boolean isAbleToCopy() {
        return persons != null && !persons.isEmpty() && !isAllTeachers();
    }

    public boolean copy() {
        Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();

        Transferable contents = new PersonTransferable(persons);
        if (contents != null)
            clip.setContents(contents, null);

        return true;
    }

    public boolean isAbleToDelete() {
        return canModify() && !isAllTeachers();
    }

    public boolean canModify() {
        // Without a current class session, any non-empty selection may be changed. With one, a
        // single person in an active session blocks the whole selection.
        if (persons == null || persons.isEmpty())
            return false;

        ClassSession cs = ClassSession.getCurrent();
        if (cs != null) {
            boolean can = true;
            for (int i = 0; i < persons.size(); i++) {
                if (!canModify((Person) persons.get(i))) {
                    can = false;
                    break;
                }
            }
            return can;
        }

        return true;
    }

    /**
     * A null person returns false. A person with no user info is always modifiable; otherwise they
     * are blocked only when the current session finds a user session for their info.
     */
    public static boolean canModify(Person person) {
        if (person == null)
            return false;

        if (person.getUserInfo() == null)
            return true;
            
        ClassSession cs = ClassSession.getCurrent();
        if (cs != null) {
            boolean can = true;
            if (cs.findUserSession(person.getUserInfo()) != null)
                can = false;
            return can;
        }

        return true;
    }

    public boolean delete() {
        return cut(false);
    }

    /**
     * With pasteSelection true the people go to the clipboard first, which makes this a cut; false
     * makes it a plain delete. Removal walks a copied, fixed snapshot of the selection.
     */
    private boolean cut(boolean pasteSelection) {
        if (pasteSelection) {
            if (!copy()) {
                logger.log(Level.FINEST, "Unable to copy - should never occur");
                return false;
            }
        }

        List persons2 = new ArrayList(persons);
        for (int i = 0; i < persons2.size(); i++) {
            getClassPeriod().remove((Person) persons2.get(i));
        }
        return true;
    }

    public boolean copyTo(String targetId) {
        return moveTo(targetId, false);
    }

    public boolean moveTo(String targetId) {
        return moveTo(targetId, true);
    }

    /**
     * Looks the target period up in the roster by id and copies or moves only the students. A move
     * removes each student from the source before adding it, and a duplicate user name in the
     * target skips that student. Returns true once the loop ends.
     */
    private boolean moveTo(String targetId, boolean isMove) {
        ClassPeriod from = getClassPeriod();
        ClassPeriod to = (ClassPeriod) Application.getInstance().getHostModelManager().getRoster().getChildByID(targetId);

        Student[] personArray = getStudents();
        for (int i = 0; i < personArray.length; i++) {
            Student student = personArray[i];
            try {
                if (isMove)
                    from.remove(student);

                to.add(student);
            } catch (DuplicateUserNameException ex) {
                // students already in the destination are skipped
            }
        }
        return true;
    }

    /**
     * Counts people, not the 0 or 1 of ClassPeriodSelection, so equals compares the people and not
     * the period: two selections of the same people in different periods are equal.
     */
    public int getNumberOfItems() {
        return getItems().length;
    }

    public Object[] getItems() {
        Object[] newItems = new Object[persons.size()];

        for (int i = 0; i < newItems.length; i++) {
            newItems[i] = persons.get(i);
        }
        return newItems;
    }

    public String toString() {
        return "PersonSelection [People=" + persons + ", classPeriod=" + getClassPeriod() + "]";
    }
}
