/*
 * Describes one plot of a tuple group: its x and y axis names held as a two-coordinate TupleGroup,
 * its on and preview flags, and a marker shape chosen by its index. Changes to these values go to
 * the owning PlotSettings, which forwards them to the PlotConfiguration as type 3 events; an
 * option with no settings attached changes silently. An option counts as valid only when both axis
 * names are non-empty, and PlotConfiguration and PlotSelector skip invalid ones. Shapes are built
 * once per index and cached in a static array shared by all options.
 */
package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.nav.host.gui.utilities.GuiUtils;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;
import java.util.logging.Logger;

/**
 * Each plots is configured using a PlotOption instance.
 * Defines the configuration of each possible plot of this dataset.
 */

public class PlotOption {
    
    /**
     * Marker shape codes, matched against plotID in getPlotSymbol, so plot index n always draws
     * shape n.
     */
    private static final int ROUNDED_RECT = 0;
    private static final int CIRCLE = 1;
    private static final int CROSS = 2;
    
    private static final int TRIANGLE_UP = 3;
    private static final int TRIANGLE_DOWN = 4;
    private static final int SMALL_DIAMOND = 5;
    private static final int DIAMOND = -1;
    
    
    /**
     * Static, so a shape cached for an index is reused by options of every tuple group; sized by
     * the number of plot options, which bounds plotID to 0..5.
     */
    static final Shape[] plotShapes = new Shape[PlotSettings.getNumberOfPlotOptions()];
    static final Shape[] selectedPlotShapes = new Shape[PlotSettings.getNumberOfPlotOptions()];
    
    private static final Logger log = Logger.getLogger(PlotOption.class.getName());
    
    private PlotSettings plotSettings;
    
    /** Which plot is this (0..PlotSettings.NUM_PLOTS - 1). */
    private int plotID;
    
    /**
     * Axis names of this plot, x at coordinate 0 and y at coordinate 1; the setters replace this
     * object rather than modify it.
     */
    private TupleGroup plotGroup;
    
    /** Does plot appear on chart. */
    private boolean isOn = true;
    
    /** Show this as a preview plot. */
    private boolean isPreview = false;
    
    /**
     * Starts from two empty axis names, so isValid is false until both are set.
     */
    public PlotOption() {
        plotGroup = new TupleGroup(null, new String[] {"", ""});
    }
    
    public PlotOption(PlotSettings plotSettings, int plotID) {
        this();
        init(plotSettings, plotID);
    }
    
    /**
     * Binds an option to its settings and index; PlotSettings.init calls this for options supplied
     * through setPlotOptions.
     */
    void init(PlotSettings plotSettings, int plotID) {
        setPlotSettings(plotSettings);
        setPlotID(plotID);
    }
    
    private void setPlotSettings(PlotSettings plotSettings) {
        this.plotSettings = plotSettings;
    }
    
    private void setPlotID(int id) {
        plotID = id;
    }
    
    
    /**
     * Does nothing until init has given the option its settings.
     */
    private void firePlotConfigurationChanged(int msgType) {
        if (plotSettings!=null) {
            plotSettings.firePlotConfigurationChanged(this, msgType);
        }
    }
    
    /**
     * Both axis names must be non-empty; a single empty name makes the option invalid.
     */
    public boolean isValid() {
        return !("".equals(plotGroup.getCoords()[0]) || "".equals(plotGroup.getCoords()[1]))  ;
    }
    
    
    
    /**
     * Returns the symbolic shape associated with this plot.
     * @return the symbolic shape (Shape)
     */
    
