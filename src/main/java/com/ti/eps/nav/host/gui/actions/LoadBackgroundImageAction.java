package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.awt.imageIO.ImageReaderWriter;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.activities.ActivityType;
import com.ti.eps.nav.host.model.roster.ClassPeriod;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Puts a picture from a file behind the activity's graph.
 */
@SuppressWarnings("serial")
public class LoadBackgroundImageAction extends BaseAbstractAction {

	private static final Logger log = Logger.getLogger(LoadBackgroundImageAction.class.getName());

	public LoadBackgroundImageAction() {
		super("action.loadBackgroundImage");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Application app = Application.getInstance();
		JFrame parentFrame = Activities.getFrame();
		ClassPeriod classPeriod = app.getAppSelectionManager().getSelectedClassPeriod();

		JFileChooser fileChooser = new JFileChooser();
		// This folder is remembered per class period and is kept apart from the settings folder.
		File dir = app.getPropertyManager().getDefaultLoadActivityImageDirectory(classPeriod);
		if (dir != null) {
			fileChooser.setCurrentDirectory(dir);
		}
		// Replaces the chosen filter. The extensions listed are matched without regard to case.
		fileChooser.setFileFilter(new FileNameExtensionFilter(
				MessageUtils.lookupMessage("activities.backgroundImage.fileFilter.desc"),
				"png", "gif", "jpg", "jpeg", "bmp"));
		if (fileChooser.showOpenDialog(parentFrame) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = fileChooser.getSelectedFile();
		BufferedImage image = null;
		try {
			// A null image and a thrown IOException lead to the same error dialog. The exception
			// itself is only logged at FINE.
			image = ImageReaderWriter.read(file);
		} catch (IOException ex) {
			log.log(Level.FINE, "cannot read " + file, ex);
		}
		if (image == null) {
			JOptionPane.showMessageDialog(parentFrame,
					MessageUtils.formatMessage("error.cannotLoadBackgroundImage.text", file.getName()),
					MessageUtils.lookupMessage("error.cannotLoadBackgroundImage.title"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The folder is remembered only after an image has actually been set.
		app.getGui().getActivities().getActivityData().setBackgroundImage(image);
		app.getPropertyManager().setDefaultLoadActivityImageDirectory(classPeriod, file.getParentFile());
	}

	/**
	 * Number line and estimation activities have no graph to put a picture behind.
	 */
	@Override
	public void updateEnableState() {
		ActivityType type = Application.getInstance().getGui().getActivities().getActivityData()
				.getActivityConfiguration().getActivityType();
		// Every other type enables the action, and so does a null type.
		setEnabled(type != ActivityType.NUMBERLINE && type != ActivityType.ESTIMATION);
	}
}
