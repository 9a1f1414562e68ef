/*
 * Holds a graph window's state (axis bounds, tick scales, display toggles, axis labels, graph
 * size, cursor mode) and reports changes through the ActivityConfiguration attached by
 * setActivityConfiguration; until one is attached, changes are stored without notice. Most setters
 * compare old and new values and fire only on a real change, tagging the event by category:
 * BOUNDS_CHANGE, INTERVAL_CHANGE, ATTRIBUTE_CHANGE, OPTIMIZATION_CHANGE for the adjusting flag, or
 * UNSPECIFIED_CHANGE. copyWindowSettings folds a bulk copy into at most one event. The graph size,
 * background mode and average paint time setters fire nothing.
 */
package com.ti.eps.nav.host.gui.activities;

import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * Activity window settings.
 * 
 * 
 */
public class WindowSettings {
    /**
     * Labels must be 0 to 6 characters from letters, digits, space, parentheses and colon;
     * matches() requires the whole string to fit, so "Time (s)" with 8 characters is rejected.
     */
    private static Pattern LABEL_PATTERN = Pattern.compile("[A-Za-z0-9 ():]{0,6}");

    private static final Logger log = Logger.getLogger(WindowSettings.class.getName());

    /*
     * For listener firing
     */
    private ActivityConfiguration configuration;

    /**
     * Attaching a configuration immediately fires an UNSPECIFIED_CHANGE to it, so listeners pick
     * up the current state.
     */
    void setActivityConfiguration(ActivityConfiguration config) {
        this.configuration = config;
        this.fireWindowSettingsChanged(ActivityConfigurationEvent.EventType.UNSPECIFIED_CHANGE);
    }

    public WindowSettings() {

    }

    /**
     * Copies all settings from source and fires a single change event if
     * anything relevant changed.
     */
    public void copyWindowSettings(final WindowSettings source) {
        // A differing category sets its own event type only if nothing differed before it; any
        // second differing category, or a difference in size or background mode, makes it
        // UNSPECIFIED_CHANGE. Example: only xScl differs gives INTERVAL_CHANGE, while xMin and
        // grid both differing gives UNSPECIFIED_CHANGE.
        boolean hasChanged = false;
        ActivityConfigurationEvent.EventType type = ActivityConfigurationEvent.EventType.UNSPECIFIED_CHANGE;
        if (this.xMin != source.xMin || this.xMax != source.xMax || this.yMin != source.yMin || this.yMax != source.yMax) {
            type = hasChanged ? ActivityConfigurationEvent.EventType.UNSPECIFIED_CHANGE
                    : ActivityConfigurationEvent.EventType.BOUNDS_CHANGE;
            hasChanged = true;
        }
        this.xMin = source.xMin;
        this.xMax = source.xMax;
        this.yMin = source.yMin;
        this.yMax = source.yMax;

        if (this.xScl != source.xScl || this.yScl != source.yScl) {
            type = hasChanged ? ActivityConfigurationEvent.EventType.UNSPECIFIED_CHANGE
                    : ActivityConfigurationEvent.EventType.INTERVAL_CHANGE;
            hasChanged = true;
        }
        this.xScl = source.xScl;
        this.yScl = source.yScl;

        if (this.isCoordsOn != source.isCoordsOn || this.isGridOn != source.isGridOn
                || this.isAxesOn != source.isAxesOn || this.showLabels != source.showLabels
                || !this.xLabel.equals(source.xLabel) || !this.yLabel.equals(source.yLabel)) {
            type = hasChanged ? ActivityConfigurationEvent.EventType.UNSPECIFIED_CHANGE
                    : ActivityConfigurationEvent.EventType.ATTRIBUTE_CHANGE;
            hasChanged = true;
        }
        this.isCoordsOn = source.isCoordsOn;
        this.isGridOn = source.isGridOn;
        this.isAxesOn = source.isAxesOn;
        this.showLabels = source.showLabels;
        this.xLabel = source.xLabel;
        this.yLabel = source.yLabel;

        if (this.graphHeight != source.graphHeight || this.graphWidth != source.graphWidth
                || this.isBackgroundImageMode != source.isBackgroundImageMode) {
            hasChanged = true;
            type = ActivityConfigurationEvent.EventType.UNSPECIFIED_CHANGE;
        }
        this.graphHeight = source.graphHeight;
        this.graphWidth = source.graphWidth;
        this.isBackgroundImageMode = source.isBackgroundImageMode;

        // Cursor mode is copied but takes no part in change detection, so a copy differing only in
        // cursor mode fires nothing.
        this.cursorMode = source.cursorMode;

        // The event fires only after every field is copied, so listeners see the complete new
        // state.
        if (hasChanged) {
            fireWindowSettingsChanged(type);
        }
    }

