/*
 * Event handed to selection listeners, carrying the new selection and the manager that changed it;
 * SelectionManager supplies itself as both source and manager.
 */
package com.ti.eps.nav.host.gui.selection;

import java.util.EventObject;

public class SelectionEvent extends EventObject {

	private Selection selection;
    private SelectionManager manager;
	
	public SelectionEvent(Object source, SelectionManager manager, Selection selection) {
		super(source);
		this.manager = manager;
		this.selection = selection;
	}
	public Selection getSelection() {
		return selection;
	}		
	
    public SelectionManager getSelectionManager() {
        return manager;
    }
    
    public String toString() {
        return "SelectionEvent [selection=" + selection + "]";
    }
}
