package com.ti.eps.nav.host.gui.utilities;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;

/**
 * <p>
 * Custom Cursors created from PNG images, held as static fields.
 * </p>
 */
public class CustomCursors
{
	public static Cursor selectionCursor;
	public static Cursor panCursor;
	public static Cursor zoomCursor;

	// Static initialiser creating the CustomCursors when the class is loaded
	static
	{
		// Gets the Cursor's height and width
		Toolkit tk = Toolkit.getDefaultToolkit();
		// The 16x16 request may be changed by the platform, and each image is cropped to the size
		// it returns.
		Dimension cursorSize = tk.getBestCursorSize(16, 16);

		// Gets the image to create the custom cursor from
		CropImageFilter cropFilter = new CropImageFilter(0, 0, (int) cursorSize.getWidth(), (int) cursorSize.getHeight());
		Image cursorImage = GuiUtils.createImageIcon("pointer16.png").getImage();
		FilteredImageSource cursorImageSource = new FilteredImageSource(cursorImage.getSource(), cropFilter);

		// The hotspot is the top-left corner, matching the tip of a pointer.
		selectionCursor = tk.createCustomCursor(Toolkit.getDefaultToolkit().createImage(cursorImageSource), new Point(0, 0), "Selection");

		cropFilter = new CropImageFilter(0, 0, (int) cursorSize.getWidth(), (int) cursorSize.getHeight());
		cursorImage = GuiUtils.createImageIcon("pan16.png").getImage();
		cursorImageSource = new FilteredImageSource(cursorImage.getSource(), cropFilter);

		// The hotspot is at the centre of a 16x16 image; if the platform cursor size is smaller,
		// this point may fall outside it.
		panCursor = tk.createCustomCursor(Toolkit.getDefaultToolkit().createImage(cursorImageSource), new Point(8, 8), "Pan");

		cropFilter = new CropImageFilter(0, 0, (int) cursorSize.getWidth(), (int) cursorSize.getHeight());
		cursorImage = GuiUtils.createImageIcon("zoom16.png").getImage();
		cursorImageSource = new FilteredImageSource(cursorImage.getSource(), cropFilter);

		// The hotspot is at 4,4 of the zoom image.
		zoomCursor = tk.createCustomCursor(Toolkit.getDefaultToolkit().createImage(cursorImageSource), new Point(4, 4), "Zoom");
	}
}
