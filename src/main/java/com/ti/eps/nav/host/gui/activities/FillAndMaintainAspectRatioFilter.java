package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.awt.imageFilters.BoundedSizeFilter;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

/**
 * Bounded-size filter that also scales small images up, uniformly, to the bounds.
 */
public class FillAndMaintainAspectRatioFilter extends BoundedSizeFilter {

    private boolean isLargerThanBounds = true;
    private AffineTransform m_transform;

    /**
     * Creates a filter that scales an Image up to fill the given
     * width/height while maintaining aspect ratio.
     * @param w the width of the desired Image.
     * @param h the height of the desired Image.
     */
    public FillAndMaintainAspectRatioFilter(int w, int h) {
        super(w, h);
    }

    /**
     * getPointTransform returns the transform used by this BoundedSizeFilter to
     * find source points corresponding to destination points.  If for some reason
     * it is necessary to filter a single point, this method allows you to retrieve
     * the transform so you can transform that one point.
     * @return AffineTransform the source rasters are transformed with.
     */
    public AffineTransform getPointTransform() {
        // Stays null when only larger images have been set up, because the superclass handles
        // those.
        return m_transform;
    }

    /**
     * Images larger than the bounds are handled by the superclass; smaller
     * ones are scaled up uniformly until they touch the bounds.
     */
    protected BufferedImageOp setup(BufferedImage input) {

        double imgWidth = input.getWidth(); // source image width
        double imgHeight = input.getHeight(); // source image height

        // Checking for resize to bound width or height
        if (imgWidth > super.getWidth() || imgHeight > super.getHeight()) {
            isLargerThanBounds = true;
            return super.setup(input);
        }
        double wr =  super.getWidth() / imgWidth; // Calculate scale ratio
        double hr = super.getHeight() / imgHeight;

        // The smaller ratio keeps both sides inside the bounds; e.g. a 50x20 image in 200x100
        // gives ratios 4 and 5, uses 4, and ends at 200x80.
        double r = (wr < hr) ? wr : hr;

        m_transform = AffineTransform.getScaleInstance(r, r);

        // A null rendering hint lets AffineTransformOp use its default interpolation.
        return new AffineTransformOp(m_transform, null);
    }

}
