package com.ti.eps.device;

import com.ti.eps.awt.imageFilters.BoundedSizeFilter;
import com.ti.eps.awt.imageFilters.FilterOp;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

/**
 * What a calculator model needs of the images sent to it: the size of its pictures and the
 * filters that bring an image to that size.
 */
public abstract class DeviceSettings {
    private final int pictureWidth;
    private final int pictureHeight;

    protected DeviceSettings(int pictureWidth, int pictureHeight) {
        this.pictureWidth = pictureWidth;
        this.pictureHeight = pictureHeight;
    }

    /**
     * Filter 2 scales an image up or down until it fills the picture; any other number (filter
     * 1) only shrinks an image that does not fit. Both keep the aspect ratio. The filters are new
     * on every call, since each holds the last image it filtered.
     */
    public FilterOp[] getImageFilters(int filter) {
        if (filter != 2)
            return new FilterOp[] { new BoundedSizeFilter(pictureWidth, pictureHeight) };
        return new FilterOp[] { new BoundedSizeFilter(pictureWidth, pictureHeight) {
            protected BufferedImageOp setup(BufferedImage input) {
                // Largest scale that fits both sides: a 48 x 30 image for a 96 x 63 picture gives
                // min(2, 2.1) = 2, so 96 x 60.
                double r = Math.min((double) getWidth() / input.getWidth(), (double) getHeight() / input.getHeight());
                // At 1 or below the image needs no enlarging, so the plain filter's setup handles
                // it.
                if (r <= 1)
                    return super.setup(input);
                // Rounding must not take the enlarged image a pixel past the picture.
                while (input.getWidth() * r > getWidth() || input.getHeight() * r > getHeight())
                    r = Math.nextDown(r);
                return new AffineTransformOp(AffineTransform.getScaleInstance(r, r), AffineTransformOp.TYPE_BILINEAR);
            }
        } };
    }
}
