package com.ti.eps.nav.host.gui.utilities;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.queue.ParticipantStatus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.GeneralPath;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;

public final class GuiUtils {

    private static final Logger log = Logger.getLogger("gui.utils");

    private static Font headingFont = null;
    
    public static final float MIN_FONT_SIZE = 12f;
    
    public static final int MIN_TABLE_ROW_HEIGHT = 18;
    
    public static final Color DONE_COLOR = new Color(0, 204, 0);
    public static final Color WARNING_COLOR = new Color(255, 204, 0);
    public static final Color ERROR_COLOR = new Color(255, 0, 0);
    
	/**
	 * Alternating key/font pairs from the first scaleAllFonts call, in the flat form that
	 * putDefaults takes; null means nothing to restore.
	 */
	private static ArrayList fontDefaults;    
   
    
    public static final ImageIcon createImageIcon(String name) {
        return createImageIcon(name, true);
    }

    /**
	 * Return the icon with the given name. If the icon is not found, then the
	 * result depends on whether the parameter <code>returnNullIcon</code> is
	 * set, which will create an icon with specific attributes.
	 * 
	 * @param name
	 *            name of the icon to create
	 * @param returnNullIcon
	 *            if the icon is not found, fall back to a special "null" icon
	 * 
	 * @return instance of ImageIcon created or <code>null</code> if no image
	 *         was found AND <code>returnNullIcon</code> is <code>false</code>
	 */
    public static final ImageIcon createImageIcon(String name, boolean returnNullIcon) {
        java.net.URL imgURL = GuiUtils.class.getResource("/res/icons/" + name);
        
        if (imgURL != null) {
            return new ImageIcon(loadImage(imgURL), name);
        } else {
            log.warning("unable to find icon resource: " + name);
            // The shared null icon is built from embedded bytes, so this path needs no resource on
            // the classpath.
            return returnNullIcon ? createNullIcon() : null;
        }
    }
    
    
    public static final ImageIcon createImageIcon(String name, int size) {
        // getScaledInstance needs a positive size for both dimensions.
        if (size <= 0) {
            throw new IllegalArgumentException("size must be > 0");
        }
        
        java.net.URL imgURL = GuiUtils.class.getResource("/res/icons/" + name);
        if (imgURL != null) {
            Image image = loadImage(imgURL);
            image = image.getScaledInstance(size, size, Image.SCALE_SMOOTH);
            
            return new ImageIcon(image, name);
        } else {
            // Unlike the two-argument version, this always falls back to the null icon and never
            // returns null.
            return createNullIcon();
        }
    }


    public static final ImageIcon getBlankIcon(int size) {
        return createImageIcon("blank.png", size);
    }

    
    private static final Image loadImage(URL resource) {
        return Toolkit.getDefaultToolkit().getImage(resource);
    }
    
    
    public static final Font getHeadingFont(Font srcFont) {
        return srcFont.deriveFont(Font.BOLD, srcFont.getSize() * 1.25f);
    }
    
    
    public static final Font getHeadingFont() {
        // Computed once from the look-and-feel label font at first call; later font scaling does
        // not change the cached value.
        if (headingFont == null)  {
            Font base = new JLabel().getFont();
            headingFont = base.deriveFont(Font.BOLD, base.getSize() * 1.25f);
        }
        
        return headingFont;
    }
    
    
    /**
     * Derive a font that is at least {@link #MIN_FONT_SIZE} in size from an
     * existing one.
     * 
     * @param srcFont the font from which to derive the new font, [null] is
     *      allowed
     *      
     * @return a derived font based on a fixed up version of the source
     *      font; never null 
     */
    public static final Font deriveFont(Font srcFont) {
        if (srcFont == null) {
            // Example: a null source gives a plain 12-point dialog font.
            return new Font("dialog", Font.PLAIN, (int)MIN_FONT_SIZE);
        } else if (srcFont.getSize() < MIN_FONT_SIZE) {
            // The float overload changes size only and keeps the style, so a 10-point bold font
            // becomes 12-point bold.
            return srcFont.deriveFont(MIN_FONT_SIZE);
        } else {
            return srcFont;
        }
    }

    
    /**
     * Create a new font based on a scaled version of the source font.
     * 
     * @param srcFont the source font on which to base the new font
     * @param scale the scaling multiplier
     * 
     * @return new font created from scaling the source
     */
    public static final Font scaleFont(Font srcFont, float scale) {
        return srcFont.deriveFont(srcFont.getSize2D() * scale);
    }


