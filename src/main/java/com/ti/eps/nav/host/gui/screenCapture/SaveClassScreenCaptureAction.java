package com.ti.eps.nav.host.gui.screenCapture;

import com.ti.eps.awt.imageFilters.FilterOp;
import com.ti.eps.awt.imageFilters.FilterUtilities;
import com.ti.eps.awt.imageFilters.ScaleFilter;
import com.ti.eps.awt.imageIO.ImageReaderWriter;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.actions.BaseAbstractAction;
import com.ti.eps.nav.host.gui.utilities.CustomFileFilter;
import com.ti.eps.nav.host.gui.utilities.CustomFileFilterBuilder;
import com.ti.eps.nav.host.model.roster.ClassPeriod;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Action to save an image file whose contents are the current set of student screen captures.
 */
class SaveClassScreenCaptureAction extends BaseAbstractAction {

	/** The max. number of columns to use when combining images. */
	private static final int MAX_COLUMNS = 4;

	/** Define a default gap between images. */
	private static final int DEFAULT_GAP = 3;

	/** The frame that owns the dialogs and holds the screen captures. */
	private final ScreenCaptureFrame screenCapture;
	
	/** Observer used when measuring and drawing the scaled images. */
	private ImageObserver imageObserver = new ImageObserver() {
		public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h) {
			// Returning true tells the image system to keep sending updates; images here are
			// assumed already fully loaded.
			return(true);
		}
	};

	/** Constructor. */
	public SaveClassScreenCaptureAction(ScreenCaptureFrame screenCapture) {
		super("action.saveClassScreenCapture");
		this.screenCapture = screenCapture;
	}

	/**
	 * Let the user pick a file and image format, then write the combined screen captures to it.
	 */
        @Override
	public void actionPerformed(ActionEvent evt) {
			File defaultScreenShotDataDirectory = getDefaultScreenShotDataDirectory();
			JFileChooser chooser = new JFileChooser(defaultScreenShotDataDirectory);
			// The default format from the settings preselects the matching filter; with no match
			// the chooser's own choice stays.
			List filters = CustomFileFilterBuilder.addFilters("saveClassScreenCapture.fileFilter", chooser);
			chooser.setAcceptAllFileFilterUsed(false);
			String imageFormat = getDefaultImageFormat();
			for (Iterator i = filters.iterator(); i.hasNext();) { // Select filter from user setting
				CustomFileFilter filter = (CustomFileFilter) i.next();
				if (filter.getFilterExtension().equals(imageFormat)) {
					chooser.setFileFilter(filter);
					break;
				}
			}

			chooser.setSelectedFile(new File("ClassSnapshot")); // TODO Resource string
			if (chooser.showSaveDialog(screenCapture) != JFileChooser.APPROVE_OPTION)
				return;

			CustomFileFilter filter = (CustomFileFilter) chooser.getFileFilter();
			File imageFile = chooser.getSelectedFile();
			String ext = CustomFileFilter.getExtension(imageFile);
			String filterExt = filter.getFilterExtension();

			// The filter's extension is appended when the typed name lacks it, e.g.
			// "ClassSnapshot" becomes "ClassSnapshot.png".
			if (ext == null || !ext.equalsIgnoreCase(filterExt)) {
				imageFile = new File(imageFile.toString().concat(".").concat(filterExt));
			}

			if (imageFile.exists()) {
				if (JOptionPane.showConfirmDialog(getParentFromSource(evt), MessageUtils.formatMessage(
						"screenCapture.overwriteOption.text", imageFile.getName()), MessageUtils
						.lookupMessage("screenCapture.overwriteOption.title"), JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
					return;
				}
			}
			saveClassScreens(imageFile, filterExt);
			// The directory and format are remembered only after the save has been attempted.
			setDefaultScreenShotDataDirectory(chooser.getCurrentDirectory());
			setDefaultImageFormat(filterExt);
	}

	/**
	 * This is just a simple layout algorithm that will pack screens into a grid.
	 */
	private void saveClassScreens(File imageFile, String imageFormat) {
		List screenShots = screenCapture.getScreenShots();
		if (screenShots.size() == 0) return;
		
		ScaleFilter scaleFilter = new ScaleFilter(2.0, 2.0);
		
		Font font = null;
		FontMetrics fontMetrics = null;
		boolean showLabels = false;
		
		List screens = new ArrayList();
		List labels = new ArrayList();
		
		// First, gather up the user's, you know, screens
		for (Iterator i = screenShots.iterator(); i.hasNext();) {
			CapturedScreenControl control = (CapturedScreenControl) i.next();
			// Screens with no completed capture are skipped, so the grid may hold fewer cells than
			// there are controls.
			if (control.getScreen().getLastGoodImage() != null) {
				FilterOp filterOp = FilterUtilities.applyFilter(control.getScreen().getLastGoodImage(), scaleFilter);
				Image filteredImage = filterOp.getDestinationImage();
				// The font and the label setting come from the first screen that has a capture and
				// apply to all.
				if (font == null) {
					font = control.getFont();
					showLabels = control.isShowingLabel();
					fontMetrics = filteredImage.getGraphics().getFontMetrics(font);					
				}
				screens.add(filteredImage);
				labels.add(control.getLabel());
			}
		}
		
		// Image layout is handled here...

		int numImages = screens.size();
		// All screens may lack a capture; without this return the font metrics below would be
		// null.
		if (numImages == 0) return;
		
		int labelHeight = fontMetrics.getHeight();
		int descent = fontMetrics.getDescent();
		
		int numColumns = (numImages > MAX_COLUMNS) ? MAX_COLUMNS : numImages;
		// Rows round up: 9 images with 4 columns give (9-1)/4+1 = 3 rows.
		int numRows = (numImages - 1) / MAX_COLUMNS + 1;
		
		// Every cell uses the first image's size, so the captures are expected to share one size.
		int imageWidth = ((Image) screens.get(0)).getWidth(imageObserver);
		int imageHeight = ((Image) screens.get(0)).getHeight(imageObserver);
		
		int cellWidth = imageWidth;
		int cellHeight = (showLabels ? imageHeight + labelHeight : imageHeight);
		
		int gapSize = DEFAULT_GAP;
		
		// Each cell carries a 3 pixel gap on its right and bottom edges, including the last column
		// and row.
		int combinedImageWidth = numColumns * (cellWidth + gapSize);
		int combinedImageHeight = numRows * (cellHeight + gapSize);
		
		BufferedImage combinedImage = new BufferedImage(combinedImageWidth, combinedImageHeight, BufferedImage.TYPE_3BYTE_BGR);
		Graphics g = combinedImage.getGraphics();

		g.setColor(((CapturedScreenControl) screenShots.get(0)).getBackground());
		g.fillRect(0, 0, combinedImageWidth, combinedImageHeight);
		
		g.setFont(font);
		g.setColor(((CapturedScreenControl) screenShots.get(0)).getForeground());

		// Draw the actual images on the combined image
		for (int i = 0;i < numColumns; i++) {
			int x = i * (cellWidth + gapSize);
			for (int j = 0;j < numRows; j++) {
				int y = j * (cellHeight + gapSize);
				// Images fill row by row: with 4 columns, column 1 of row 2 holds image 1+4*2 = 9.
				int image = i + (numColumns * j);
				if (image < numImages) {
					Image img = (Image) screens.get(image);
					g.drawImage(img, x, y, imageObserver);
					if (showLabels) {
						String user = (String) labels.get(image);
						Rectangle2D stringRect = fontMetrics.getStringBounds(user, g);
						int width = (int) stringRect.getWidth();
						int stringX = x + (cellWidth / 2) - (width / 2);
						// The baseline sits one descent above the cell bottom so the label fits
						// below the image.
						int stringY = y + imageHeight + labelHeight - descent;
						g.drawString(user, stringX, stringY);
					}
				}
			}
		}
		
		try {
			ImageReaderWriter.write(combinedImage, "image/" + imageFormat, imageFile);
		} catch (IOException e) {
			// A write failure is shown to the user; the settings are still saved.
			e.printStackTrace();
			JOptionPane.showMessageDialog(screenCapture, MessageUtils.lookupMessage("error.cannotScreenShot.text"),
					MessageUtils.lookupMessage("error.cannotScreenShot.title"), JOptionPane.ERROR_MESSAGE);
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

	private void setDefaultImageFormat(String imageFormat) {
		Application.getInstance().getPropertyManager().setDefaultImageFormat(imageFormat);
	}

	private String getDefaultImageFormat() {
		String imageFormat = Application.getInstance().getPropertyManager().getDefaultImageFormat();
		return imageFormat;
	}

        @Override
	public void updateEnableState() {
		setEnabled(true);
	}

}
