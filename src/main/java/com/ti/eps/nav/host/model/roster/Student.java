package com.ti.eps.nav.host.model.roster;

/**
 * A student in the roster.
 * 
 */
public class Student extends Person {
    
    private String studentID = null;
    /**
     * Starts as an empty string, never null, until setComments is called.
     */
    private String comments = new String();               

    public static final int MAX_CHARS = 48;       
    
    
    /**
     * Constructs a student with a name and user info.
     * @param name
     * @param info
     */    
    public Student(PersonName name, UserInfo info){
	super(name, info);    
    }

    /**
     * The default constructor.
     */
    public Student(){

    }
    
    /**
     * Note: the clone method does a shallow clone.
     */
    @Override
    public Object clone() throws CloneNotSupportedException{
	// Shallow: name, user info and comments are shared with the original.
	Student other = (Student) super.clone();
	return other;
    }

    
    /**
     * @see com.ti.eps.nav.host.model.roster.Person#setData(com.ti.eps.nav.host.model.roster.Person)
     */    
    public void setData(Person person) {
	if (!(person instanceof Student)) {
	    throw new IllegalArgumentException("Can only set Student data with a student object.  Object was " + person);
        }
        Student student = (Student) person;
        // Set before the setters so they do not fire change events. It is never cleared here, so
        // later data changes on this student stay silent.
        inUpdate = true;
        setStudentID (student.getStudentID());
        setComments(student.getComments());
        // The Student fields are copied before the base data, so ID lookups during the base update
        // already see the new studentID.
        super.setData(person);
    }
    
    public String getStudentID() {
        return studentID;
    }
    
    public void setStudentID(String studentID) {
        this.studentID = studentID;
        dataUpdated();
    }
    
    public String getComments() {
        return comments;
    }
    
    public void setComments(String comments) {
        this.comments = comments;
        dataUpdated();
    }
}
