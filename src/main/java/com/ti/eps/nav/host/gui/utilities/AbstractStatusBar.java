/*
 * Gives status bars an abstract panel whose subclasses show a status string, plus two small
 * painted components to place in such a bar. Separator draws a vertical etched line, made of a
 * shadow-coloured line with a highlight-coloured line beside it. ResizeHandle draws a triangle of
 * six two-tone dots in its bottom-right corner. Both take their colours from the look-and-feel
 * through UIManager at paint or construction time. Both report fixed sizes, so layouts cannot
 * stretch or squash them.
 */
package com.ti.eps.nav.host.gui.utilities;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

public abstract class AbstractStatusBar extends JPanel
{
	/**
	 * Sets the status string
	 * 
	 * @param status -
	 *            status string
	 */
	public abstract void setStatus(String status);

	/**
	 * <p>
	 * Displays a Separator for the StatusBar.
	 * </p>
	 */
	public static class Separator extends JComponent
	{
		private final static Dimension MINIMUM_SIZE = new Dimension(2, 1);
		private final static Dimension PREF_SIZE = new Dimension(2, 10);

		/**
		 * Constructor for the Separator class. No parameters.
		 */
		public Separator()
		{
			// Yields insets of 2 px top and bottom and 4 px left and right, so the line starts 4
			// px in and the preferred size becomes 10 by 14.
			setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		}

		/**
		 * Overrides JComponent's paintComponent function.
		 */
		protected void paintComponent(Graphics g)
		{
			// Works on a copy so the colour changes are dropped on dispose and never reach the
			// caller's Graphics.
			Graphics g2 = g.create();
			Insets insets = getInsets();
			// Spans only the inner area; a height of 20 with insets 2 and 2 gives a line from y=2
			// to y=18.
			int height = getSize().height - (insets.top + insets.bottom);

			g2.setColor((Color) UIManager.get("controlShadow"));
			g2.drawLine(insets.left, insets.top, insets.left, insets.top + height);

			// The highlight sits one pixel right of the shadow, which gives the etched two-pixel
			// look.
			g2.setColor((Color) UIManager.get("controlHighlight"));
			g2.drawLine(insets.left + 1, insets.top, insets.left + 1, insets.top + height);
			g2.dispose();
		}

		/**
		 * Overrides JComponent's getMinimumSize function
		 * 
		 * @return Dimension Minimum dimension
		 */
		public Dimension getMinimumSize()
		{
			// Equal to the preferred size, so a layout cannot shrink the separator below its
			// insets plus the 2 by 10 line area.
			return getPreferredSize();
		}

		/**
		 * Overrides JComponent's getPrefferedSize function
		 * 
		 * @return Dimension Preferred dimension
		 */
		public Dimension getPreferredSize()
		{
			Dimension dim = new Dimension();
			Insets insets = getInsets();
			dim.width = insets.left + insets.right + PREF_SIZE.width;
			dim.height = insets.top + insets.bottom + PREF_SIZE.height;
			return dim;
		}
	}

	/**
	 * <p>
	 * Displays the ResizeHandle.
	 * </p>
	 */
	public static class ResizeHandle extends JComponent
	{
		private final static int DOT_WIDTH = 3;
		private final static int DOT_HEIGHT = 3;
		/**
		 * Three 3-pixel dot cells with a one-pixel gap each: 3*3+3 = 12, so the handle is 12 by
		 * 12.
		 */
		private final static Dimension MINIMUM_SIZE = new Dimension(DOT_WIDTH * 3 + 3, DOT_HEIGHT * 3 + 3);

		private final static Color DEFAULT_LIGHT = new Color(0xffffff);
		private final static Color DEFAULT_DARK = new Color(0xb8b5a1);

		private Container root;
		private Color light, dark;

		/**
		 * Constructor for ResizeHandle. No Parameters.
		 */
		public ResizeHandle()
		{
			enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
			root = getTopLevelAncestor();

			light = (Color) UIManager.get("controlHighlight");
			dark = (Color) UIManager.get("controlShadow");

			// Falls back to fixed colours when the look-and-feel defines no value under the key.
			if (light == null)
			{
				light = DEFAULT_LIGHT;
			}
			if (dark == null)
			{
				dark = DEFAULT_DARK;
			}
		}

		/**
		 * * Overrides JComponent's paintComponent function
		 */
		protected void paintComponent(Graphics g)
		{
			Graphics g2 = g.create();

			if (isOpaque())
			{
				g2.setColor(getBackground());
				g2.fillRect(0, 0, getWidth(), getHeight());
			}

			Insets insets = getInsets();
			int width = getSize().width;
			int height = getSize().height;

			// Dots step 4 px (DOT_WIDTH+1) from the inner bottom-right corner: three on the bottom
			// row, two above them, one at the top, forming a triangle; at width 12 with no insets
			// the bottom row starts at x=8, 4 and 0.
			drawDot(g2, (width - insets.right) - DOT_WIDTH - 1, (height - insets.bottom) - DOT_HEIGHT - 1);
			drawDot(g2, (width - insets.right) - 2 * DOT_WIDTH - 2, (height - insets.bottom) - DOT_HEIGHT - 1);
			drawDot(g2, (width - insets.right) - 3 * DOT_WIDTH - 3, (height - insets.bottom) - DOT_HEIGHT - 1);
			drawDot(g2, (width - insets.right) - DOT_WIDTH - 1, (height - insets.bottom) - 2 * DOT_HEIGHT - 2);
			drawDot(g2, (width - insets.right) - DOT_WIDTH - 1, (height - insets.bottom) - 3 * DOT_HEIGHT - 3);
			drawDot(g2, (width - insets.right) - 2 * DOT_WIDTH - 2, (height - insets.bottom) - 2 * DOT_HEIGHT - 2);
			g2.dispose();
		}

		/**
		 * The light square is offset one pixel down-right and the dark square is then painted over
		 * it, leaving a highlight edge below and right.
		 */
		private void drawDot(Graphics g, int x, int y)
		{
			g.setColor(light);
			g.fillRect(x + 1, y + 1, 2, 2);
			g.setColor(dark);
			g.fillRect(x, y, 2, 2);
		}

		/**
		 * Overrides JComponent's getMinimumSize function
		 * 
		 * @return Dimension Minimum Dimension
		 */
		public Dimension getMinimumSize()
		{
			// Fixed size that ignores insets; preferred size returns the same object.
			return MINIMUM_SIZE;
		}

		/**
		 * Overrides JComponent's getPrefferedSize function
		 * 
		 * @return Dimension Prefferred Dimension
		 */
		public Dimension getPreferredSize()
		{
			return MINIMUM_SIZE;
		}
	}
}
