package com.ti.eps.nav.host.model.roster;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

/**
 * The root of the roster tree.
 * The rule is that it can parent ClassPeriods only.
 * getClassPeriods is the way to get
 * ClassPeriods. getStudents gets the set of all Students
 * in all ClassPeriods.
 * 
 */
public class Roster extends RosterElement{

    /**
     * Listeners are notified in the order they were added, and the same listener added twice is
     * notified twice.
     */
    private final List rosterListeners = new ArrayList();
    
    private static final Logger logger = Logger.getLogger(Roster.class.getName());
    private static final String VERSION = "1.0";
    private Set students = new HashSet();
    private Teacher teacher;
    
    
    /*
     * Constructor, gives the roster a default teacher
     */
    public Roster() 
    {
	super();
        // teacher is always null at this point because field initializers run after super(), so
        // every new roster gets a fresh Teacher.
        if(this.teacher == null)
            this.setTeacher(new Teacher());
    }
    
    public Object clone() throws CloneNotSupportedException{
	// Uses the RosterElement clone, so the copy starts with no parents but shares the children
	// list and the listener list.
	Roster other = (Roster) super.clone();
	return other;
    }
    
    public String getVersion() 
    {
        return VERSION;
    }
    
    /**
     * Accepts only the exact string "1.0"; any other value, including null, throws. A matching
     * value is a no-op.
     */
    public void setVersion(String version)
    {
        //Don't allow version to be changed
        if(!VERSION.equals(version))
            throw new IllegalArgumentException("Only Version "+VERSION+" is supported");
    }
    
    /*
     * Get a teacher object 
     */    
    public Teacher getTeacher() 
    {
    	return teacher;
    }
    
    /*
     * Set the roster's teacher object 
     */    
    public void setTeacher(Teacher teacher)
    {
        // Fires an insert event even when the teacher is null. The previous teacher keeps this
        // roster as a parent.
        this.teacher = teacher;
        if (this.teacher != null) 
            this.teacher.addParent(this);
        
        fireRosterNodesInserted (this.teacher);
    }
    
    public void add(RosterElement rosterElement) 
    {
	// instanceof is false for null, so a null element is rejected here too.
	if(!(rosterElement instanceof ClassPeriod))//Note: This will also prevent NULL objects
	{
            logger.fine("Tried to add non ClassPeriod objects to roster.  This is not supported");
	    throw new IllegalArgumentException("A Roster can only add ClassPeriods "+rosterElement);
	}
	super.add(rosterElement);
    }
    
    public RosterElement remove(RosterElement rosterElement) {
	if(!(rosterElement instanceof ClassPeriod))
	{
            logger.fine("Tried to remove non ClassPeriod objects from roster.  This is not supported");
            throw new IllegalArgumentException("A Roster can only remove ClassPeriods "+rosterElement);
	}
	// remove the students so they won't have a parent       
	Iterator iterator = ((ClassPeriod)rosterElement).getStudents().iterator();
	while (iterator.hasNext()) {
	    ((Student)iterator.next()).removeParent(rosterElement);
	}
	return super.remove(rosterElement);
    }
    
    /**
     * Get the list of class periods.
     * @return The list of class periods.
     */
    public List getClassPeriods(){
	return getChildren();
    }
    
    /**
     * Re-set the parent of each descendant.
     */
    public void parentChildren() {
	parentChildren(this);
    }
    
    /**
     * Recursively parent the descendants of an element.
     */
    private void parentChildren(RosterElement parent) {
	Iterator i = parent.getChildren().iterator();
	while(i.hasNext()){
	    RosterElement child = (RosterElement) i.next();
	    // Children are parented before their parent is linked, depth first. Each call appends
	    // again, so repeated calls create duplicate parent entries.
	    parentChildren(child);
	    child.addParent(parent);
	}
    }
    
    /**
     * Get the set of students.
     * @return The set of students.
     */
    public Set getStudents(){
        // A HashSet merges a student that appears in several periods, using the ID-based equals.
        Set students = new HashSet();
        Iterator cperiods = getClassPeriods().iterator();
        while (cperiods.hasNext()) {
            students.addAll(((ClassPeriod)cperiods.next()).getStudents());
        }
        return students;
    }
    
    public Person getParticipantById (String id) {
       Teacher teacher = getTeacher();
       // The teacher is matched by user name, ignoring case, and is checked before any student. A
       // null id throws.
       if ((teacher != null) && (teacher.getUserInfo() != null) && (id.equalsIgnoreCase(teacher.getUserInfo().getUserName()))) {
           return teacher;
       }
       return getStudentById(id);
    }
    
