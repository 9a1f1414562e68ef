package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.dialogs.AddClassPeriodDialog;
import com.ti.eps.nav.host.gui.dialogs.ClassPeriodElement;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.ClassPeriodName;
import com.ti.eps.nav.host.session.ClassSession;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

public class AddClassPeriodAction extends BaseAbstractAction {

	private static final String COLLECT_DIRECTORY = "Collect";

	private static final Logger logger = Logger.getLogger(AddClassPeriodAction.class
			.getName());

	/**
	 * Create the action
	 */
	public AddClassPeriodAction() {
		super(
				"action.addClassPeriod", GuiUtils.createImageIcon("newClass16.gif"), GuiUtils.createImageIcon("newClass24.gif"));
	}

	/**
	 * Handle action press event
	 * 
	 * @param e
	 *            the action event
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		showWizard();
	}

	/**
	 * Show the wizard to create a class period.
	 */
	private void showWizard() {
		// Wizard invoked
		AddClassPeriodDialog newClass = new AddClassPeriodDialog(Application
				.getInstance().getGui().getAppFrame());
		newClass.pack();
		newClass.setLocationRelativeTo(Application.getInstance().getGui()
				.getAppFrame());
		newClass.show();
		// Status 1: create the class periods entered in the dialog
		if (newClass.getStatus() == 1) {
			Vector existingClassReadBegin = newClass.getClassPeriodwithStudents();
			ClassPeriodElement cpes[] = newClass.getClassPeriods();
	
			ClassPeriod cp;
			for (int i = 0; i < cpes.length; i++) {
				cp = new ClassPeriod(new ClassPeriodName(cpes[i]
						.getClassName()), cpes[i].getDeviceTypeID());
				// If a class period with this name was already read,
				// use that one instead of the new one.
				for(Iterator cppwsIt = existingClassReadBegin.iterator();cppwsIt.hasNext();){
					ClassPeriod swapCP = (ClassPeriod) cppwsIt.next();
					// Matching is by class period name, so a name already read wins over the new
					// entry and keeps its existing students.
					if(swapCP.getName().equals(cp.getName())){
						cp =swapCP;
						break;
					}
				}
				
				// Add 'cp' to the Roster
				Application.getInstance().getHostModelManager().getRoster().add(
						cp);
				// Create the Collect folder for the class
				// if it is not there yet.
				File dataDir = Application.getInstance().getDataDirectory();
				// The folder is named after the class name from the dialog, under the application
				// data directory.
				File cpFile = new File(dataDir, cpes[i].getClassName());
				File collect = new File(cpFile, COLLECT_DIRECTORY);
					
				// mkdirs also returns false when the folder already exists, so this message is
				// logged at fine level rather than treated as an error.
				if (!collect.mkdirs()) {
							logger.fine("Unable to create directory " + collect);
				}
				
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ti.eps.nav.host.gui.actions.BaseAbstractAction#updateEnableState()
	 */
	@Override
	public void updateEnableState() {
		// Class periods can only be added while no class session is open.
		setEnabled(ClassSession.getCurrent() == null);
	}

}
