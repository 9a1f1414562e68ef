package com.ti.eps.nav.host.gui.screenCapture;

import com.learningsoft.navstack.NavstackAddress;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.service.ScreenCaptureProducer;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This component is responsible for rendering an image of a student's calculator screen. It also implements the
 * ImageObserver interface so it can determine if it is currently loading a new image.
 */
public class CapturedScreen extends Component {

	/**
	 * Logger for capture loading and painting failures; messages carry the student address in
	 * brackets.
	 */
	private static final Logger log = Logger.getLogger("gui.capturedScreen");

	/** Default properties */
	public static final Dimension DEFAULT_SIZE	= new Dimension(96, 64);
	public static final int DEFAULT_SCALE		= 2;
	
	/** Bounds of the allowed rendering scale. */
	public static final int MAX_ZOOM_SCALE		= 8;
	public static final int MIN_ZOOM_SCALE		= 1;

	private final Component parent;
	private final ArrayList listeners;

	/** State of the screen capture */
	private NavstackAddress addr;
	private Image lastGoodScreenImage;
	private Image screenImage;
	private int state;

	/** The rendering scale. */
	private int scale;

	private boolean loaded;
	private boolean hasErrored;

	/**
	 * @param addr the student address may be <code>null</code>
	 * @param parent the component to resize and change the background of
	 */
	public CapturedScreen(NavstackAddress addr, Component parent)
	{
		// A null address is allowed and means the component only ever shows the "not logged in"
		// text.
		this.addr = addr;
		this.parent = parent;
		scale = DEFAULT_SCALE;
		listeners = new ArrayList(1);
		if (addr != null) {
			// Loading starts at once; imageUpdate below is the observer that reports progress,
			// completion and errors.
			this.screenImage = createImage(new ScreenCaptureProducer(addr));
			prepareImage(screenImage, this);
		}
		else // no address means we'll never have to load an image
			loaded = true;
	}

	/**
	 * Set the scaling factor in which the image's pixels are enlarged to when rendered.
	 */
	public void setScale(int scale)
	{
		if ((scale < MIN_ZOOM_SCALE) || (scale > MAX_ZOOM_SCALE))
			throw new IllegalArgumentException(String.format("invalid scale factor %d", scale));
		int oldScale = this.scale;
		if (scale == oldScale) return;
		this.scale = scale;
		invalidate();
		firePropertyChange("scale", oldScale, scale);
	}

	/** @return the scaling factor in which the image's pixels are enlarged to when rendered. */	
	public int getScale()
	{
		return scale;
	}

	/** @return the screen capture associated with this component, or <code>null</code> if there is no address. */
	public Image getImage()
	{
		return screenImage;
	}

	/** @return the image associated with this component or <code>null</code> if an image hasn't been loaded yet. */
	public Image getLastGoodImage()
	{
		return lastGoodScreenImage;
	}

	/** @return true if the screen has been captured and loaded into memory. */
	public boolean isLoaded() {
		return loaded;
	}

	/** Reload the image associated with this component, if any. */
	synchronized void refresh()
	{
		// Ignored while a load is still in progress, so repeated refreshes never start overlapping
		// loads.
		if (!loaded && !hasErrored)
			return;
		// With no address there is nothing to fetch, so the screen counts as loaded straight away.
		loaded = (addr == null);
		hasErrored = false;
		if (addr != null) {
			screenImage = createImage(new ScreenCaptureProducer(addr));
			prepareImage(screenImage, this);
		}
		else {
			screenImage = null;
			lastGoodScreenImage = null;
		}
		repaint();
	}

	/** Change the address for the screen this component represents. */
	synchronized void setAddress(NavstackAddress addr) {
		log.finest("[" + addr + "] in setAddress");
		// Takes effect only on the next refresh; the image currently loading keeps its old source.
		this.addr = addr;
	}