    /**
     * Return the first <code>Frame</code> found as the ancestor of the
     * provided <code>JComponent</code>.
     * 
     * @param source component to find the parent of
     * 
     * @return the <code>Frame</code> parent of the component;
     *      <code>null</code> if none was found
     */
    public static final Frame getFrameAncestor(JComponent source) {
        Window window = SwingUtilities.getWindowAncestor(source);
        Frame result = null;
        
        while (window != null) {
            if (window instanceof Frame) {
                result = (Frame)window;
                break;
            }
            
            // Walks owners upward, so a dialog owned by a frame returns that frame.
            window = window.getOwner();
        }
        
        return result;
    }


    /**
     * create a shape from an array of points
     */
    public static final Shape createShapeFromPoints(int[] xPoints, int[] yPoints) {
        // Both arrays must have at least one element and yPoints must be as long as xPoints,
        // otherwise the array index fails.
        GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD, xPoints.length);
        path.moveTo(xPoints[0], yPoints[0]);
        
        for (int i = 1; i < xPoints.length; i++) {
            path.lineTo(xPoints[i], yPoints[i]);
        }
        
        path.closePath();
        
        return path;
    }
    
    
    /**
     * Method to create a label that has anti-aliased text, but not custom
     * painting.
     * 
     * @param text the text to show for the label
     *  
     * @return JLabel instance where the text should be full anti-aliased
     */
    public static final JLabel createAaLabel(String text) {
        return new JLabel(text) {
            protected void paintComponent(Graphics g) {
                ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                super.paintComponent(g);
            }  // end: paintComponent()
        };  // end: new JLabel()
    }
    
    
    /**
     * Utility method to configure a button for display on a toolbar in a
     * standard way. This will position the text to the right of the icon
     * (note that setting these properties here will cause problems if the update
     * code changes them).
     * 
     * @param btn the button to configure
     * @param text the name to display on the button
     * 
     * @return the button instance
     */
    public static final JButton configureToolbarButtonWithText(JButton btn, String text) {
        btn.setText(text);
        
        btn.setHorizontalTextPosition(SwingConstants.RIGHT);
        btn.setVerticalTextPosition(SwingConstants.CENTER);
        
        return btn;
    }
    
    
    /**
     * Translate a {@link ParticipantStatus} into a color that can be used to
     * paint component backgrounds or foregrounds to indicate a proper status.
     * 
     * @param status the status instance to use in determining the color
     * 
     * @return the color for the given status; may be <code>null</code>
     *      if there is no colour defined for the status
     */
    public static final Color colorForStatus(ParticipantStatus status) {
        if (status == ParticipantStatus.OK) {
            return DONE_COLOR;
        } else if (status == ParticipantStatus.WARNING) {
            return WARNING_COLOR;
        } else if (status == ParticipantStatus.ERROR) {
            return ERROR_COLOR;
        } else {
            return null;
        }
    }

    
    public static synchronized void scaleAllFonts(float factor) {
        // A factor of 1 returns early without recording the defaults, so a later reset restores
        // nothing from this call.
        if (factor == 1) {
            return;
        }
        
        ArrayList fonts = null;
        ArrayList scaledFonts = new ArrayList();
        
        // since we don't have the fonts now, we need to set those
        if (fontDefaults == null) {
            fonts = new ArrayList();
        }
        
        UIDefaults defaults = UIManager.getDefaults();
        for (Enumeration keys = defaults.keys(); keys.hasMoreElements(); ) {
            Object key = keys.nextElement();
            
            // we only want font values
            if (!key.toString().endsWith(".font") && !key.toString().endsWith("Font")) {
                continue;
            }
            
            // getFont returns null when the value under such a key is not a Font, which would fail
            // on the next use of current.
            Font current = defaults.getFont(key);
            
            // append old values if this is the first time
            if (fonts != null) {
                fonts.add(key);
                fonts.add(current);
            }
            
            // create a scaled version of the font
            float size = current.getSize2D() * factor;
            scaledFonts.add(key);
            scaledFonts.add(current.deriveFont(size));
        }  // end: for
        
        // store the defaults if we collected them
        if (fonts != null && fontDefaults == null) {
            fontDefaults = fonts;
        }
        
        // apply the scaled fonts
        for (Iterator iterator = scaledFonts.iterator(); iterator.hasNext(); ) {
            // Each loop pass takes two elements, a key and then its font.
            defaults.put(iterator.next(), iterator.next());
        }
    }
    
    
    public static synchronized void resetAllFonts() {
        if (fontDefaults != null) {
            UIManager.getDefaults().putDefaults(fontDefaults.toArray());
            
            // we now don't have defaults, so that we know to grab the defaults
            // when we want to scale fonts
            fontDefaults = null;
        }
    }
    
    
    public static void setRowHeight(JTable table) {
    	table.setRowHeight(Math.max(MIN_TABLE_ROW_HEIGHT, 
    			table.getFontMetrics(table.getFont()).getHeight()));
	}

	public static void updateTableRowHeight(JTable table) {
		// Set the row height based on the maximum preferred size of the
		// renderers of columns on the row
		// If the table only has one row, you don't have to set the row height per row
		for(int row=0; row<table.getRowCount(); row++) {
			int maxHeight=0;
			for(int col=0; col<table.getColumnCount(); col++) {
				TableCellRenderer renderer = table.getCellRenderer(row, col);
				if(renderer!=null) {
					Component comp = renderer.getTableCellRendererComponent(
	        					table, table.getValueAt(row, col), true, true, row, col);
	        		
					maxHeight = Math.max(maxHeight, comp.getPreferredSize().height);
				}
			}
			// For a single-row table the uniform height is set, so the table does not switch to
			// per-row heights.
			if(table.getRowCount()==1) {
				table.setRowHeight(Math.max(maxHeight, MIN_TABLE_ROW_HEIGHT));
			}
			else {
				// Rows are only ever grown up to what their renderers need, with
				// MIN_TABLE_ROW_HEIGHT as the floor.
				table.setRowHeight(row, Math.max(maxHeight, MIN_TABLE_ROW_HEIGHT));
			}
        }
	}

	public static boolean isXP() {
       	Boolean isPresent = (Boolean)Toolkit.getDefaultToolkit().getDesktopProperty("win.xpstyle.themeActive");
        boolean result = false;
       	if (isPresent != null) {
       		result = isPresent.booleanValue();
       	}
       	return result;
    }

    
    /**
	 * Create a rectangle that can be used to draw that is from the first point
	 * to the second.
	 * 
	 * 
	 * @param firstPoint
	 *            starting point of the rectangle
	 * @param secondPoint
	 *            ending point of the rectangle
	 * 
	 * @return a Rectangle instance whose method will return proper results; will
	 *         never return <code>null</code>
	 */
    public static Rectangle rectangleFromPoints(Point firstPoint, Point secondPoint) {
        Point start = new Point();
        Point end = new Point();
        

        // The four branches sort the corners so the start is the upper-left and the end is the
        // lower-right point.
        if ((firstPoint.x >= secondPoint.x) && (firstPoint.y >= secondPoint.y)) {
            // LR to UL
            start = secondPoint;
            end = firstPoint;

        } else if ((firstPoint.x < secondPoint.x) && (firstPoint.y >= secondPoint.y)) {
            // LL to UR
            start.x = firstPoint.x;
            start.y = secondPoint.y;
            end.x = secondPoint.x;
            end.y = firstPoint.y;

        } else if ((firstPoint.x < secondPoint.x) && (firstPoint.y < secondPoint.y)) {
            // UL to LR
            start = firstPoint;
            end = secondPoint;

        } else {
            // UR to LL
            start.x = secondPoint.x;
            start.y = firstPoint.y;
            end.x = firstPoint.x;
            end.y = secondPoint.y;
        }

        // Normalise start point   
        start.x = Math.max(0, start.x);
        start.y = Math.max(0, start.y);

        Rectangle zoomRect = new Rectangle(start);
        zoomRect.setSize(end.x - start.x, end.y - start.y);

        return zoomRect;
    }


	public static JMenu createMenu(String key) {
		JMenu menu = new JMenu(MessageUtils.lookupMessage(key + ".text"));
		menu.setMnemonic(MessageUtils.lookupMnemonic(key + ".mnemonic"));
		return menu;
	}

	public static JMenuItem addToMenu(JMenu menu, Action action) {
		return checkMenuItem(menu.add(action));
	}

    
	/**
	 * Ensure that the menu item contains an icon and returns the menu item.
	 * 
	 * @param item the menu item to validate
	 * 
	 * @return the menu item
	 */
	public static JMenuItem checkMenuItem(JMenuItem item) {
	    // make sure there's always an icon
		if(item.getIcon()==null) {
			// A blank 16-pixel icon keeps menu text aligned with items that do have icons.
			item.setIcon(GuiUtils.createImageIcon("blank.png", 16));
		}
		
		return item;
	}  // end: checkMenuItem()


    /**
     * Configure the button to have the proper look when used in a tool bar.
     * 
     * @param btn toolbar button
     * 
     * @return the button instance that was passed in
     */
    public static JButton setupToolBarButton(JButton btn) {
        // from the action, get the good icon
    	final Action action = btn.getAction();
    	if (action == null) {
    	    return btn;
    	}
        // A "MediumIcon" value on the action is preferred over SMALL_ICON.
        Icon icon = (Icon)action.getValue("MediumIcon");
    	if (icon == null) {
    	    icon = (Icon)action.getValue(Action.SMALL_ICON);
    	}
    	if (icon != null) {
    	    btn.setIcon(icon);
    	}
    	
		// add better margins if the GUI is XP
		if (GuiUtils.isXP()) {
			btn.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
		}
		btn.setToolTipText((String)action.getValue(Action.NAME));

		// no need for drawing focus
		btn.setFocusable(false);
    	
    	return btn;
    }
   
    
    /**
     * Encode a String so that it can be used as a string in HTML.
     * 
     * @param str string to encode
     * 
     * @return encoded string that is HTML safe
     */
    public static String forHTMLTag(String str) {
    	StringBuffer buf = new StringBuffer();
    	StringCharacterIterator iterator = new StringCharacterIterator(str);
    	// Each character is handled once, so the "&amp;" written for '&' is never escaped again.
    	for (char ch = iterator.current(); ch != StringCharacterIterator.DONE; ch = iterator.next()) {
    		if (ch == '<') {
    			buf.append("&lt;");
    		} else if (ch == '>') {
    			buf.append("&gt;");
    		} else if (ch == '"') {
    			buf.append("&quot;");
    		} else if (ch == '\'') {
    			buf.append("&#039;");
    		} else if (ch == '\\') {
    			buf.append("&#092;");
    		} else if (ch == '&') {
    			buf.append("&amp;");
    		} else if (ch == '\n') {
    			buf.append("<BR>");
    		} else {
    			buf.append(ch);
    		}
    	}
    	
    	return buf.toString();
    }  // end: forHTMLTag()
    
    
    private GuiUtils() {
        super();
    }


    /**
     * Construct the null icon instance.
     */
    private static ImageIcon createNullIcon() {
        // Built lazily and shared, so every missing icon returns the same instance.
        if (NULL_ICON == null) {
            NULL_ICON = new ImageIcon(NO_ICON_24, "null");
        }
        
        return NULL_ICON;
    }


    // Bytes for a no icon image
    private static final byte[] NO_ICON_24 = {
        (byte)137, 80,  78,  71,  13,  10,  26,  10,  0,   0,   0,   13,  73,  72,  68,  82, 
        0,   0,   0,   24,  0,   0,   0,   24,  1,   3,   0,   0,   0,   -38, -71, -81, 
        -69, 0,   0,   0,   6,   80,  76,  84,  69,  1,   3,   0,   0,   0,   0,   41,  
        -101,16,  -70, 0,   0,   0,   1,   116, 82,  78,  83,  0,   64,  -26, -40, 102, 
        0,   0,   0,   1,   98,  75,  71,  68,  0,   -120,5,   29,  72,  0,   0,   0,   
        20,  73,  68,  65,  84,  120, -38, 99,  96,  -128,2,   118, -122, 7,   100, 99,  
        108, 102, 64,  1,   0,   40,  59,  16,  63,  -20, 66,  52,  56,  0,   0,   0,   
        0,   73,  69,  78,  68,  -82, 66,  96,  -126,
    };
    private static ImageIcon NULL_ICON;


	public static class JButtonIconPropertyListener implements PropertyChangeListener {
		
		public static final JButtonIconPropertyListener INSTANCE = new JButtonIconPropertyListener();

		public void propertyChange(PropertyChangeEvent evt) {
			// Assumes it is registered only on JButtons that have an action; the cast or the
			// getValue call fails otherwise.
			final JButton btn = (JButton)evt.getSource();
			final Action action = btn.getAction();
			
			if (evt.getPropertyName().equals("icon")) {
				Icon icon = (Icon)action.getValue("MediumIcon");
				if(icon==null) {
					icon = (Icon)action.getValue(Action.SMALL_ICON);
				}
				if (icon != null) {
					btn.setIcon(icon);
				}
				btn.setText((String)action.getValue(Action.NAME));
			} else if (evt.getPropertyName().equals("text")) {
				btn.setToolTipText((String)action.getValue(Action.NAME));
			}
		}
		
	}  // end: inner class JButtonIconPropertyListener   
	
    
	private static boolean isVisible = false;

	/**
	 * show popup
	 */
	public static void showPopup(String message) {
		// Nothing in this method sets isVisible to true, so this check does not block overlapping
		// popups.
		if (isVisible) {
			return;
		}
		final JWindow win = new JWindow();
		JPanel panel = new JPanel();
		panel.setBorder(new LineBorder(Color.black));
		panel.setBackground(new Color(222, 245, 254));
		
		win.getContentPane().add(panel, BorderLayout.CENTER);
		panel.setLayout(new FlowLayout());
		
		// The message goes into HTML unescaped; forHTMLTag can escape plain text first.
		JLabel icon = new JLabel("<html><h4>" + message + "</h4></html>");
		icon.setIcon(createImageIcon("TI-navigator32.gif"));
		panel.add(icon);
		
		int width = icon.getPreferredSize().width + 4;
		int height = icon.getPreferredSize().height + 12;
		
		win.setSize(width, height);
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Placed at the right edge and one popup height above the bottom, e.g. on a 1024x768
		// screen with a 200x60 window at (824, 648).
		win.setLocation(dim.width-width, (dim.height - 2 * height));
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				win.setVisible(true);
			}
		});
		
		// Closes the popup after 5 seconds; the timer repeats by default, so dispose runs again
		// every 5 seconds.
		javax.swing.Timer timer = new javax.swing.Timer(5000, new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent ev) {
				win.dispose();
				isVisible = false;
			}
		});
		timer.start();
	}
	
	public static void addAcceleratorToWindow(String name, RootPaneContainer root) {
		Action action = Application.getInstance().getActionManager().getAction(name);
	
		addAcceleratorToWindow(action, root);
	}
	
	public static void addAcceleratorToWindow(Action action, RootPaneContainer root) {
		KeyStroke accelerator = (KeyStroke)action.getValue(Action.ACCELERATOR_KEY);
		
		if(accelerator!=null) {
			// The action's NAME is the key that links the keystroke in the input map to the action
			// in the action map.
			root.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(accelerator, action.getValue(Action.NAME));
			root.getRootPane().getActionMap().put(action.getValue(Action.NAME), action);
		}
	}
	
	
	/**
	 * used to test if the main window is minimized/iconified.
	 * 
	 * @return true if the main window is minimized
	 */
	public static boolean isIconified() {
		boolean result = false;
		int tmpState = Application.getInstance().getGui().getAppFrame().getExtendedState();

		if ((tmpState & Frame.ICONIFIED) == Frame.ICONIFIED) {
			result = true;
		}

		return result;
	}  // end: isIconified ()
	
	
	/**
	 * used to set if the main window is minimized/iconified.
	 */
	public static void setIconified(boolean isIconified) {
		int tmpState = Application.getInstance().getGui().getAppFrame().getExtendedState();
		if (isIconified) {
			// Only the ICONIFIED bit is changed, so a maximized state is kept.
			tmpState |= Frame.ICONIFIED;
		}  else {
			tmpState &= ~Frame.ICONIFIED;
		}
		Application.getInstance().getGui().getAppFrame().setExtendedState(tmpState);
	}  // end: setIconified ()
	
}
