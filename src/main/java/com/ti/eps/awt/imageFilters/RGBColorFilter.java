package com.ti.eps.awt.imageFilters;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorConvertOp;
import java.awt.image.ColorModel;

/**
 * Converts an image of any type (indexed, grey, with alpha) to plain 8-bit RGB.
 */
public class RGBColorFilter extends FilterOp {

    protected BufferedImageOp setup(BufferedImage input) {
        // The target colour space is sRGB; no rendering hints are given.
        return new ColorConvertOp(ColorSpace.getInstance(ColorSpace.CS_sRGB), null) {
            // Overridden so the destination is always TYPE_INT_RGB, with no alpha, whatever type
            // the source has.
            public BufferedImage createCompatibleDestImage(BufferedImage src, ColorModel destCM) {
                return new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
            }
        };
    }
}
