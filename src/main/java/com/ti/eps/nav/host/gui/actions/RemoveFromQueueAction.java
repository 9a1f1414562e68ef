package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;

import java.awt.event.ActionEvent;

/**
 * Action to remove a history element from the queue
 * 
 */
@SuppressWarnings("serial")
public class RemoveFromQueueAction extends BaseAbstractAction {
	
	/**
	 * Constructs the remove from queue action.
	 */
	public RemoveFromQueueAction() {
		super("action.removeFromQueue");
	}

	/**
	 * Remove the selected history element from the queue.
	 * 
	 * @param e the Java ActionEvent object.
	 */
    @Override
    public void actionPerformed(ActionEvent e){       
        Application.getInstance().getGui().getHistoryPanel().removeFromQueue();
    }

}
