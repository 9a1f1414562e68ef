package com.ti.eps.awt.imageFilters;

import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

/**
 * The outcome of filtering an image: the filtered image and the transform that carries a point
 * of the source image to the same place in the filtered one.
 */
public interface ImageData {

    BufferedImage getDestinationImage();

    /**
     * Carries source coordinates to destination coordinates. For example, scale 0.5 takes (100,
     * 40) to (50, 20).
     */
    AffineTransform getTransform();
}