    public Student getStudentById (String id) 
    {
        Student returnStudent = null;
        // Iterates a snapshot array. If case-insensitive IDs collide, which match is returned
        // depends on hash order.
        Object[] students = getStudents().toArray();
        
        for(int i=0;i<students.length;i++)
        {
            Student s = (Student)students[i];
            if(s.getID().equalsIgnoreCase(id))
            {
                returnStudent = s;
                break;
            }
        }
        
        return returnStudent;   
    }
    
    
    
    /**
     * Does the roster have a student that matches this one.
     * If so, return the matching student.
     * Else return the student itself.
     * In this method, matches means they are equal.
     * @param student The student to normalize
     * @return The matching student or the student itself.
     * @exception DuplicateUserNameException if the roster has
     *    a student with the same ID ignoring case, but not equal to this one.
     */
    Student normalizeStudent(Student student) {
	Iterator i = getStudents().iterator();
	while(i.hasNext()){
	    Student rosterStudent = (Student) i.next();
	    // Equal means same class and same ID. The case-insensitive check that follows only sees
	    // IDs that differ in case, e.g. "amy" vs "AMY".
	    if(rosterStudent.equals(student)){
		return rosterStudent;
	    }
	    else if(rosterStudent.getID().equalsIgnoreCase(student.getID()))
	    {
                     throw new DuplicateUserNameException("The student ID "+student.getID()+" is already in use by another student", student.getID());

	    }
	}
	return student;
    }
    
    /**
     * Add a roster listener
     */
    public void addRosterListener (RosterListener listener) {
	rosterListeners.add(listener);
    }
    
    /**
     * Remove a roster listener
     */
    public void removeRosterListener (RosterListener listener) {
	rosterListeners.remove(listener);
    }
    
    /**
     * Notify all roster change listener's that a roster change has occured
     */
    void fireRosterNodesChanged (RosterElement rosterElement) 
    {
        // Each event carries exactly one element; the source is always this roster.
        RosterElement[] elements = new RosterElement[1];
        elements[0] = rosterElement;
        RosterModelEvent rosterModelEvent = new RosterModelEvent(this, elements);
        Iterator i = rosterListeners.iterator();
	while (i.hasNext()) {
	    RosterListener l = (RosterListener) i.next();
	    l.rosterNodesChanged(rosterModelEvent);
	}	    
    }    
    
    /**
     * Notify all roster change listener's that a roster change has occured
     */
    void fireRosterNodesInserted (RosterElement rosterElement) 
    {
        RosterElement[] elements = new RosterElement[1];
        elements[0] = rosterElement;
        RosterModelEvent rosterModelEvent = new RosterModelEvent(this, elements);
        // Iterates the live list, so a listener that adds or removes listeners during the callback
        // triggers ConcurrentModificationException.
        Iterator i = rosterListeners.iterator();
	while (i.hasNext()) {
	    RosterListener l = (RosterListener) i.next();
	    l.rosterNodesInserted(rosterModelEvent);
	}	    
    }
    
     /**
     * Notify all roster change listener's that a roster change has occured
     */
    void fireRosterNodesRemoved (RosterElement oldParent, int oldIndex, RosterElement child) 
    {
        int[] oldIndices = new int[1];
        oldIndices[0] = oldIndex;
        RosterElement[] children = new RosterElement[1];
        children[0] = child;
        RosterModelEvent rosterModelEvent = new RosterModelEvent(this, oldParent, oldIndices, children);
        Iterator i = rosterListeners.iterator();
	while (i.hasNext()) {
	    RosterListener l = (RosterListener) i.next();
	    l.rosterNodesRemoved(rosterModelEvent);
	}	    
    }
    
    
    /*
     * Is the ID already in use by another student? 
     */
    public boolean isUserNameUsed (String userName)
    {
	Iterator i = getStudents().iterator();
	while(i.hasNext())
        {
	    // Case-sensitive, unlike getStudentById and normalizeStudent, so "AMY" is not reported as
	    // used when "amy" exists.
	    if(((Student)i.next()).getID().equals(userName))
		    return true;
	}
	
	return false;
    }
    
    /*
     * Is the displayed name already in use by another student?
     */
    public boolean isNickNameUsed(String nickName)
    {
        Iterator iter = getStudents().iterator();
        while (iter.hasNext()) 
        {
            if (((Student)iter.next()).getName().getNickName().equals(nickName)) 
                return true;
        }
        return false;
    }
    
    /**
     * Constant ID, so all Roster instances are equal to each other and share one hash code.
     */
    public String getID(){
	return "ROSTER";
    }


}