    private static final String VERSION = "1.0";

    public String getVersion() {
        return VERSION;
    }

    /*
     * Only checks the version, does not fire update notice.
     */
    public void setVersion(String version) {
        // Only "1.0" is accepted; any other value, including null, throws and nothing is stored.
        if (!VERSION.equals(version)) {
            throw new IllegalArgumentException("Only Version " + VERSION + " is supported");
        }
    }

    /**
     * Transient, so Java serialization skips it; setAdjusting fires OPTIMIZATION_CHANGE only when
     * the flag actually flips.
     */
    private transient boolean isAdjusting = false;

    public void setAdjusting(final boolean isAdjusting) {
        if (isAdjusting != this.isAdjusting) {
            this.isAdjusting = isAdjusting;
            fireWindowSettingsChanged(ActivityConfigurationEvent.EventType.OPTIMIZATION_CHANGE);
        }
    }

    public boolean isAdjusting() {
        return this.isAdjusting;
    }

    /**
     * Window params
     */

    public static final int DEFAULT_XMIN = -10;

    public static final int DEFAULT_XMAX = 10;

    public static final int DEFAULT_YMIN = -10;

    public static final int DEFAULT_YMAX = 10;

    private double xMin = DEFAULT_XMIN;

    private double xMax = DEFAULT_XMAX;

    private double yMin = DEFAULT_YMIN;

    private double yMax = DEFAULT_YMAX;

    private double xScl = 1;

    private double yScl = 1;

    private boolean isCoordsOn = true;

    private boolean isGridOn = false;

    private boolean isAxesOn = true;

    private boolean showLabels = false;

    private String xLabel = "X";

    private String yLabel = "Y";

    private double graphWidth = DEFAULT_WIDTH;

    private double graphHeight = DEFAULT_HEIGHT;

    /**
     * Stored and returned only; setting it fires no event.
     */
    private long avgPaintTime = 0L;

    private static final double DEFAULT_WIDTH = 95;

    private static final double DEFAULT_HEIGHT = 57;

    public double getGraphWidth() {
        return graphWidth;
    }

    public void setGraphWidth(final double width) {
        this.graphWidth = width;
    }

    public double getGraphHeight() {
        return graphHeight;
    }

    public void setGraphHeight(final double height) {
        this.graphHeight = height;
    }

    public double getDefaultWidth() {
        return DEFAULT_WIDTH;
    }

    public double getDefaultHeight() {
        return DEFAULT_HEIGHT;
    }

    private boolean isBackgroundImageMode = false;

    /**
     * @param isBackgroundImage
     *            sets whether background image is here or not
     */
    public void setBackgroundImageMode(final boolean isBackgroundImage) {
        this.isBackgroundImageMode = isBackgroundImage;
    }

    public boolean isBackgroundImageMode() {
        return this.isBackgroundImageMode;
    }

