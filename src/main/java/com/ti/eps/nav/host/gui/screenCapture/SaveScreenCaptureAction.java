package com.ti.eps.nav.host.gui.screenCapture;

import com.ti.eps.awt.imageFilters.FilterOp;
import com.ti.eps.awt.imageFilters.FilterUtilities;
import com.ti.eps.awt.imageFilters.RGBColorFilter;
import com.ti.eps.awt.imageIO.ImageReaderWriter;
import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DeviceFile;
import com.ti.eps.calc.ti73.Ti73Constants;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.actions.BaseAbstractAction;
import com.ti.eps.nav.host.gui.utilities.CustomFileFilter;
import com.ti.eps.nav.host.gui.utilities.CustomFileFilterBuilder;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * An action to save the displayed image.
 */
class SaveScreenCaptureAction extends BaseAbstractAction {

	private final ScreenCaptureFrame frame;
	private CapturedScreen screen;
	
	public SaveScreenCaptureAction(ScreenCaptureFrame frame) {
		super("action.saveScreenCapture");
		this.frame = frame;
	}

	/** Wire up this action to the screen. */
	void setScreen(CapturedScreen screen) {
		this.screen = screen;
		updateEnableState();
	}

        @Override
	public void actionPerformed(ActionEvent evt) {
		// The screen must be set and its image present, which the enable state enforces.
		Image image = screen.getImage();
		int classId = ClassSession.getCurrent().getPeriod().getDeviceType();
		DBUSDeviceCode deviceCode = ClassSession.getCurrent().getPeriod().getDeviceCode();
		DBUSDataType picture = TiCalc.findDataType(deviceCode, "Picture");

		try {
			File defaultScreenShotDataDirectory = getDefaultScreenShotDataDirectory();
			JFileChooser chooser = new JFileChooser(defaultScreenShotDataDirectory);
			CustomFileFilterBuilder.addFilters("saveScreenCapture." + classId + ".fileFilter", chooser);
			chooser.setSelectedFile(new File("Image")); // TODO Resource string
			if (chooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION)
				return;

			// The capture is converted to RGB before encoding since the writer expects a buffered
			// image.
			FilterOp filterOp = FilterUtilities.applyFilter(image, new FilterOp[] { new RGBColorFilter() });
			BufferedImage destinationImage = filterOp.getDestinationImage();

			File saveFile = chooser.getSelectedFile();
			String ext = CustomFileFilter.getExtension(saveFile);
			// The extension always comes from the device's Picture data type, not from the chosen
			// filter.
			String filterExt = picture.getExtension();

			if (ext == null || !ext.equalsIgnoreCase(filterExt)) {
				saveFile = new File(saveFile.toString().concat(".").concat(filterExt));
			}

			if (saveFile.exists()) {
				if (JOptionPane.showConfirmDialog(getParentFromSource(evt), MessageUtils.formatMessage(
						"screenCapture.overwriteOption.text", saveFile.getName()), MessageUtils
						.lookupMessage("screenCapture.overwriteOption.title"), JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
					return;
				}
			}
			if (Ti73Constants.UNIT_CODE.equals(deviceCode)) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// For this device the file is written in the 8XI picture form, then rewrapped as
				// its own Picture type with the same name and data block.
				ImageReaderWriter.write(destinationImage, "image/" + "8XI", baos);
				DeviceFile savefile = TiCalc.parseDeviceFile(new ByteArrayInputStream(baos.toByteArray()));
				DeviceFile newSaveFile = TiCalc.newDeviceFile(picture);
				newSaveFile.setName(TiCalc.newTokenString(deviceCode, savefile.getName().toStringSC()));
				newSaveFile.setDatablock(savefile.getDatablock());
				newSaveFile.saveAs(saveFile);
			}
			else {
				ImageReaderWriter.write(destinationImage, "image/" + "8XI", saveFile);
			}
			// An empty or absent file is reported as a failure just like an I/O error.
			if (!saveFile.exists() || saveFile.length() == 0) {
				throw new IOException("Attempted to save screen capture and failed");
			}
			setDefaultScreenShotDataDirectory(chooser.getCurrentDirectory());

		} catch (IOException ioe) {
			String msg = MessageUtils.lookupMessage("error.cannotScreenShot.text");
			String title = MessageUtils.lookupMessage("error.cannotScreenShot.title");
			JOptionPane.showMessageDialog(frame, msg, title, JOptionPane.ERROR_MESSAGE);
		}
	}

	private void setDefaultScreenShotDataDirectory(File screenShotDir) {
		Application app = Application.getInstance();
		ClassPeriod classPeriod = app.getAppSelectionManager().getSelectedClassPeriod();
		app.getPropertyManager().setDefaultScreenShotDataDirectory(classPeriod, screenShotDir);
	}

	private File getDefaultScreenShotDataDirectory() {
		Application app = Application.getInstance();
		ClassPeriod classPeriod = app.getAppSelectionManager().getSelectedClassPeriod();
		File screenShotDir = app.getPropertyManager().getDefaultScreenShotDataDirectory(classPeriod);
		return screenShotDir;
	}

        @Override
	public void updateEnableState() {
		// Saving stays disabled until a screen is wired up and has an image.
		setEnabled(screen != null && screen.getImage() != null);
	}

}
