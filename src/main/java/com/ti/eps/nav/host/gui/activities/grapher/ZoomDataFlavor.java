package com.ti.eps.nav.host.gui.activities.grapher;

import java.awt.datatransfer.DataFlavor;

/**
 * Flavor of a zoom drag on the grapher.
 */
class ZoomDataFlavor extends DataFlavor {
    /**
     * Representation class ZoomTransferData, so a zoom drag has a flavor of its own, apart from a
     * pan.
     */
    ZoomDataFlavor() {
        super(ZoomTransferData.class, "Grapher Zoom");
    }
}
