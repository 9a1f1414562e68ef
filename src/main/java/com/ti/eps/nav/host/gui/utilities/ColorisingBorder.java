package com.ti.eps.nav.host.gui.utilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.border.Border;

public class ColorisingBorder implements Border
{
	private Composite composite;
	private Border border;
	private BufferedImage image;

	/**
	 * Constructor
	 * 
	 * @param border
	 *            - javax.swing.border.Border object
	 * @param color
	 *            - java.awt.Color
	 */
	public ColorisingBorder(Border border, Color color)
	{
		this.border = border;
		// The composite is built once per border and reused on every paint.
		this.composite = new ColorisingComposite(color);
	}

	/**
	 * Returns javax.swing.border.Border object
	 * 
	 * @return - javax.swing.border.Border object
	 */
	public Border getBorder()
	{
		return border;
	}

	/**
	 * Returns whether the wrapped border is opaque.
	 * 
	 * @return - the opacity of the wrapped border
	 */
	public boolean isBorderOpaque()
	{
		return border.isBorderOpaque();
	}

	/**
	 * Returns the insets of the border
	 * 
	 * @param c -
	 *            java.awt.Component object
	 * @return - java.awt.Insets object
	 */
	public Insets getBorderInsets(Component c)
	{
		return border.getBorderInsets(c);
	}

	/**
	 * Paints the border for the specified component with the specified position
	 * and size.
	 * 
	 * @param c -
	 *            java.awt.Component object
	 * @param g -
	 *            java.awt.Graphics object
	 * @param x -
	 *            the x position of the painted border
	 * @param y -
	 *            the y position of the painted border
	 * @param width -
	 *            the width of the painted border
	 * @param height -
	 *            the height of the painted border
	 */
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		// A new ARGB image is made on every paint, sized to this border, so it starts fully
		// transparent.
		clearImage(width, height);

		Graphics2D g2 = (Graphics2D) image.getGraphics();
		g2.setComposite(composite);
		// The wrapped border paints at the origin of the scratch image, and the composite tints
		// every pixel it draws.
		border.paintBorder(c, g2, 0, 0, width, height);
		g2.dispose();
		// The tinted image is then copied to the real destination at the border's position.
		g.drawImage(image, x, y, width, height, 0, 0, width, height, null);
	}

	private void clearImage(int width, int height)
	{
		image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	}
}
