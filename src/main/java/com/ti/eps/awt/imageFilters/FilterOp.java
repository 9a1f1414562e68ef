package com.ti.eps.awt.imageFilters;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

/**
 * One step of an image filter chain. A subclass picks the operation for each input image in
 * setup; FilterUtilities runs the chain and the last step holds the result.
 */
public abstract class FilterOp implements ImageData {

    /**
     * Null until filter has run once.
     */
    private BufferedImage destination;
    private AffineTransform transform = new AffineTransform();

    /**
     * The operation that filters input; null leaves the image unchanged.
     */
    protected abstract BufferedImageOp setup(BufferedImage input);

    /**
     * Filter input; before is the transform of the steps already run, so that getTransform
     * covers the chain up to and including this step.
     */
    BufferedImage filter(BufferedImage input, AffineTransform before) {
        BufferedImageOp op = setup(input);
        // With no op, the destination is the input object itself, not a copy.
        destination = (op == null) ? input : op.filter(input, null);
        // This copies before, because preConcatenate below changes the transform in place, and
        // before is the previous step's own getTransform result.
        transform = new AffineTransform(before);
        // Only affine operations move pixels. Colour conversions and other ops keep the chain
        // transform as it was.
        if (op instanceof AffineTransformOp) {
            // Pre-concatenation applies this step after the earlier ones: a point goes through
            // before first, then through this op's scale.
            transform.preConcatenate(((AffineTransformOp) op).getTransform());
        }
        return destination;
    }

    public BufferedImage getDestinationImage() {
        return destination;
    }

    public AffineTransform getTransform() {
        return transform;
    }
}
