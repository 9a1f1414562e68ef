package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.utilities.CustomFileFilter;
import com.ti.eps.nav.host.model.roster.ClassPeriod;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Action to save the current activity settings.
 * 
 */
@SuppressWarnings("serial")
public class SaveActivitySettingsAction extends BaseAbstractAction {

	private static final Logger logger = Logger.getLogger(RemoveClassAction.class.getName());

	/**
	 * Constructs the save activity settings action.
	 */
	public SaveActivitySettingsAction() {
		super("action.saveActivitySettings");
	}

	/**
	 * Display the file save dialog.
	 * 
	 * @param e
	 *            the Java ActionEvent object.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		showFileSaveDialog();
	}

	/**
	 * Show the File Save Dialog that allows the user to select a location to save 
	 * the current activity settings.
	 */		
	private void showFileSaveDialog() {

		Application app = Application.getInstance();
		Activities activities = app.getGui().getActivities();
		JFrame parentFrame = Activities.getFrame();

		// Allow user to select a file for saving activity settings via standard
		// Java Filechooser

		JFileChooser fileChooser = new JFileChooser();
		// set default to the last directory used for saving activity settings
		if (getDefaultSaveActivitySettingsDirectory() != null) {
			fileChooser
					.setCurrentDirectory(getDefaultSaveActivitySettingsDirectory());
		}
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setDialogTitle(MessageUtils.lookupMessage("activities.SaveSettings.fileDialog.title"));
		String extension = MessageUtils.lookupMessage("activities.SaveLoadSettings.fileFilter.ext");
		String description = MessageUtils.lookupMessage("activities.SaveLoadSettings.fileFilter.desc");
		fileChooser.addChoosableFileFilter(new CustomFileFilter(extension,description));
		// The preset name is only a suggestion; an extension from the resource bundle is appended
		// on save when it does not match.
		fileChooser.setSelectedFile(new File("Activity.act"));

		// show the fileChooser dialog and figure out what button the
		// user hit to close it
		int returnVal = fileChooser.showSaveDialog(parentFrame);

		// if returnVal == APPROVE_OPTION, then the user clicked the "save"
		// button; this references the filename they want and lets us do
		// our own custom file validation checking
		if (returnVal == JFileChooser.APPROVE_OPTION) {

			File selectedFile = fileChooser.getSelectedFile();

			// if extension was not specified as part of the filename, then
			// add it in
			String selectedFileExt = CustomFileFilter.getExtension(selectedFile);
			// A name ending in another extension still gets the configured one appended, e.g.
			// "a.txt" becomes "a.txt.act" if the extension is "act".
			if ((selectedFileExt == null) || (!selectedFileExt.equals(extension))) {
				selectedFile = new File(selectedFile.toString().concat(".").concat(extension));
			}

			// check to see if the file name is already taken; if so,
			// ask the user before overwriting it
			if (selectedFile.exists()) {
				// Only an explicit YES overwrites; NO or closing the dialog cancels the save.
				if (JOptionPane.showConfirmDialog(
					parentFrame, 
					MessageUtils.formatMessage("saveActivityDataWizard.overwriteOption.text", new Object[] { selectedFile.getName()}),
					MessageUtils.lookupMessage("saveActivityDataWizard.overwriteOption.title"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE) 
						!= JOptionPane.YES_OPTION) {
					return;
				}
			}

			// File has been validated, so save the activity settings into the selected file
			if (activities.getActivityData().getActivityConfiguration().saveSettingsToFile(selectedFile) == false) {
		         // On failure the remembered directory is not updated.
		         JOptionPane.showMessageDialog(
		                    fileChooser, 
		                    MessageUtils.lookupMessage("error.cannotSaveActivitySettings.text"), 
		                    MessageUtils.lookupMessage("error.cannotSaveActivitySettings.title"),
		                    JOptionPane.ERROR_MESSAGE);
			} else {
				// Set the default directory for future activity saves
				setDefaultSaveActivitySettingsDirectory(fileChooser
						.getSelectedFile().getParentFile());
			}
		} 
	}

	/**
	* Set the default save activity settings directory for the selected class period.
	*
	* @param directory the directory
	*/
	private void setDefaultSaveActivitySettingsDirectory(File directory) {
		// The default directory is stored per selected class period, which may be null.
		Application app = Application.getInstance();
		ClassPeriod classPeriod = app.getAppSelectionManager().getSelectedClassPeriod();
		app.getPropertyManager().setDefaultSaveActivitySettingsDirectory(classPeriod,directory);
	}	

	/**
	* Get the default save activity settings directory for the selected class period.
	*
	* @return the directory, or null if none is set
	*/
	private File getDefaultSaveActivitySettingsDirectory() {
		Application app = Application.getInstance();
		ClassPeriod classPeriod = app.getAppSelectionManager().getSelectedClassPeriod();
		return app.getPropertyManager().getDefaultSaveActivitySettingsDirectory(classPeriod);
	}
	
	/**
	 * Update the enable state of this action
	 *
	 */
	@Override
	public void updateEnableState() {
		// Enable the save action if we are in the Authoring state
		int activityState = Application.getInstance().getGui().getActivities().getActivityState();
		// State 1 is the authoring state; settings can be saved only there.
		setEnabled(activityState == 1);
	}

}
