package com.ti.eps.nav.host.gui.utilities.stackPlot;

import com.ti.eps.calc.fixedPoint.math.FixedPointMathContext;
import com.ti.eps.calc.fixedPoint.math.FixedPointNumber;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathEngine;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.logging.Logger;

import javax.swing.JComponent;

/**
 * This abstract class contains the GUI specific information of a {@link StackPlot}. It holds the
 * layout information used when painting the plot and handles the drag operations (pan, zoom and
 * interval change). It is an extension of JComponent and can therefore be added to the JComponent
 * hierarchy.
 * <p>
 * Different subclasses of PlotPainter could paint the same data in different ways, thus letting the
 * client choose the painter type.
 * <p>
 * If {@link StackPlotModel#getFreqScale()} returns zero, then the data is painted as a non-binned,
 * continuous list.
 * 
 * 
 */
abstract class PlotPainter extends JComponent {

    /**
     * The message logger for this class.
     */
    private static final Logger log = Logger.getLogger(PlotPainter.class.getName());

    /**
     * The string for calculating the minimum width needed for each column.
     */
    protected final static String MAX_WIDTH_COLUMN_LABEL = "-1000000";

    /**
     * The {@link PlotInformation} object.
     */
    protected PlotInformation plotInfo = new PlotInformation();

    /**
     * The {@link DragInformation} object.
     */
    protected DragInformation dragInfo = new DragInformation();

    /**
     * An enumeration of valid regions in the {@link StackPlot}.
     * 
     */
    public static enum GraphRegion {
        GRAPH_BORDER, GRAPH_BACKGROUND, COLUMN_DATA, COLUMN_EDGE, COLUMN_LABELS, X_AXIS_NON_TICK, X_AXIS_TICK
    }

    /**
     * The space between the edge of the window, and the plot windows, and if using the x axis ticks,
     * the tick labels.
     */
    protected static final int BORDER_SIZE = 5;

    /**
     * The space between the x axis ticks and the text.
     */
    protected static final int TICK_HEIGHT = 16;

    /**
     * The {@link StackPlot} that owns this {@link PlotPainter}.
     */
    private final StackPlot plot;

    /**
     * The {@link MathContext} of this @{link PlotPainter}.
     */
    protected MathContext mc = FixedPointMathContext.getInstance();
    /**
     * The {@link MathEngine} of this @{link PlotPainter}.
     */
    protected MathEngine me = mc.getMathEngine();

    /**
     * The constructor for this object.
     * 
     * @param plot
     *            The {@link StackPlot} that owns this object.
     */
    public PlotPainter(StackPlot plot) {
        // Setting a non-null tooltip registers the component with Swing's tooltip manager. This
        // makes getToolTipText be queried on hover.
        setToolTipText(""); // register with Swing tooltip manager
        this.plot = plot;
        StackPlotMouseListener mouseListener = new StackPlotMouseListener(this);
        addMouseListener(mouseListener);
        addMouseMotionListener(mouseListener);
    }

    /**
     * Get the font for this component scaled by the font scale used in the preferences.
     * 
     * @return The font for this component scaled by the font scale.
     */
    public Font getScaledFont() {
        return GuiUtils.scaleFont(getFont(), Activities.getFontScale());
    }

    /**
     * 
     * Return the desired minimum size for this component.
     * 
     * @see javax.swing.JComponent#getMinimumSize()
     */
    @Override
    public Dimension getMinimumSize() {
        // The minimum width is larger than the preferred width. A layout that honours both gets at
        // least 800 pixels.
        return new Dimension(800, 300);
    }

    /**
     * 
     * Return the desired preferred size for this component.
     * 
     * @see javax.swing.JComponent#getPreferredSize()
     */
    @Override
    public Dimension getPreferredSize() {
        return new Dimension(100, 300);
    }

    /**
     * Get the {@link StackPlot} that is the container for this {@link PlotPainter}.
     * 
     * @return The container {@link StackPlot}.
     */
    protected StackPlot getStackPlot() {
        return plot;
    }

    // ///////////////////////////////////////////////////////////////////////
    // DRAGS
    // ///////////////////////////////////////////////////////////////////////

