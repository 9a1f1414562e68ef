package com.ti.eps.awt.imageFilters;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

/**
 * Scales an image down, keeping its aspect ratio, until it fits in width x height. An image
 * that already fits is left as it is.
 */
public class BoundedSizeFilter extends FilterOp {

    private final int width;
    private final int height;

    public BoundedSizeFilter(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    protected BufferedImageOp setup(BufferedImage input) {
        int w = input.getWidth();
        int h = input.getHeight();
        // The smaller ratio makes both sides fit. For example, 200x100 into 100x100 gives min(0.5,
        // 1.0) = 0.5, so the result is 100x50.
        double r = Math.min((double) width / w, (double) height / h);
        // A ratio of 1 or more means the image already fits. Null tells FilterOp to pass the input
        // through and add no transform.
        if (r >= 1) {
            return null;
        }
        return new AffineTransformOp(AffineTransform.getScaleInstance(r, r), AffineTransformOp.TYPE_BILINEAR);
    }
}
