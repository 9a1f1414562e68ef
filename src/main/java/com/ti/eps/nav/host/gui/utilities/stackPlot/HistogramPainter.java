package com.ti.eps.nav.host.gui.utilities.stackPlot;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.List;

/**
 * Paints the model's binned data as bars, one a bin, as tall as the bin holds elements.
 */
class HistogramPainter extends PlotPainter {

    public HistogramPainter(StackPlot plot) {
        super(plot);
    }

    @Override
    public void paintComponent(Graphics g) {
        g.setFont(getScaledFont());
        FontMetrics fm = g.getFontMetrics();
        plotInfo.setup(fm);
        StackPlotModel model = getStackPlot().getModel();
        List<List> bins = model.getBinedData();
        int most = 1;
        for (List bin : bins) {
            most = Math.max(most, bin.size());
        }
        int bottom = plotInfo.bottomOfColumnsY;
        for (int i = 0; i < bins.size(); i++) {
            int h = bins.get(i).size() * bottom / most;
            int x = plotInfo.getXFromBinNumber(i);
            g.setColor(Color.lightGray);
            g.fillRect(x, bottom - h, plotInfo.binPixelWidth, h);
            g.setColor(Color.black);
            g.drawRect(x, bottom - h, plotInfo.binPixelWidth, h);
            String label = plotInfo.getBinValue(i).toFormattedString();
            g.drawString(label, x, bottom + fm.getAscent());
        }
        paintIndicator(this, g, bottom);
    }

    /**
     * Draws the stack plot's indicator, if it has one, as a red line at its value.
     */
    static void paintIndicator(PlotPainter painter, Graphics g, int bottom) {
        PlotIndicator indicator = painter.getStackPlot().getPlotIndicator();
        if (indicator != null && indicator.getValue() != null) {
            int x = painter.plotInfo.getXFromDataValue(indicator.getValue());
            g.setColor(Color.red);
            g.drawLine(x, 0, x, bottom);
        }
    }
}
