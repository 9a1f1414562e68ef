package com.ti.eps.content.dataModel;

import java.awt.Point;

/**
 * A hot spot choice on the item's image, at a point in the image's own pixels.
 */
public class XYAnswer extends ChoiceAnswer {
    /**
     * Null until the reader sets it.
     */
    Point coordinate;

    public Point getCoordinate() {
        return coordinate;
    }
}
