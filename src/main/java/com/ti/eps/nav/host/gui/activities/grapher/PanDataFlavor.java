package com.ti.eps.nav.host.gui.activities.grapher;

import java.awt.datatransfer.DataFlavor;

/**
 * Flavor of a pan drag on the grapher.
 */
class PanDataFlavor extends DataFlavor {
    /**
     * Serialized-object flavor whose representation class is PanTransferData.
     */
    PanDataFlavor() {
        super(PanTransferData.class, "Grapher Pan");
    }
}
