package com.ti.eps.nav.host.gui.utilities.stackPlot;

/**
 * A value marked on a {@link StackPlot} (for example the expected answer); the painters draw it
 * as a vertical line.
 */
public interface PlotIndicator {
    /**
     * Null means no line is drawn.
     */
    Number getValue();
}
