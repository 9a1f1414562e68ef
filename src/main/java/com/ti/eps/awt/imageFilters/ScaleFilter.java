package com.ti.eps.awt.imageFilters;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

/**
 * Scales an image by fixed factors; pixels are repeated, not blended, so calculator screens stay
 * sharp.
 */
public class ScaleFilter extends FilterOp {

    private final double scaleX;
    private final double scaleY;

    public ScaleFilter(double scaleX, double scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    protected BufferedImageOp setup(BufferedImage input) {
        // Nearest neighbour copies each source pixel into a block. With factors 2 and 2, a 10x8
        // image becomes 20x16 in 2x2 blocks.
        return new AffineTransformOp(AffineTransform.getScaleInstance(scaleX, scaleY),
                AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
    }
}