    public Shape getPlotSymbol() {
        // Cache lookup by index; on a miss the shape is built once and stored for later calls.
        Shape shapeToReturn = plotShapes[plotID];
        
        if (shapeToReturn == null) {
            
            switch (plotID) {
                case PlotOption.SMALL_DIAMOND:
                    // Corner lists give an 8 by 8 diamond, while the other shapes span a 10 by 10
                    // box.
                    int xpoints[] = {4, 8, 4,  0};
                    int ypoints[] = {0, 4, 8, 4};
                    shapeToReturn = GuiUtils.createShapeFromPoints(xpoints,ypoints);
                    break;
                case PlotOption.CROSS:
                    // Twelve corners tracing a plus sign whose arms are 4 wide across a 10 by 10
                    // box.
                    int xpointsCross[] = {3, 7, 7, 10, 10, 7, 7, 3, 3, 0,  0, 3};
                    int ypointsCross[] = {0, 0, 3,  3,  7, 7, 10, 10, 7, 7, 3, 3};
                    shapeToReturn = GuiUtils.createShapeFromPoints(xpointsCross,ypointsCross);
                    break;
                case PlotOption.DIAMOND:
                    int xpointsDiamond[] = {5, 10, 5,  0};
                    int ypointsDiamond[] = {0, 5, 10, 5};
                    shapeToReturn = GuiUtils.createShapeFromPoints(xpointsDiamond,ypointsDiamond);
                    break;
                case PlotOption.TRIANGLE_UP:
                    int xpointsTriangleUp[] = {5, 10, 0};
                    int ypointsTriangleUp[] = {0, 10, 10};
                    shapeToReturn = GuiUtils.createShapeFromPoints(xpointsTriangleUp, ypointsTriangleUp);
                    break;
                case PlotOption.TRIANGLE_DOWN:
                    int xpointsTriangleDown[] = {5, 10, 0};
                    int ypointsTriangleDown[] = {10, 0, 0};
                    shapeToReturn = GuiUtils.createShapeFromPoints(xpointsTriangleDown, ypointsTriangleDown);
                    break;
                case PlotOption.CIRCLE:
                    shapeToReturn = new Ellipse2D.Double(0,0,10,10);
                    break;
                case PlotOption.ROUNDED_RECT:
                    shapeToReturn = new RoundRectangle2D.Float( 0,0,10,10,2,2);
                    break;
                default:
                    // For an unknown index null is stored and a warning is logged, so callers get
                    // no symbol and the next call repeats the switch.
                    shapeToReturn = null;
                    log.warning("Invalid plot symbol id "+plotID);
            }
            plotShapes[plotID] = shapeToReturn;
        }
        
        return shapeToReturn;
        
    }
    
    public Shape getSelectedPlotSymbol() {
        // Returns the same cached shape as getPlotSymbol, so selected and normal plots draw the
        // same marker.
        return getPlotSymbol();
    }
    
    /**
     * Returns whether this plot appears on the chart.
     * @return on state;
     */
    public boolean isOn() {
        return isOn;
    }
    
    public void setOn(boolean isOn) {
        // Fires only on an actual change, so repeated calls with the same value send no event;
        // setPreview works the same way.
        if (isOn != this.isOn) {
            this.isOn = isOn;
            firePlotConfigurationChanged(3);
        }
    }
    
    /**
     * Whether this plot is shown as a preview.
     * @return Value of isPreview property
     */
    public boolean isPreview() {
        return isPreview;
    }
    
    /**
     * Sets whether this plot is shown as a preview.
     * @param isPreview New value of isPreview property
     */
    public void setPreview(boolean isPreview) {
        if (isPreview != this.isPreview) {
            this.isPreview = isPreview;
            firePlotConfigurationChanged(3);
        }
    }
    
    
    /**
     * The data set this plot belongs to, from the owning settings, as opposed to the axis pair
     * returned by getPlotGroup; needs settings to be attached.
     */
    public TupleGroup getTupleGroup() {
        return plotSettings.getTupleGroup();
    }
    
    
    
    public TupleGroup getPlotGroup() {
        return plotGroup;
    }
    
    /**
     * Unlike the single-axis setters, this fires even when the group is unchanged.
     */
    public void setPlotGroup(TupleGroup plotGroup) {
        this.plotGroup = plotGroup;
        firePlotConfigurationChanged(3);
    }
    
    
    public String getPlotGroupX() {
        return plotGroup.getCoords()[0];
    }
    
    public void setPlotGroupX(String name) {
        if (!name.equals(plotGroup.getCoords()[0])) {
            // A new TupleGroup is built instead of editing the old one, so a group obtained
            // earlier from getPlotGroup keeps its old names. name must not be null, since equals
            // is called on it.
            plotGroup = new TupleGroup(null, new String[] {name, plotGroup.getCoords()[1]});
            firePlotConfigurationChanged(3);
        }
    }
    
    public String getPlotGroupY() {
        return plotGroup.getCoords()[1];
    }
    
    public void setPlotGroupY(String name) {
        if (!name.equals(plotGroup.getCoords()[1])) {
            plotGroup = new TupleGroup(null, new String[] {plotGroup.getCoords()[0], name});
            firePlotConfigurationChanged(3);
        }
    }
    
    public void setPlotGroupXY(String nameX, String nameY) {
        // Always fires, even when both names are unchanged.
        plotGroup = new TupleGroup(null, new String[] {nameX, nameY});
        firePlotConfigurationChanged(3);
    }
    
}
