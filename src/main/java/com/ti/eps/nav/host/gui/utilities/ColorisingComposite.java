package com.ti.eps.nav.host.gui.utilities;

import java.awt.Color;
import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public class ColorisingComposite implements Composite, CompositeContext
{
	private Color color;

	/**
	 * Constructor
	 * 
	 * @param color -
	 *            java.awt.Color
	 */
	public ColorisingComposite(Color color)
	{
		this.color = color;
	}

	/**
	 * @see java.awt.Composite#createContext(java.awt.image.ColorModel,
	 *      java.awt.image.ColorModel, java.awt.RenderingHints)
	 */
	public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints)
	{
		// The same instance is used as its own context; it holds no per-render state beyond the
		// colour.
		return this;
	}

	/**
	 * Composes the two Raster objects. The source is the set of RGBA pixels
	 * produced by rendering while the destination contains both the RGBA pixels
	 * for the destination as well as the pixel coverage mask for the rendering.
	 * 
	 * @param src - java.awt.image.Raster object
	 * @param dstIn - java.awt.image.Raster object
	 * @param dstOut -
	 *            java.awt.image.WritableRaster object
	 */
	public void compose(Raster src, Raster dstIn, WritableRaster dstOut)
	{
		int[] srcPix = new int[4];
		int[] dstPix = new int[4];

		// The loop walks the coordinates of dstIn and reads src at the same x and y, so both
		// rasters must share their origin.
		for (int y = dstIn.getMinY(); y < dstIn.getMinY() + dstIn.getHeight(); y++)
		{
			for (int x = dstIn.getMinX(); x < dstIn.getMinX() + dstIn.getWidth(); x++)
			{
				srcPix = src.getPixel(x, y, srcPix);
				// Each channel is scaled by the tint: for example, 200 * 128 >> 8 = 100. A full
				// 255 tint keeps the channel at most one step below the source value.
				dstPix[0] = (srcPix[0] * color.getRed()) >> 8 & 0xff;
				dstPix[1] = (srcPix[1] * color.getGreen()) >> 8 & 0xff;
				dstPix[2] = (srcPix[2] * color.getBlue()) >> 8 & 0xff;

				// The source alpha is kept as is; the destination pixels are replaced, not
				// blended.
				dstPix[3] = srcPix[3];
				dstOut.setPixel(x, y, dstPix);
			}
		}
	}

	/**
	 * Composite context is disposable, no need for implementation
	 */
	@Override
	public void dispose()
	{
	}
}