    /**
     * Start or continue a drag based on where the drag started.
     * 
     * @param gr
     *            The region the drag started in expressed as a {@link GraphRegion}.
     * @param startPoint
     *            The starting {@link Point} relative to the plot.
     * @param currentPoint
     *            The current {@link Point} relative to the plot.
     * @param starting
     *            A flag to identify if this is the beginning of the drag.
     */
    void drag(GraphRegion gr, Point startPoint, Point currentPoint, boolean starting) {
        switch (gr) {
        case COLUMN_LABELS:
            pan(startPoint, currentPoint, starting);
            break;
        case X_AXIS_NON_TICK:
        case X_AXIS_TICK:
            zoom(startPoint, currentPoint, starting);
            break;
        case COLUMN_EDGE:
            intervalChange(startPoint, currentPoint, starting);
            break;
        default:
            break;
        }
    }

    /**
     * End the current drag by doing any specific management of the drag information and requesting
     * a repaint.
     */
    void endDrag() {
        dragInfo.endDrag();
        plot.repaintFuture();
    }

    /**
     * Pan the plot by moving it and requesting repaint.
     * 
     * @param initialPoint
     *            The initial drag point.
     * @param destPoint
     *            The current drag point.
     * @param starting
     *            The drag starting flag.
     */
    private void pan(Point initialPoint, Point destPoint, boolean starting) {
        dragInfo.setupDrag(initialPoint, destPoint, starting);

        StackPlotModel spm = getStackPlot().getModel();
        // Drag offsets are scaled by the plot area width, so a zero-width plot rectangle makes the
        // ratio infinite or NaN.
        int windowWidth = (int) plotInfo.plotRectangle.getWidth();

        // The pixel offset becomes a share of the range captured when the drag started. With a
        // 0..100 range and an 800 pixel window, dragging 200 pixels left shifts both ends by +25.
        double diff = (dragInfo.max.doubleValue() - dragInfo.min.doubleValue())
                * ((initialPoint.getX() - destPoint.getX()) / (double) windowWidth);

        // Both ends move from the values captured at drag start, not the current model values.
        // Repeated drag events therefore do not accumulate their shifts.
        spm.setupFrequency((MathNumber) me.add(new FixedPointNumber(diff), dragInfo.min, mc),
                (MathNumber) me.add(new FixedPointNumber(diff), dragInfo.max, mc), dragInfo.interval);
    }

    /**
     * Zoom the image by increasing or decreasing the range per pixel according to the user drag.
     * 
     * @param initialPoint
     *            The initial drag point.
     * @param destPoint
     *            The current drag point.
     * @param starting
     *            The drag starting flag.
     */
    private void zoom(Point initialPoint, Point destPoint, boolean starting) {
        dragInfo.setupDrag(initialPoint, destPoint, starting);

        StackPlotModel spm = getStackPlot().getModel();
        int windowWidth = (int) plotInfo.plotRectangle.getWidth();
        // The division is done in double, so each full window width of drag scales the range by
        // ten. Dragging left zooms out and dragging right zooms in. With an 800 pixel window, a
        // 400 pixel left drag gives a factor of about 3.16.
        double zv = Math.pow(10d, (initialPoint.getX() - destPoint.getX()) / windowWidth);

        // Both ends are multiplied rather than shifted, so the zoom is centred on zero, not on the
        // middle of the view. A range of 0 therefore stays 0.
        spm.setupFrequency((MathNumber) me.mult(new FixedPointNumber(zv), dragInfo.min, mc),
                (MathNumber) me.mult(new FixedPointNumber(zv), dragInfo.max, mc), dragInfo.interval);
    }

