package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.activities.ActivityConfigurationMarshallerStatus;
import com.ti.eps.nav.host.gui.utilities.CustomFileFilter;
import com.ti.eps.nav.host.model.roster.ClassPeriod;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Loads activity settings saved with Save Activity Settings. A file that cannot be read is
 * reported to the teacher and leaves the settings as they were up to the entry that failed.
 */
@SuppressWarnings("serial")
public class LoadActivitySettingsAction extends BaseAbstractAction {

	public LoadActivitySettingsAction() {
		super("action.loadActivitySettings");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Application app = Application.getInstance();
		JFrame parentFrame = Activities.getFrame();
		ClassPeriod classPeriod = app.getAppSelectionManager().getSelectedClassPeriod();

		JFileChooser fileChooser = new JFileChooser();
		// Starts in the folder of the last successful load for this class period. Without one, the
		// chooser's own default applies.
		File dir = app.getPropertyManager().getDefaultLoadActivitySettingsDirectory(classPeriod);
		if (dir != null) {
			fileChooser.setCurrentDirectory(dir);
		}
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setDialogTitle(MessageUtils.lookupMessage("activities.LoadSettings.fileDialog.title"));
		// The accept-all filter stays selectable next to the settings filter.
		fileChooser.addChoosableFileFilter(new CustomFileFilter(
				MessageUtils.lookupMessage("activities.SaveLoadSettings.fileFilter.ext"),
				MessageUtils.lookupMessage("activities.SaveLoadSettings.fileFilter.desc")));
		// Cancel or a chooser error leaves the settings untouched.
		if (fileChooser.showOpenDialog(parentFrame) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = fileChooser.getSelectedFile();
		// On failure the dialog is shown, but entries read before the failing one stay applied.
		ActivityConfigurationMarshallerStatus status = app.getGui().getActivities().loadSettings(file);
		if (status.getSuccess()) {
			// Only a successful load moves the remembered folder, so a bad file never becomes the
			// next start folder.
			app.getPropertyManager().setDefaultLoadActivitySettingsDirectory(classPeriod, file.getParentFile());
		} else {
			JOptionPane.showMessageDialog(parentFrame,
					MessageUtils.formatMessage("error.cannotLoadActivitySettings.text", file.getName()),
					MessageUtils.lookupMessage("error.cannotLoadActivitySettings.title"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Settings are loaded only while the activity is stopped.
	 */
	@Override
	public void updateEnableState() {
		setEnabled(Application.getInstance().getGui().getActivities().getActivityState() == Activities.STOPPED);
	}
}
