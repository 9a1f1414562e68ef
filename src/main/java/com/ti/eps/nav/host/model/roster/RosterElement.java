package com.ti.eps.nav.host.model.roster;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base class of the roster tree.
 * All sub classes must override getID().
 * 
 */
public abstract class RosterElement implements Cloneable{
    
    /**
     * The parents of this object.
     */
    private List parents = new ArrayList();
    
    /**
     * The children of this object.
     */
    private List children = new ArrayList();
    
    /**
     * A flag that limits the amount of roster notifications 
     * sent out on bulk updates
     */
    protected boolean inUpdate;
    
    /**
     * Protected constructor.
     */
    protected RosterElement(){
    }
    
    /**
     * Note: by requirement of super.clone(), every super must call 
     * super.clone(), and every object must implement the cloneable 
     * interface.
     * Strategy: the clone starts with no parents.
     * Any overrides must be sure to clear any collections.
     */
    public Object clone() throws CloneNotSupportedException{
	RosterElement other = (RosterElement) super.clone();
	// Only the parents list is replaced. The children list is still shared with the original until
	// an override replaces it.
	other.parents = new ArrayList();
	return other;
    }
    
    /**
     * This is the base implementation.
     * The same class and same id indicate equality.
     * Be sure to override if this behavior is not what you want.
     * this and other must be of the same concrete class.
     */
    public boolean equals(Object other){        
        if(other == null) return false;
        else if(this == other) return true;
        else if(this.getClass() != other.getClass())return false;
        else{
            RosterElement otherRosterElement = (RosterElement) other;
            // getID must not return null for elements being compared, or this throws.
            return otherRosterElement.getID().equals(this.getID());
        }
    }
    
    /**
     * An implementation consistent with equals() must compute the 
     * hash code from the id.
     * Don't forget to override if you change equals.
     */
    public int hashCode(){
	return getID().hashCode();
    }
    
    /**
     * Add a parent to the list of parents and normalize.
     * Note: Duplicates can occur in the list of parents.
     */
    public void addParent(RosterElement parent){
	// Parents are not de-duplicated, so repeated adds need matching removes, and normalize runs on
	// every add.
	parents.add(parent); 
	normalize();
    }
    
    /**
     * Remove a parent when you go away.
     */
    protected void removeParent(RosterElement parent){
	// List.remove drops only the first entry equal by ID, so one duplicate can remain.
	parents.remove(parent);
    }
    /**
     * @return List The parents assciated with this roster element.
     */
    public List getParents(){
	return parents;
    }
    
    /**
     * Hook called after a parent is added.
     * Place holder for subclasses to override.
     */
    protected void normalize(){
    }
    
    /**
     * Set the child at a particular location.
     * @param index The place in the list to set
     * @param rosterElement The child to set.
     * @exception IndexOutOfBoundsException if the index is not in range.
     */
    public void set(int index, RosterElement rosterElement) {
        // Any non-null element passes this check. A null child is stored without a parent, and the
        // roster event below is built around it.
        if (rosterElement instanceof RosterElement) {
            // The element replaced at this index is unlinked from this element below.
            rosterElement.addParent(this);
        }
        RosterElement oldChild = (RosterElement) children.set(index, rosterElement);
        if (oldChild != null) {
            oldChild.removeParent(this);
        }
        if(getRoster()!=null) {
            getRoster().fireRosterNodesChanged(rosterElement);
        }
    }
    
    /**
     * Insert a child at a position; an index of -1 appends it.
     * @param index The place in the list to add.
     * @param rosterElement The child to set.
     * @exception IndexOutOfBoundsException if the index is not in range.
     */
    public void add(int index, RosterElement rosterElement) {
        if (rosterElement instanceof RosterElement) {
            rosterElement.addParent(this);
        }
        // -1 appends; any other out-of-range index throws only after the parent link has already
        // been added.
        if (index == -1){
            children.add(rosterElement);
        } else {
            children.add(index, rosterElement);
        }
        if(getRoster()!=null) {
            getRoster().fireRosterNodesInserted(rosterElement);
        }
    }
    
    /**
     * Add a roster element at the end of the list.
     * @param rosterElement The child to add.
     */
    public void add(RosterElement rosterElement) {
        add(-1, rosterElement);
    }
    
