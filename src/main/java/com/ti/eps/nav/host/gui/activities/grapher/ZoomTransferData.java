package com.ti.eps.nav.host.gui.activities.grapher;

import com.ti.eps.nav.host.gui.activities.WindowSettings;

import java.awt.Point;

/**
 * State captured when a zoom drag starts; the same as a pan's, read under the getter names
 * MouseHandler's zoom calls.
 */
class ZoomTransferData extends PanTransferData {

    ZoomTransferData(Point screenSrc, double logicalX, double logicalY, WindowSettings ws) {
        super(screenSrc, logicalX, logicalY, ws);
    }

    /**
     * These forward to the pan getters. For y max, the inherited getLogicalSrcYMax applies.
     */
    double geLogicalSrcXMin() {
        return getLogicalSrcXMin();
    }

    double geLogicalSrcXMax() {
        return getLogicalSrcXMax();
    }

    double geLogicalSrcYMin() {
        return getLogicalSrcYMin();
    }
}
