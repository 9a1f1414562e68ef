package com.ti.eps.nav.host.gui.activities.grapher;

import com.ti.eps.nav.host.gui.activities.WindowSettings;

import java.awt.Point;
import java.io.Serializable;

/**
 * State captured when a pan drag starts: the screen point grabbed, its equation-space position and
 * the window bounds at that moment. A zoom drag keeps the same state.
 */
class PanTransferData implements Serializable {
    private final Point screenSrcCenter;
    private final double logicalX;
    private final double logicalY;
    private final double xMin, xMax, yMin, yMax;

    /**
     * The window bounds are copied as doubles, so later changes to ws do not move them. screenSrc
     * is stored as given.
     */
    PanTransferData(Point screenSrc, double logicalX, double logicalY, WindowSettings ws) {
        this.screenSrcCenter = screenSrc;
        this.logicalX = logicalX;
        this.logicalY = logicalY;
        this.xMin = ws.getXMin();
        this.xMax = ws.getXMax();
        this.yMin = ws.getYMin();
        this.yMax = ws.getYMax();
    }

    /**
     * Returns the stored Point itself, so changes made by a caller show through.
     */
    Point getScreenSrcCenter() {
        return screenSrcCenter;
    }

    double getLogicalSrcXMin() {
        return xMin;
    }

    double getLogicalSrcXMax() {
        return xMax;
    }

    double getLogicalSrcYMin() {
        return yMin;
    }

    double getLogicalSrcYMax() {
        return yMax;
    }
}
