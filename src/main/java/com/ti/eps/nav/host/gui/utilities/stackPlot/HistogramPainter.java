package com.ti.eps.nav.host.gui.utilities.stackPlot;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Paints the model's data as bars, one an interval, as tall as the interval holds elements.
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
        // each run of equal values counts in the interval that it falls in
        Map<Integer, Integer> columns = new TreeMap<Integer, Integer>();
        for (List bin : model.getBinedData()) {
            // The run's first element decides the interval for the whole run, so every bin must
            // hold at least one element.
            int binNumber = plotInfo.getBinNumber(model.getValueOfModelElement(bin.get(0)));
            columns.merge(binNumber, bin.size(), Integer::sum);
        }
        // Starting at 1 keeps the divisions below from dividing by zero when the model has no
        // data.
        int most = 1;
        for (int count : columns.values()) {
            most = Math.max(most, count);
        }
        int bottom = plotInfo.bottomOfColumnsY;
        // one element's share of a bar's height; the rows of PointToBinData are counted in it
        plotInfo.setIndicatorHeight(Math.max(1, bottom / most));
        for (Map.Entry<Integer, Integer> column : columns.entrySet()) {
            // Multiplying before dividing keeps precision; e.g. 3 of most 4 with bottom 200 gives
            // 150, and the fullest bar reaches y 0.
            int h = column.getValue() * bottom / most;
            int x = plotInfo.getXFromBinNumber(column.getKey());
            g.setColor(Color.lightGray);
            g.fillRect(x, bottom - h, plotInfo.binPixelWidth, h);
            g.setColor(Color.black);
            g.drawRect(x, bottom - h, plotInfo.binPixelWidth, h);
            String label = plotInfo.getBinValue(column.getKey()).toFormattedString();
            // The baseline sits one ascent below the bar, so the label's top meets the bar's
            // bottom.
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
        // The tests run from the bottom up, so each one only needs a lower bound.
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
            // The line spans from the top of the component down to the bars' bottom.
            g.drawLine(x, 0, x, bottom);
        }
    }
}
