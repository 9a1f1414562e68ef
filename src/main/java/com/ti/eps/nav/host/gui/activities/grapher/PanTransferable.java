package com.ti.eps.nav.host.gui.activities.grapher;

import com.ti.eps.nav.host.gui.activities.WindowSettings;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * Drag payload of a pan drag on the grapher.
 */
class PanTransferable implements Transferable {
    private final DataFlavor[] dataFlavors;
    private final PanTransferData data;

    PanTransferable(Point screenSrc, double logicalX, double logicalY, WindowSettings ws) {
        this(new PanTransferData(screenSrc, logicalX, logicalY, ws), new PanDataFlavor());
    }

    /**
     * The given flavor is the only one offered, which lets ZoomTransferable supply its own.
     */
    PanTransferable(PanTransferData data, DataFlavor flavor) {
        this.data = data;
        this.dataFlavors = new DataFlavor[]{flavor};
    }

    /**
     * Returns the data whatever flavor is asked for, as MarqueeTransferable does: MouseHandler asks
     * every drag for each flavor in turn and stops at the first exception.
     */
    public Object getTransferData(DataFlavor flavor) {
        return data;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return dataFlavors;
    }

    /**
     * True only for the single flavor given at construction.
     */
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return dataFlavors[0].equals(flavor);
    }
}