    /**
     * Change the bin range of the {@link StackPlot} depending on the users movements. A divider of
     * 5 is used when there is no interval or the selected divider is the first one.
     * 
     * @param initialPoint
     *            The initial drag point.
     * @param destPoint
     *            The current drag point.
     * @param starting
     *            The drag starting flag.
     */
    private void intervalChange(Point initialPoint, Point destPoint, boolean starting) {
        dragInfo.setupDrag(initialPoint, destPoint, starting);

        StackPlotModel spm = getStackPlot().getModel();
        int windowWidth = (int) plotInfo.plotRectangle.getWidth();
        int windowStart = (int) plotInfo.plotRectangle.getX();

        double rangeDiff = spm.getMaxFreqVal().doubleValue() - spm.getMinFreqVal().doubleValue();
        int selectedDivider = dragInfo.binInfo.getDividerNumber();

        // When the plot is continuous or the pressed divider is the first one, a divisor of 0
        // would be used. A fixed divider of 5 is substituted instead.
        if ((dragInfo.interval.doubleValue() == 0) || (selectedDivider == 0)) {
            selectedDivider = 5;
        }

        // The int cast truncates the pixel offset divided by the divider before it is scaled into
        // range units. The new interval therefore changes in steps of one range-per-pixel.
        double result = ((int) ((destPoint.getX() - windowStart) / selectedDivider) * rangeDiff)
                / windowWidth;

        // Only the interval changes. Min and max are restored from their values at drag start.
        spm.setupFrequency(dragInfo.min, dragInfo.max, new FixedPointNumber(result));
    }

    // ////////////////////////////////////////////////////////////////////////
    // HIT DETECTION
    // ////////////////////////////////////////////////////////////////////////

    /**
     * Get the graph region hit by the given point. This base version always returns
     * {@link GraphRegion#GRAPH_BACKGROUND}.
     * 
     * @param point
     *            The {@link Point} to start the logic.
     * @return The {@link GraphRegion} associated with the point.
     */
    public GraphRegion getGraphRegion(Point point) {
        return GraphRegion.GRAPH_BACKGROUND;
    }

    /**
     * A class that provides information about what bin data exists on a specific screen coordinate.
     * 
     */
    protected class PointToBinData {
        protected static final int INVALID_BIN = -1;
        protected static final int INVALID_ROW = -1;
        private int bestDividerNumber = INVALID_BIN;
        private int distFromBestDivider = Integer.MAX_VALUE;
        private int binNumber = INVALID_BIN;
        private int rowNumber = INVALID_ROW;
        private Number valueForPoint;

        /**
         * The private constructor for this class.
         */
        private PointToBinData() {
        }

        /**
         * The constructor.
         * 
         * @param point
         *            The {@link Point} to calculate the information.
         */
        protected PointToBinData(Point point) {
            // get the value
            valueForPoint = plotInfo.getDataValueFromX(point.getX());

            // get the particular bin and divider
            // dx for bin number calculation is the distance from the lhs of the
            // plot to the lhs of the bin, not the mouse.
            int dx = (int) (point.getX() - plotInfo.plotRectangle.getX());
            // binPixelWidth is the truncated deltaPerTick, so a bin narrower than one pixel also
            // stops here. The bin, divider and row then stay invalid.
            if (plotInfo.binPixelWidth == 0) {
                // can't calc bins without a width
                return;
            }

            // calc based on a bin width of each column width
            int biasedBin = (int) (dx / plotInfo.deltaPerTick);
            // The pointer can lie nearer the divider on either side of the truncated bin. The
            // neighbours on both sides are checked below, and the closest one wins.
            int bestBin = biasedBin;
            int distFromBestDividerX = Integer.MAX_VALUE;

            // now we make sure we didn't miss any relevant divider with the
            // biased bin, possibly adding 1 bin to both sides of this one.
            int distFromDiv = (int) point.getX() - plotInfo.getXFromBinNumber(biasedBin);
            int distFromLhDiv = (int) point.getX() - plotInfo.getXFromBinNumber(biasedBin - 1);
            int distFromRhDiv = (int) point.getX() - plotInfo.getXFromBinNumber(biasedBin + 1);

            // compare all of these distances and push in lower distances
            if (Math.abs(distFromDiv) < Math.abs(distFromBestDividerX)) {
                bestBin = biasedBin;
                distFromBestDividerX = distFromDiv;
            }

            if (Math.abs(distFromLhDiv) < Math.abs(distFromBestDividerX)) {
                bestBin = biasedBin - 1;
                distFromBestDividerX = distFromLhDiv;
            }

            if (Math.abs(distFromRhDiv) < Math.abs(distFromBestDividerX)) {
                bestBin = biasedBin + 1;
                distFromBestDividerX = distFromRhDiv;
            }

            // update the row number from the indicator height
            rowNumber = (plotInfo.bottomOfColumnsY - point.y) / plotInfo.indicatorHeight;
            createBinInformation(bestBin, distFromBestDividerX);
        }

