/*
 * Holds the current selection in two shared instances, one for the application and one for
 * activities, and notifies listeners on change. setSelection normalizes the incoming selection and
 * skips it if it equals the current one. Otherwise it records the derived class period or user
 * data, persists the class period for the application manager and fires an event.
 * getSelectedClassPeriod always reads the application manager, and the most recent selection is
 * shared by both instances.
 */
package com.ti.eps.nav.host.gui.selection;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.activities.UserData;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.propertyManager.PropertyManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class SelectionManager {
    private Logger log = Logger.getLogger(SelectionManager.class.getName());
	private static final SelectionManager appSelectionManager = new SelectionManager();
	private static final SelectionManager activitySelectionManager = new SelectionManager();
	private static final Student[] EMPTY_STUDENTS = new Student[0];
	
    private Application getApp() {
        return Application.getInstance();
    }
    
	public static SelectionManager getAppSelectionManager() {
		return appSelectionManager;
	}
	
	public static SelectionManager getActivitySelectionManager() {
		return activitySelectionManager;
	}
	
	private final List selectionListeners = new ArrayList();
	/**
	 * Static, so it holds the last selection set on either manager.
	 */
	private static Selection lastSelection = null;
	private Selection selection;
	private ClassPeriod selectedClassPeriod = null;
	private UserData[] selectedUserData = null;
	private boolean ignoreOn = false;
	
	/**
	 * While on, setSelection calls are dropped. Turning it off revalidates the current selection,
	 * refreshes the derived fields and fires an event even though the selection object did not
	 * change.
	 */
	public void setIgnoreSelection(boolean b) {
	    if ( b != ignoreOn ) {
	        ignoreOn = b;
	        if ( !ignoreOn ) {
	            Selection selection = getSelection();
	            if ( selection != null ) {
	                selection.validateSelection();
                    setupDataFromSelection();
	                fireSelectionChanged(selection);
	            }
	        }
	    }
	}
	
	public void setSelection(Selection selection) {
	    if ( ignoreOn )
	        return;
	    
		if ( selection == null )
			throw new IllegalArgumentException("Selection must not be null.  Use EmptySelection instead");
		
		// selections with 0 items become empties automatically
		if ( this == activitySelectionManager && selection.getNumberOfItems() == 0 )
		    selection = new EmptySelection();

		// app with empty selections switch back to class period if it is set
		if ( this == appSelectionManager  && selection instanceof EmptySelection ) {
		    // If no class period has been recorded, the empty selection stands.
		    if ( selectedClassPeriod != null )
		        selection = new ClassPeriodSelection(selectedClassPeriod);
		}
		
		// Compared after normalization, using the selection's own equals; an equal selection
		// leaves the state, the stored property and the listeners untouched.
		if ( selection.equals(this.selection))
			return;

		lastSelection = selection;
		
		this.selection = selection;
		setupDataFromSelection();

		try {
	        // set persistent property
		    PropertyManager pm = getApp().getPropertyManager();
	        // Only the application manager persists the class period, by name. With none recorded,
	        // both the classperiod and classperiod.initial properties are removed. Failures here
	        // are swallowed so listeners are still notified.
	        if ( pm.getApplicationProps() != null && this != activitySelectionManager ) {
	            if ( selectedClassPeriod != null ) {
	                pm.getApplicationProps().setProperty("classperiod", selectedClassPeriod.getName().getName());
	            } else {
	                pm.getApplicationProps().remove("classperiod");
	                pm.getApplicationProps().remove("classperiod.initial");
	            }
	        }            
	    } catch (Exception e) {} // we don't want this to throw an exception
	    
		fireSelectionChanged(selection);
	}

	/**
	 * Other selection types leave both fields untouched, so a class period chosen earlier survives
	 * while user data is selected. A PersonSelection updates the period because it extends
	 * ClassPeriodSelection.
	 */
	private void setupDataFromSelection() {
	    if ( selection instanceof UserDataSelection ) {
	        selectedUserData = ((UserDataSelection)selection).getUserData();
	    } else if ( selection instanceof ClassPeriodSelection ) {
	        selectedClassPeriod = ((ClassPeriodSelection)selection).getClassPeriod();
	    }
	}

    public Selection getMostRecentSelection() {
        return lastSelection;
    }

    public Selection getSelection() {
		return selection;
	}

	/**
	 * Reads the application manager's field, whichever instance is called.
	 */
	public ClassPeriod getSelectedClassPeriod() {
	    return appSelectionManager.selectedClassPeriod;
	}

	// app manager must be used, so offer a convenience method
    public void setSelectedClassPeriod(ClassPeriod classPeriod) {
        ClassPeriodSelection selection = new ClassPeriodSelection(classPeriod);
        appSelectionManager.setSelection(selection);
    }
	
	/**
	 * Any non-person selection yields the empty Student array, which is also a valid Person array.
	 */
	public Person[] getSelectedPersons() {
		if ( selection instanceof PersonSelection )
			return ((PersonSelection)selection).getPersons();
		else 
			return EMPTY_STUDENTS;
	}
	
    public Student[] getSelectedStudents() {
        if ( selection instanceof PersonSelection )
            return ((PersonSelection)selection).getStudents();
        else 
            return EMPTY_STUDENTS;
    }
    
    public UserData[] getSelectedUserData() {
        return selectedUserData;
    }
	
	public void addSelectionListener(SelectionListener listener) {
		selectionListeners.add(listener);
	}
	public void removeSelectionListener(SelectionListener listener) {
		selectionListeners.remove(listener);
	}
	
	void fireSelectionChanged(Selection selection)  {
		SelectionEvent event = new SelectionEvent(this, this, selection);
		// Iterates over a copy so a listener may add or remove listeners during dispatch without
		// disturbing the loop.
		List listenerList = new ArrayList(selectionListeners);
		for (Iterator it = listenerList.iterator(); it.hasNext();) {
			SelectionListener listener = (SelectionListener)it.next();
			listener.selectionChanged(event);
		}
	}	
}
