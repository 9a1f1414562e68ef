/*
 * Represents one selected class period and lets students held on the system clipboard be pasted
 * into it. The period is stored once at construction and read back through getClassPeriod. Copy,
 * cut, delete and moves keep the refusing defaults of DefaultSelection, and PersonSelection builds
 * on this class for people inside a period.
 */
package com.ti.eps.nav.host.gui.selection;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.DuplicateUserNameException;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.PersonTransferable;
import com.ti.eps.nav.host.model.roster.Student;

import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ClassPeriodSelection extends DefaultSelection
		implements Selection {
	
	private static final Logger logger = Logger.getLogger(ClassPeriodSelection.class.getName());
	
	private ClassPeriod selectedClassPeriod;
	
	/**
	 * A null period is accepted and only logged at FINEST level, and getNumberOfItems then reports
	 * 0.
	 */
	public ClassPeriodSelection(ClassPeriod currentPeriod) {		
		this.selectedClassPeriod = currentPeriod;
		if ( selectedClassPeriod == null ) {
		    logger.log(Level.FINEST, "Null class period" );
		}
	}
	
	public ClassPeriod getClassPeriod() {
		return selectedClassPeriod;
	}
	
    public boolean isAbleToPaste() {
        // The selection itself is passed as the requestor, and the answer depends only on whether
        // the clipboard offers the local person flavor.
        Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
        return contents.isDataFlavorSupported(PersonTransferable.LOCAL_PERSON_FLAVOR);
    }
    
    public boolean paste() {
        return pasteStudents();
    }
    
    /**
     * Adds each Student from the clipboard list to the period, skipping other Person types and any
     * student with a duplicate user name. Any other failure is logged and returns false, and
     * students already added stay in the period.
     */
    protected boolean pasteStudents() {
        try {
            List people = (List)Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this).getTransferData(PersonTransferable.LOCAL_STUDENT_FLAVOR);
            for (Iterator it = people.iterator(); it.hasNext();) {
                try {
                    Person person = (Person)it.next();
                    if ( person instanceof Student) {
                        getClassPeriod().add((Student)person);
                    }
                } catch (DuplicateUserNameException ex) {
                    // TODO - notify users but keep adding those who don't duplicate
                }
            }
        } catch (Throwable t) {
            logger.log(Level.FINEST, "Unknown error during paste", t);
            return false;
        }
        return true;
    }


    public String toString() {
		return "ClassPeriodSelection [" + selectedClassPeriod + "]";
	}

	public int getNumberOfItems() {
		// Counts the period, not its students: 1 when it is set, 0 when it is null.
		return selectedClassPeriod == null ? 0 : 1;
	}
	
	public Object[] getItems() {
		Object[] items = new Object[1];
		items[0] = getClassPeriod();
		return items;
	}
}