        /**
         * Create bin information from the best calculated.
         * 
         * @param bestDivider
         *            The best divider bin number.
         * @param distFromBestDivider
         *            The distance of the mouse point from the divider.
         */
        private void createBinInformation(int bestDivider, int distFromBestDivider) {
            bestDividerNumber = bestDivider;
            this.distFromBestDivider = distFromBestDivider;
            // Assigning INVALID_BIN here has no lasting effect, because binNumber is always
            // reassigned by the range check below.
            if (bestDividerNumber == INVALID_BIN) {
                binNumber = INVALID_BIN;
            }
            // A point on or left of the divider (distance below 1) belongs to the bin before it,
            // so the bin index is one lower.
            int tempBin = (distFromBestDivider < 1) ? getDividerNumber() - 1 : getDividerNumber();
            if ((tempBin < 0) || (tempBin >= plotInfo.numVisibleTicks)) {
                binNumber = INVALID_BIN;
            }
            else {
                binNumber = tempBin;
            }
        }

        /**
         * Return true if on an actual divider.
         * 
         * @return True if on an actual divider, false if not.
         */
        protected boolean isOnDivider() {
            // This counts as on a divider only for a visible divider within 1 pixel of the point.
            return !((getDividerNumber() < 0) || (getDividerNumber() >= plotInfo.numVisibleTicks)
                    || (getDistFromDivider() >= 2));
        }

        /**
         * Get the divider number.
         * 
         * @return The divider number.
         */
        protected int getDividerNumber() {
            return bestDividerNumber;
        }

        /**
         * Get the distance from the given bin.
         * 
         * @return The distance from the given bin.
         */
        protected int getDistFromDivider() {
            return Math.abs(distFromBestDivider);
        }

        /**
         * Get the bin number.
         * 
         * @return The bin number.
         */
        protected int getBinNumber() {
            return binNumber;
        }

        /**
         * Get the value for this point.
         * 
         * @return The value for this point.
         */
        protected Number getValueForPoint() {
            return valueForPoint;
        }

        /**
         * Get the row number for this point.
         * 
         * @return The row number for this point.
         */
        protected int getRowNumber() {
            return rowNumber;
        }

    }

    /**
     * A class that contains information about the layout and value representation of the current
     * plot such as pixels per frequency range unit, pixels per bin unit, minimum width of the column
     * labels, number of ticks visible, etc.
     * 
     * 
     */
    protected class PlotInformation {

        private StackPlotModel spm;
        protected Rectangle plotRectangle = new Rectangle(0, 0, 0, 0);
        protected int bottomOfColumnsY = 0;
        protected int minWidthPerCol;
        protected Dimension windowSize;
        protected int plotWidth;
        protected double plotRange;
        protected double deltaPerTick;
        protected int binPixelWidth;
        protected int numVisibleTicks;
        protected int maxX;
        protected int xLabelY;
        protected boolean histogramMode;

        AffineTransform modelToScreenXform;

        // scratch (x, y) point reused for the model/screen transforms
        private double xformPoint[] = { 0, 0 };

        private int indicatorHeight;
        private int indicatorWidth = 0;

