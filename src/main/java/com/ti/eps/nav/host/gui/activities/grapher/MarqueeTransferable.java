/*
 * Carries the start point of a grapher marquee drag, together with an append flag, through Swing
 * data transfer under a single custom flavor whose representation class is MarqueeData. A receiver
 * can pass a later point to toRectangle to get the rectangle spanned from the stored origin.
 */
package com.ti.eps.nav.host.gui.activities.grapher;

import com.ti.eps.nav.host.gui.utilities.GuiUtils;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;

class MarqueeTransferable implements Transferable {

    private final DataFlavor[] dataFlavors = {new MarqueeDataFlavor()};
    private final MarqueeData marqueeData;

    MarqueeTransferable(Point origin, boolean append) {
        marqueeData = new MarqueeData(origin, append);
    }

    /**
     * The flavor argument is not checked; the same MarqueeData is returned for any request.
     */
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        return marqueeData;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return dataFlavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // Support is decided by type rather than by DataFlavor.equals, so any MarqueeDataFlavor
        // instance matches.
        return flavor instanceof MarqueeDataFlavor;
    }

    static class MarqueeDataFlavor extends DataFlavor {
        public MarqueeDataFlavor() {
            // A flavor built from a class and a name uses the serialized-object MIME type, with
            // MarqueeData as its representation class.
            super(MarqueeData.class, "Grapher Marquee");
        }
    }

    static class MarqueeData implements Serializable {
        final Point origin;
        final boolean append;

        MarqueeData(Point origin, boolean append) {
            this.origin = origin;
            this.append = append;
        }

        public Rectangle toRectangle(Point point) {
            return GuiUtils.rectangleFromPoints(origin, point);
        }

        public String toString() {
            return "MarqueeData: origin: " + origin + ", append: " + append;
        }
    }
}
