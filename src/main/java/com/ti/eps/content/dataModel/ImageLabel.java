package com.ti.eps.content.dataModel;

import java.awt.Point;

/**
 * Text placed on an image at a point in the image's own pixels.
 */
public class ImageLabel {
    final Point coordinate;
    final String text;

    /**
     * Only code in this package creates labels; the caller's Point is stored as is, so moving it
     * moves the label.
     */
    ImageLabel(Point coordinate, String text) {
        this.coordinate = coordinate;
        this.text = text;
    }

    public Point getCoordinate() {
        return coordinate;
    }

    public String getText() {
        return text;
    }
}
