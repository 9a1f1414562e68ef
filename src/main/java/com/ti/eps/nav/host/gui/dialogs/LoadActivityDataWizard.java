package com.ti.eps.nav.host.gui.dialogs;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.dialogs.wizard.WizardDialog;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;

/**
 * Lets the teacher pick calculator list files to load into the activity.
 */
public class LoadActivityDataWizard extends WizardDialog {

	private static final Logger log = Logger.getLogger(LoadActivityDataWizard.class.getName());

	private final FileChooserPanel fileChooserPanel;

	public LoadActivityDataWizard(Frame parent, boolean isModal) {
		super(parent, isModal);
		setTitle(MessageUtils.lookupMessage("loadActivityDataWizard.title"));
		fileChooserPanel = new FileChooserPanel(MessageUtils.lookupMessage("loadActivityDataWizard.selectFiles.title"));
		// Only files, several at once.
		fileChooserPanel.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooserPanel.getFileChooser().setMultiSelectionEnabled(true);
		fileChooserPanel.getFileChooser().setControlButtonsAreShown(false);
		addWizardPanel(fileChooserPanel);
	}

	public void setCurrentDirectory(File dir) {
		fileChooserPanel.setCurrentDirectory(dir);
	}

	public File getDirectory() {
		return fileChooserPanel.getFileChooser().getCurrentDirectory();
	}

	/**
	 * The chosen files read as device files; a file that cannot be read is left out.
	 */
	public Object[] getSelectedData() throws IOException {
		List<Object> data = new ArrayList<Object>();
		// An empty array when nothing is chosen.
		File[] files = fileChooserPanel.getFileChooser().getSelectedFiles();
		for (int i = 0; i < files.length; i++) {
			try {
				data.add(TiCalc.parseDeviceFile(files[i]));
			} catch (Exception e) {
				// A file that cannot be read is logged and skipped, so the result can be shorter
				// than the selection; the order follows the chooser.
				log.log(Level.WARNING, "cannot read " + files[i], e);
			}
		}
		return data.toArray();
	}
}