    /**
     * Validation runs before any field changes, so a rejected call leaves all four bounds as they
     * were; an accepted change fires a single BOUNDS_CHANGE for all four.
     */
    public void setWindowBounds(final double xMin, final double xMax, final double yMin, final double yMax)
            throws WindowSettingsException {
        this.validateBounds(xMin, xMax, yMin, yMax);
        if (this.xMin != xMin || this.xMax != xMax || this.yMin != yMin || this.yMax != yMax) {
            this.xMin = xMin;
            this.xMax = xMax;
            this.yMin = yMin;
            this.yMax = yMax;
            fireWindowSettingsChanged(ActivityConfigurationEvent.EventType.BOUNDS_CHANGE);
        }
    }

    private void validateBounds(final double xMin, final double xMax, final double yMin, final double yMax)
            throws WindowSettingsException {
        // Equal bounds count as invalid; X is checked first, so if both axes are bad only the X
        // pair is recorded in the exception, e.g. (5, 5, 3, 1) reports xmin = xmax = 5.
        if (xMin >= xMax) {
            final WindowSettingsException wse = new WindowSettingsException();
            wse.setInvalidX(xMin, xMax);
            throw wse;
        }
        if (yMin >= yMax) {
            final WindowSettingsException wse = new WindowSettingsException();
            wse.setInvalidY(yMin, yMax);
            throw wse;
        }
    }

    /**
     * The default bounds pass validateBounds, so the catch is not reached.
     */
    public void setWindowBoundsToDefault() {
        try {
            setWindowBounds(DEFAULT_XMIN, DEFAULT_XMAX, DEFAULT_YMIN, DEFAULT_YMAX);
        } catch (WindowSettingsException e) {
            // Should not happen
        }
    }

    public double getXMin() {
        return this.xMin;
    }

    /**
     * The single-bound setters skip validateBounds, so setXMin(20) while xMax is 10 is stored and
     * fires BOUNDS_CHANGE.
     */
    public void setXMin(final double xMin) {
        if (this.xMin != xMin) {
            this.xMin = xMin;
            fireWindowSettingsChanged(ActivityConfigurationEvent.EventType.BOUNDS_CHANGE);
        }
    }

    public double getXMax() {
        return this.xMax;
    }

    public void setXMax(final double xMax) {
        if (this.xMax != xMax) {
            this.xMax = xMax;
            fireWindowSettingsChanged(ActivityConfigurationEvent.EventType.BOUNDS_CHANGE);
        }
    }

    public double getYMin() {
        return this.yMin;
    }

    public void setYMin(final double yMin) {
        if (this.yMin != yMin) {
            this.yMin = yMin;
            fireWindowSettingsChanged(ActivityConfigurationEvent.EventType.BOUNDS_CHANGE);
        }
    }

    public double getYMax() {
        return this.yMax;
    }

    public void setYMax(final double yMax) {
        if (this.yMax != yMax) {
            this.yMax = yMax;
            fireWindowSettingsChanged(ActivityConfigurationEvent.EventType.BOUNDS_CHANGE);
        }
    }

    public double getXScl() {
        return this.xScl;
    }

    /**
     * The comparison uses the raw argument but the stored value is its absolute value: with xScl
     * 2, setXScl(-2) stores 2 again and still fires INTERVAL_CHANGE.
     */
    public void setXScl(final double xScl) {
        if (this.xScl != xScl) {
            this.xScl = Math.abs(xScl);
            fireWindowSettingsChanged(ActivityConfigurationEvent.EventType.INTERVAL_CHANGE);
        }
    }

    public double getYScl() {
        return this.yScl;
    }

    public void setYScl(final double yScl) {
        if (this.yScl != yScl) {
            this.yScl = Math.abs(yScl);
            fireWindowSettingsChanged(ActivityConfigurationEvent.EventType.INTERVAL_CHANGE);
        }
    }

    public boolean isCoordsOn() {
        return this.isCoordsOn;
    }

