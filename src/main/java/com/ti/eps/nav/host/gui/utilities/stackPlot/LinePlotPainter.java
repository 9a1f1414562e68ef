package com.ti.eps.nav.host.gui.utilities.stackPlot;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.HashMap;
import java.util.Map;

/**
 * Paints each model element as a dot above its value on a number line; equal values stack up.
 */
class LinePlotPainter extends PlotPainter {
    /**
     * Dot diameter in pixels; stacked dots are DOT + 1 apart, leaving a one-pixel gap.
     */
    private static final int DOT = 6;

    public LinePlotPainter(StackPlot plot) {
        super(plot);
    }

    @Override
    public void paintComponent(Graphics g) {
        g.setFont(getScaledFont());
        FontMetrics fm = g.getFontMetrics();
        plotInfo.setup(fm);
        StackPlotModel model = getStackPlot().getModel();
        int bottom = plotInfo.bottomOfColumnsY;
        g.setColor(Color.black);
        g.drawLine(plotInfo.plotRectangle.x, bottom, plotInfo.maxX, bottom);
        // Keyed by pixel x rather than by value, so values that land on the same pixel share one
        // stack.
        Map<Integer, Integer> stacked = new HashMap<Integer, Integer>();
        for (Object element : model.getElements(false)) {
            Number value = model.getValueOfModelElement(element);
            if (value == null) {
                continue;
            }
            int x = plotInfo.getXFromDataValue(value);
            Integer below = stacked.get(x);
            int n = below == null ? 0 : below;
            stacked.put(x, n + 1);
            // With n below it, a dot's top is (n + 1) * 7 above the axis; e.g. the first dot spans
            // bottom - 7 to bottom - 1.
            g.fillOval(x - DOT / 2, bottom - (n + 1) * (DOT + 1), DOT, DOT);
        }
        HistogramPainter.paintIndicator(this, g, bottom);
    }
}
