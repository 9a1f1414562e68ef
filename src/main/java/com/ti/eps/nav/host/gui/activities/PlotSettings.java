/*
 * Holds the plot options of one tuple group, six for every group, and forwards their change events
 * to the owning PlotConfiguration when one is attached. Options are either created on demand by
 * getPlotOption or supplied through setPlotOptions, after which init binds each one to these
 * settings and its index.
 */
package com.ti.eps.nav.host.gui.activities;

/**
 * Contains information about a specific plot configuration for a given tuplegroup.
 */
public class PlotSettings {
    
    /** The number of plot options for each tuple group.*/
    private static final int NUM_PLOTS = 6;
    private PlotOption[] plotOptions;
    private PlotConfiguration plotConfiguration;
    private TupleGroup tupleGroup;

    public PlotSettings() {
    }
    
    /**
     * Precondition: setPlotOptions was given an array with no null entries; each option gets its
     * array position as plot ID, which also picks its symbol.
     */
    public void init() {
        int numberOfPlotOptions = plotOptions.length;
        for (int i=0; i<numberOfPlotOptions; i++) {
            plotOptions[i].init(this, i);
        }
    }
    
    public PlotSettings(PlotConfiguration plotConfiguration, TupleGroup tupleGroup) {
        setPlotConfiguration(plotConfiguration);
        setTupleGroup(tupleGroup);
    }
    
    /**
     * Static, so every group has the same count; PlotOption sizes its shape caches with it.
     */
    public static int getNumberOfPlotOptions() {
        return NUM_PLOTS;
    }
    
    void setPlotConfiguration(PlotConfiguration plotConfiguration) {
        this.plotConfiguration = plotConfiguration;
    }
    
    public void setTupleGroup(TupleGroup tupleSet) {
        this.tupleGroup = tupleSet;
    }
    
    public TupleGroup getTupleGroup() {
        return tupleGroup;
    }
    /**
     * Null until getPlotOption or setPlotOptions fills it, and entries not yet requested stay
     * null.
     */
    public PlotOption[] getPlotOptions() {
        return plotOptions;
    }
    public void setPlotOptions(PlotOption[] plotOptions) {
        this.plotOptions = plotOptions;
    }
    
    void firePlotConfigurationChanged(Object o, int msgType) {
        if (plotConfiguration!=null) {
            plotConfiguration.firePlotConfigurationChanged(o, msgType);
        }
    }
    
    
    
    /**
     * i must be 0..5; the array and the option at i are created on first request, so repeated
     * calls return the same instance.
     */
    public PlotOption getPlotOption(int i) {
        if (plotOptions == null) {
            plotOptions = new PlotOption[NUM_PLOTS];
        }
        if (plotOptions[i] == null) {
            plotOptions[i] = new PlotOption(this, i);
        }
        return plotOptions[i];
    }
    
}