        /**
         * This will set up all the layout values from the given {@link FontMetrics}, including the
         * minimum width needed to show every column per tick name.
         * 
         * @param fm
         *            The current {@link FontMetrics} scaled for the current {@link Font}.
         */
        protected void setup(FontMetrics fm) {
            StackPlot sp = getStackPlot();
            spm = sp.getModel();
            // A freq scale of zero selects the continuous layout; any other value selects
            // histogram binning.
            histogramMode = spm.getFreqScale().doubleValue() != 0;

            // Add width as a buffer to make sure that everything is visible
            minWidthPerCol = fm.stringWidth(MAX_WIDTH_COLUMN_LABEL) + BORDER_SIZE;

            windowSize = sp.getSize();

            // the plotting area inside the borders
            plotRectangle = new Rectangle(minWidthPerCol / 2, BORDER_SIZE,
                    (int) windowSize.getWidth() - (2 * minWidthPerCol), (int) windowSize.getHeight()
                            - (2 * BORDER_SIZE));
            int tmpBottomOfColumns = (int) (plotRectangle.getHeight() - fm.getHeight());
            // This reads the plotRectangle of the enclosing painter's plotInfo, not this
            // instance's new rectangle. The two are the same only when this object is that
            // plotInfo.
            xLabelY = (int) (plotInfo.plotRectangle.getHeight() - fm.getHeight());
            // The column bottom sits one font height above the x-label line. That leaves a text
            // row for the column labels.
            bottomOfColumnsY = tmpBottomOfColumns - fm.getHeight();

            plotWidth = (int) plotRectangle.getWidth();

            // maximum x value at the right of the plotting window.
            maxX = (int) (plotRectangle.getX() + plotRectangle.getWidth());
            plotRange = spm.getMaxFreqVal().doubleValue() - spm.getMinFreqVal().doubleValue();

            // convert range info into screen layout info
            modelToScreenXform = new AffineTransform();
            // The translation makes the model maximum map to maxX. With a range of 0..100 and a
            // width of 800 ending at 820, the translation is 20 and the scale is 8, so 50 maps to
            // 420. A zero plotRange makes this infinite.
            double xTXlate = maxX - plotWidth / plotRange * spm.getMaxFreqVal().doubleValue();
            double xExp = plotWidth / plotRange;

            // The y translation of 1 only ever affects y, and the transforms here read x alone.
            modelToScreenXform.translate(xTXlate, 1);
            modelToScreenXform.scale(xExp, 1);

            // number of screen units that a "delta" in the model takes
            deltaPerTick = (histogramMode ? spm.getFreqScale().doubleValue()
                    * plotWidth / plotRange : minWidthPerCol);

            binPixelWidth = (int) deltaPerTick;
            if (histogramMode) {
                numVisibleTicks = Math.abs((int) (plotRange / spm.getFreqScale().doubleValue()));
                // check to see if tick is less than a pixel
                if ((deltaPerTick * numVisibleTicks) < (plotWidth + 1)) {
                    numVisibleTicks++;
                }
            }
            else {
                // This divides by zero if the label column width truncates to 0.
                numVisibleTicks = (plotWidth / binPixelWidth) + 1;
            }
        }

        /**
         * Get the x position from a data value.
         * 
         * @param freqVal
         *            The data value to be calculated.
         * @return The screen x position of the value.
         */
        protected int getXFromDataValue(Number freqVal) {
            xformPoint[0] = freqVal.doubleValue();
            modelToScreenXform.transform(xformPoint, 0, xformPoint, 0, 1);
            return ((int) xformPoint[0]);
        }

        /**
         * Get the value from an x position. Assumption is this should not blow up.
         * 
         * @param xPos
         *            The screen x position.
         * @return The data value from the position.
         */
        protected Number getDataValueFromX(double xPos) {
            // the transform may fail to invert; the point is then returned unchanged.
            try {
                xformPoint[0] = xPos;
                modelToScreenXform.inverseTransform(xformPoint, 0, xformPoint, 0, 1);
            }
            catch (Exception e) {
                // ignored
            }
            // If inversion throws, the input x is returned unchanged as the value.
            return new FixedPointNumber(xformPoint[0]);
        }

        /**
         * Get the x coordinate and position that the associated bin number relates to.
         * 
         * @param binVal
         *            the value to be calculated into the bin number and determine its relative x
         *            position.
         * @return The x position of the given bin number.
         */
        protected int getXFromBinValue(Number binVal) {
            return getXFromBinNumber(getBinNumber(binVal));
        }

