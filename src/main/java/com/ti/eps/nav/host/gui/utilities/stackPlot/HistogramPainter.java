package com.ti.eps.nav.host.gui.utilities.stackPlot;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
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
        // one element's share of a bar's height; the rows of PointToBinData are counted in it
        plotInfo.setIndicatorHeight(Math.max(1, bottom / most));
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
     * Answers the region from the layout of the last paint: below the column labels' row lies the x
     * axis, above it the columns, with their edges at the dividers.
     */
    @Override
    public GraphRegion getGraphRegion(Point point) {
        PointToBinData bin = new PointToBinData(point);
        if (point.y >= plotInfo.xLabelY) {
            return bin.isOnDivider() ? GraphRegion.X_AXIS_TICK : GraphRegion.X_AXIS_NON_TICK;
        }
        if (point.y >= plotInfo.bottomOfColumnsY) {
            return GraphRegion.COLUMN_LABELS;
        }
        if (bin.isOnDivider()) {
            return GraphRegion.COLUMN_EDGE;
        }
        return bin.getBinNumber() == PointToBinData.INVALID_BIN ? GraphRegion.GRAPH_BACKGROUND
                : GraphRegion.COLUMN_DATA;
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