	/** ImageObserver interface */
	public synchronized boolean imageUpdate(Image image, int infoflags, int x, int y, int w, int h)
	{
		// The superclass returns true while more data is expected, so loaded is simply its
		// negation.
		boolean isInProduction = super.imageUpdate(image, infoflags, x, y, w, h);
		this.loaded = !isInProduction;
		this.hasErrored = (infoflags & ImageObserver.ERROR) == ImageObserver.ERROR;
		if (loaded && !hasErrored) { // image has been loaded
			// Only a fully loaded, error-free image becomes the fallback drawn while the next one
			// loads.
			this.lastGoodScreenImage = screenImage;
			fireLoadedEvent(false);
		}
		if (hasErrored) {
            // The parent's background signals the error state; a null background on success
            // restores the inherited color.
            parent.setBackground(GuiUtils.WARNING_COLOR);
            fireLoadedEvent(true);
        }
		else parent.setBackground(null); // restore default color
		// Revalidate so the parent picks up the real image size once it is known; a Swing parent
		// does it later on the event thread, so this image thread never waits for the tree lock.
		parent.revalidate();
		return isInProduction;
	}

	/** @see Component#getPreferredSize */
	public Dimension getPreferredSize()
	{
		// Fallback to a default size to keep components happy if the screen isn't loaded.
		Dimension size = new Dimension(DEFAULT_SIZE.width * scale, DEFAULT_SIZE.height * scale);
		// Until the image reports its size, getWidth returns -1; the default 96x64 at scale 2
		// gives 192x128.
		if ((screenImage != null) && (screenImage.getWidth(this) > 0) && (screenImage.getHeight(this) > 0))
			size = new Dimension(screenImage.getWidth(this) * scale, screenImage.getHeight(this) * scale);
		return size;
	}

	/** @see Component#getMinimumSize */
	public Dimension getMinimumSize()
	{
		return new Dimension(DEFAULT_SIZE);
	}

	/** Force the screen to render itself to the given graphics. */
	public synchronized void paint(Graphics g)
	{
		// The last good image is drawn first so the screen never goes blank while a refresh is
		// loading.
		if (lastGoodScreenImage != null) {
			try {
				g.drawImage(lastGoodScreenImage, 0, 0, lastGoodScreenImage.getWidth(this) * scale, lastGoodScreenImage
						.getHeight(this)
						* scale, this);
			}
			catch (NullPointerException npe) {
				log.log(Level.SEVERE, "[" + addr + "] failed to draw last good image", npe);
			}
		}

		// A partly loaded new image is drawn over the old one as its pixels arrive.
		if (!loaded && (screenImage != null))
			g.drawImage(screenImage, 0, 0, screenImage.getWidth(this) * scale, screenImage.getHeight(this) * scale, this);

		// Decide on the text to draw, or null if nothing should be drawn
		String text = null;
		if (lastGoodScreenImage == null) {
			if (!loaded && (addr != null))
				text = MessageUtils.lookupMessage("screenCapture.capturing");
			else if (hasErrored)
				text = MessageUtils.lookupMessage("screenCapture.error");
			else if (addr == null)
				text = MessageUtils.lookupMessage("screenCapture.notLoggedIn");
		}
		else if (!loaded) {
			// A translucent white wash (33% opacity) over the old image marks it as stale while
			// the refresh loads.
			Graphics2D g2d = (Graphics2D) g.create();
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.33f));
			g2d.setColor(Color.WHITE);
			g2d.fillRect(0, 0, getWidth(), getHeight());
			g2d.dispose();
		}

		if (text != null) {
			g.setFont(getFont().deriveFont(Font.BOLD));
			FontMetrics m = g.getFontMetrics();
			Rectangle2D bounds = m.getStringBounds(text, g);
			int textWidth = (int) bounds.getWidth();
			int halfWidthOfText = textWidth / 2;
			int x = (getWidth() / 2) - halfWidthOfText;
			int y = getHeight() / 2;
			Color oldColor = g.getColor();
			g.setColor(getBackground());
			// Pad the text box by 5 pixels each side horizontally so the message stays readable
			// over the image.
			g.fillRect(x - 5, y - m.getAscent() - 4, textWidth + 10, (int) bounds.getHeight() + 10);

			g.setColor(oldColor);
			g.drawString(text, x, y);
		}
	}
	
	public void addListener(Listener l)
	{
		listeners.add(l);
	}

	public void removeListener(Listener l)
	{
		listeners.remove(l);
	}

	private void fireLoadedEvent(boolean isError)
	{
		Listener[] array = (Listener[]) listeners.toArray(new Listener[0]);
		// Listeners are copied first so a listener may add or remove itself during the callback.
		for (int i = array.length-1;i >= 0;i--) array[i].screenLoaded(this, isError);
	}

	public interface Listener {
		
		/** Invoked after the screen image has finished loading or failed to load. */
		public void screenLoaded(CapturedScreen screen, boolean isError);
		
	}

}