    /**
     * Remove the child with the given id from the list.
     * @return The removed roster element, or null if none has that id.
     */
    public RosterElement removeByID(Object id) 
    {
        try 
        {
            RosterElement rosterElement = null;
            int i = 0;
            // Scans until a match is found. Running off the end throws IndexOutOfBoundsException,
            // which is caught and returned as null.
            while(rosterElement == null)
            {
                RosterElement node = (RosterElement) children.get(i++);
                if(node.getID().equals(id))
                {
                    rosterElement = node;
                }
            }
            
            // indexOf uses equals, so the removed element is the first one with the same class and
            // ID, which can differ from the node found by getID alone.
            return remove(children.indexOf(rosterElement));
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }
    
    /**
     * Remove an element from the list.
     * The element must have the same id.
     * @param rosterElement The element to match.
     * @return The removed roster element.
     *    If no roster element was found, then null will be returned.
     */
    public RosterElement remove(RosterElement rosterElement) {
        if(rosterElement==null) {
            return null;
        } else {
            return removeByID(rosterElement.getID());
	}
    }
    
    /**
     * Remove the child element at a particular location.
     * @param index The place to remove.
     * @exception IndexOutOfBoundsException if the index is not in range.
     * @return The removed RosterElement.
     */
    public RosterElement remove(int index) {
        // A null child here throws NullPointerException before the list changes.
        RosterElement rosterElement = getChild(index);
        rosterElement.removeParent(this);
        children.remove(index);
	if(getRoster()!=null) {
            // The event carries the index the child had before removal.
            getRoster().fireRosterNodesRemoved(this, index, rosterElement);
	}
        return rosterElement;
    }
    
    /**
     * Get the list of children.  No synchronization is performed.
     * @return The internal list of children.
     *    modifying this list modifies actual list.
     */
    public List getChildren(){
        return children;
    }
    
    /**
     * Get the index of a child.
     * @return The index of the child. -1 if not found.
     */
    public int getChildIndex(Object child) {
        return getChildren().indexOf(child);
    }
    
    /**
     * Get the child at a particular location.
     * @param index The place in the list to get.
     * @exception IndexOutOfBoundsException if the index is not in range.
     * @return The child
     */
    public RosterElement getChild(int index) {
        return (RosterElement) getChildren().get(index);
    }
    
    /**
     * Get a RosterElement by ID.
     * Iterate through the children.
     * @return The first RosterElement that matches id.
     *  If none is found null is returned.
     */
    public RosterElement getChildByID(Object id) {
        RosterElement rosterElementFound = null;
        Iterator iter = getChildren().iterator();
        while (iter.hasNext()) 
        {
            RosterElement rosterElement = (RosterElement)iter.next();
            if (id.equals(rosterElement.getID())) 
            {
                rosterElementFound = rosterElement; 
                break;
            }
        }
        return rosterElementFound;
    }
    
    /**
     * Each descendant must provide it's own unique implementation.
     * Each ID must be unique to all siblings.
     * Various lists require an id.
     * The properties of a roster element change frequently.
     * However, the id must be stable.
     * @return the ID of this roster element.
     */
    public abstract String getID();    
    
    /**
     * Get the roster
     * @return The roster
     */
    public Roster getRoster(){
	if(this instanceof Roster){
	    return (Roster) this;
	}
	else{
	    if(getParents().size()>0){
		// Only the first parent is followed, so an element with several parents reports the roster
		// of whichever was added first.
		RosterElement rosterElementParent = (RosterElement)getParents().get(0);
		if(rosterElementParent instanceof RosterElement){
		    return rosterElementParent.getRoster();
		}
		else{
		    return null;
		}
	    }
	    else{
		return null;
	    }
	}
    }
    
    /**
     * Does this element have a child with this id?
     * @param id the id to look for.
     * @return true if the id is found to be a child, otherwise false.
     */
    public boolean containsChild(Object id) {
	Iterator i = getChildren().iterator();
	while(i.hasNext()) {
	    RosterElement child = (RosterElement) i.next();
	    if(child.getID().equals(id)) {
		return true;
	    }
	}
	return false;
    }
    
    /**
     * Is someone else in the roster using this userName.
     * @return true If the username is in use, and this object is not the owner.
     */
    public boolean isUserNameUsed(String userName){
        Roster roster = getRoster();
        if(roster == null) return false;
	else{
	    Student student = roster.getStudentById(userName);
	    // The student itself is not counted as a conflict, because equals compares class and ID.
	    return student != null && !this.equals(student);
	}
    }
    
    /**
     * Normalize the student to another student in the roster if one exists.
     */
    Student normalizeStudent(Student student){
	Student returnStudent = student;
	Roster roster = getRoster();
	if(roster!=null){
	    returnStudent = roster.normalizeStudent(student);
	}
	return returnStudent;
    }
    
    /**
     * Notify all listeners that one of the data values of this element has
     * changed.
     */
    public void dataUpdated(){
	// inUpdate suppresses change events. Only the code shown sets it, and it stays set afterwards.
	if(!inUpdate && getRoster() != null)
        {
	    getRoster().fireRosterNodesChanged(this);
	}
    }
}
