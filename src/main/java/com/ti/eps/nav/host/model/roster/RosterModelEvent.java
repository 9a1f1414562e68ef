/*
 * Carries the roster elements touched by a change to roster listeners; removal events also record
 * the former parent and each child's former index.
 */
package com.ti.eps.nav.host.model.roster;

import java.util.EventObject;

public class RosterModelEvent extends EventObject
{

    protected RosterElement[] children;
    protected RosterElement oldParent;
    protected int[] childIndices;
    
    
    public RosterModelEvent(Object source, RosterElement[] children) 
    {
        super(source);   
        this. children = children;
    }

    /**
     * Used for removals: childIndices[i] is the position children[i] held under oldParent before
     * it was taken out.
     */
    public RosterModelEvent(Object source, RosterElement oldParent, int[] childIndices, RosterElement[] children) 
    {
        super(source);
        this.oldParent = oldParent;
        this.childIndices = childIndices;
        this.children = children;
    }
    
    public int[] getChildIndices()
    {
        return null;        
    }

    public Object[] getChildren()
    {
        return children;        
    }

}