        /**
         * Get the x position of the given bin number.
         * 
         * @param binNum
         *            The bin number.
         * @return The x position of the bin.
         */
        protected int getXFromBinNumber(int binNum) {
            return (int) (plotRectangle.getX() + binNum * deltaPerTick);
        }

        /**
         * Get the bin number from a value.
         * 
         * @param value
         *            The value.
         * @return The bin number from that value.
         */
        protected int getBinNumber(Number value) {
            StackPlot sp = getStackPlot();
            StackPlotModel spm = sp.getModel();
            MathNumber minFreqVal = spm.getMinFreqVal();
            spm.getMaxFreqVal();
            MathNumber freqIncrement = spm.getFreqScale();

            // Truncation toward zero maps values just below the minimum to bin 0, not -1. A freq
            // scale of zero yields an infinite or NaN quotient that casts to an extreme int.
            return (int) ((value.doubleValue() - minFreqVal.doubleValue()) / freqIncrement
                    .doubleValue());
        }

        /**
         * Get the bin value from a number.
         * 
         * @param binNumber
         *            The binNumber to be calculated into a value.
         * @return The value the bin number.
         */
        protected MathNumber getBinValue(int binNumber) {
            StackPlot sp = getStackPlot();
            StackPlotModel spm = sp.getModel();
            MathNumber minFreqVal = spm.getMinFreqVal();
            MathNumber tickWidth = null;
            if (histogramMode) {
                tickWidth = spm.getFreqScale();
            }
            else {
                // In continuous mode the tick width in model units is recovered from the pixel
                // spacing. For example, 100 units over 800 pixels with 80 pixel ticks gives 10.
                tickWidth = new FixedPointNumber(plotRange * (deltaPerTick / plotWidth));
            }

            MathNumber binNum = (MathNumber) me.mult(binNumber, tickWidth, mc);
            return (MathNumber) me.add(minFreqVal, binNum, mc);
        }

        /**
         * Set the indicator height, or the value of the new height.
         * 
         * @param height
         *            The new indicator height.
         */
        protected void setIndicatorHeight(int height) {
            indicatorHeight = height;
        }

        /**
         * Get the indicator height.
         * 
         * @return The indicator height.
         */
        protected int getIndicatorHeight() {
            return indicatorHeight;
        }

        protected void setIndicatorWidth(int width) {
            indicatorWidth = width;
        }

        protected int getIndicatorWidth() {
            return indicatorWidth;
        }
    }

    /**
     * Holds all of the useful information about current drag operations.
     * 
     */
    protected class DragInformation {
        private boolean isDragging = false;
        private MathNumber min;
        private MathNumber max;
        private MathNumber interval;
        protected MathNumber initialValue;
        protected Point currentPosition;
        private PointToBinData binInfo = new PointToBinData();

        /**
         * Initialize the drag information according to the mouse that was pressed and where the
         * mouse currently resides.
         * 
         * @param mousePressed
         *            The mouse pressed {@link Point}.
         * @param mouseCurrent
         *            The current mouse {@link Point}.
         * @param startDrag
         *            Indication of the beginning of the drag option.
         */
        private void setupDrag(Point mousePressed, Point mouseCurrent, boolean startDrag) {
            if (startDrag) {
                StackPlot sp = getStackPlot();
                StackPlotModel spm = sp.getModel();
                min = spm.getMinFreqVal();
                max = spm.getMaxFreqVal();
                interval = spm.getFreqScale();
                // The bin data and initial value come from the press point, and only when the drag
                // starts. Later events reuse them.
                binInfo = new PointToBinData(mousePressed);
                // An invalid divider (-1) yields the value one tick below the minimum.
                initialValue = plotInfo.getBinValue(binInfo.getDividerNumber());
            }

            currentPosition = mouseCurrent;
            isDragging = true;
        }

        /**
         * Tell us whether we are currently dragging anything.
         * 
         * @return True if something is currently being dragged.
         */
        protected boolean isDragging() {
            return isDragging;
        }

        /**
         * End the current drag operation.
         */
        private void endDrag() {
            isDragging = false;
        }
    }
}