    public void setCoordsOn(final boolean isCoordsOn) {
        if (this.isCoordsOn != isCoordsOn) {
            this.isCoordsOn = isCoordsOn;
            fireWindowSettingsChanged(ActivityConfigurationEvent.EventType.ATTRIBUTE_CHANGE);
        }
    }

    public boolean isGridOn() {
        return this.isGridOn;
    }

    public void setGridOn(final boolean isGridOn) {
        if (this.isGridOn != isGridOn) {
            this.isGridOn = isGridOn;
            fireWindowSettingsChanged(ActivityConfigurationEvent.EventType.ATTRIBUTE_CHANGE);
        }
    }

    public boolean isAxesOn() {
        return this.isAxesOn;
    }

    public void setAxesOn(final boolean isAxesOn) {
        if (this.isAxesOn != isAxesOn) {
            this.isAxesOn = isAxesOn;
            fireWindowSettingsChanged(ActivityConfigurationEvent.EventType.ATTRIBUTE_CHANGE);
        }
    }

    public boolean isShowingLabels() {
        return this.showLabels;
    }

    public void setShowingLabels(final boolean show) {
        if (this.showLabels != show) {
            this.showLabels = show;
            fireWindowSettingsChanged(ActivityConfigurationEvent.EventType.ATTRIBUTE_CHANGE);
        }
    }

    public static final int CURSOR_MODE_SELECTION = 0;

    public static final int CURSOR_MODE_PAN = 1;

    public static final int CURSOR_MODE_ZOOM = 2;

    private int cursorMode = CURSOR_MODE_SELECTION;

    public int getCursorMode() {
        return this.cursorMode;
    }

    /**
     * User should only set cursor modes that are valid
     * 
     * @param cursorMode
     */
    public void setCursorMode(final int cursorMode) {
        // No range check against the CURSOR_MODE constants, and an UNSPECIFIED_CHANGE fires on
        // every call, even when the mode is unchanged.
        this.cursorMode = cursorMode;
        this.fireWindowSettingsChanged(ActivityConfigurationEvent.EventType.UNSPECIFIED_CHANGE);
    }

    public String getXLabel() {
        return this.xLabel;
    }

    /**
     * Passing the current label returns quietly before validation; null reaches validateLabel and
     * throws IllegalArgumentException, leaving the label unchanged.
     */
    public void setXLabel(final String label) {
        if (!this.xLabel.equals(label)) {
            this.validateLabel(label);
            this.xLabel = label;
            fireWindowSettingsChanged(ActivityConfigurationEvent.EventType.ATTRIBUTE_CHANGE);
        }
    }

    public String getYLabel() {
        return this.yLabel;
    }

    public void setYLabel(final String label) {
        if (!this.yLabel.equals(label)) {
            this.validateLabel(label);
            this.yLabel = label;
            fireWindowSettingsChanged(ActivityConfigurationEvent.EventType.ATTRIBUTE_CHANGE);
        }
    }

    /**
     * Same rule as the label setters, but reports false instead of throwing; null gives false.
     */
    public boolean isValidAxisLabel(final String label) {
        boolean result = false;
        try {
            this.validateLabel(label);
            result = true;
        } catch (IllegalArgumentException e) {
            // swallow
        }
        return result;
    }

    private void validateLabel(final String label) {
        if (label == null) {
            throw new IllegalArgumentException("Must be 0 to 6 alphanumeric or space characters");
        }
        final Matcher matcher = LABEL_PATTERN.matcher(label);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("Must be 0 to 6 alphanumeric or space characters");
        }
    }

    /**
     * With no configuration attached the event is dropped, not queued.
     */
    private void fireWindowSettingsChanged(final ActivityConfigurationEvent.EventType type) {
        if (this.configuration != null) {
            this.configuration.fireActivityConfigurationChanged(this, type);
        }
    }

    public void setAvgPaintTime(long avgPaintTime) {
        this.avgPaintTime = avgPaintTime;
    }

    public long getAvgPaintTime() {
        return avgPaintTime;
    }

}
