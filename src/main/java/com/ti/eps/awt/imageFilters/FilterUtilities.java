package com.ti.eps.awt.imageFilters;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

/**
 * Runs filters over images of any kind.
 */
public final class FilterUtilities {

    /** Watches images load when the caller gives no component. */
    private static final Component TRACKER = new Component() { };

    public static FilterOp applyFilter(Image image, FilterOp filter) {
        return applyFilter(TRACKER, image, new FilterOp[] { filter });
    }

    /**
     * Run the filters one after the other; the last one holds the final image and the transform
     * of the whole chain.
     */
    public static FilterOp applyFilter(Image image, FilterOp[] filters) {
        return applyFilter(TRACKER, image, filters);
    }

    /**
     * As applyFilter(Image, FilterOp), waiting for the image to load on behalf of observer.
     */
    public static FilterOp applyFilter(Component observer, Image image, FilterOp filter) {
        return applyFilter(observer, image, new FilterOp[] { filter });
    }

    /**
     * With an empty filter array the image is still converted, but null is returned.
     */
    private static FilterOp applyFilter(Component observer, Image image, FilterOp[] filters) {
        BufferedImage current = toBufferedImage(observer, image);
        // Identity to start with, so the first step's transform is just its own operation.
        AffineTransform transform = new AffineTransform();
        FilterOp last = null;
        for (int i = 0; i < filters.length; i++) {
            last = filters[i];
            // Each step gets the transform of the chain so far and returns the image the next step
            // reads.
            current = last.filter(current, transform);
            // getTransform already includes the earlier steps, so it is passed on as is rather
            // than concatenated again.
            transform = last.getTransform();
        }
        return last;
    }

    /**
     * The image itself if it is a BufferedImage, else a copy drawn once it has fully loaded.
     */
    public static BufferedImage toBufferedImage(Image image) {
        return toBufferedImage(TRACKER, image);
    }

    private static BufferedImage toBufferedImage(Component observer, Image image) {
        // A BufferedImage is returned as the same object, so the caller's image and the result are
        // one image.
        if (image instanceof BufferedImage) {
            return (BufferedImage) image;
        }
        // The tracker waits until the image has fully loaded; before that, getWidth and getHeight
        // can return -1.
        MediaTracker tracker = new MediaTracker(observer);
        tracker.addImage(image, 0);
        try {
            tracker.waitForID(0);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so the caller can still see it; the copy is then
            // drawn from whatever has loaded.
            Thread.currentThread().interrupt();
        }
        // ARGB keeps any transparency the source image has.
        BufferedImage copy = new BufferedImage(image.getWidth(observer), image.getHeight(observer),
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = copy.createGraphics();
        g.drawImage(image, 0, 0, observer);
        g.dispose();
        return copy;
    }

    private FilterUtilities() {
    }
}
