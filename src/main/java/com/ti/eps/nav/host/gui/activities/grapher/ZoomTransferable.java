package com.ti.eps.nav.host.gui.activities.grapher;

import com.ti.eps.nav.host.gui.activities.WindowSettings;

import java.awt.Point;

/**
 * Drag payload of a zoom drag on the grapher.
 */
class ZoomTransferable extends PanTransferable {
    ZoomTransferable(Point screenSrc, double logicalX, double logicalY, WindowSettings ws) {
        // Offers a ZoomTransferData under ZoomDataFlavor only; the accessors come from
        // PanTransferable.
        super(new ZoomTransferData(screenSrc, logicalX, logicalY, ws), new ZoomDataFlavor());
    }
}
