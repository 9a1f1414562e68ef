/*
 * Keeps the plot state of an activity: which tuple group is active, which of its fixed number of
 * plot options is active, and a PlotSettings per tuple group, created on first access. Every
 * change is announced through firePlotConfigurationChanged to the registered listeners, and
 * PlotSettings and PlotOption send their own changes back through the same method. The instance is
 * itself the first listener, so on each event it moves the active option off an invalid one before
 * any listener added later is called. Event types used here are 1 for the point-identifying flag,
 * 2 for a new active tuple group and 3 for settings or option changes.
 */
package com.ti.eps.nav.host.gui.activities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Plot comparison activity configuration.
 */
public class PlotConfiguration implements ActivityPlotConfigurationListener {
    
    private static final Logger log = Logger.getLogger(PlotConfiguration.class.getName());
    
    /**
     * Source of the tuple group order used by nextTupleGroup and previousTupleGroup.
     */
    private ActivityData activityData;
    
    /**
     * Raw list of ActivityPlotConfigurationListener; events reach listeners in the order they were
     * added, with this instance at index 0.
     */
    private final List plotConfigurationListeners = new ArrayList();
    
    /**
     * Null until a group is set and again after clearData; while it is null, getPlotOption and
     * getActivePlotOption return null.
     */
    private TupleGroup activeTupleGroup = null;
    
    /** Active plot option. **/
    private int activePlotOptionID = 0;
    
    /** 
     * TupleGroup -> PlotSettings 
     */
    private Map plotMap  = new HashMap();
    
    private boolean isStudentIdentifyingPoints = false;
    
    
    /**
     * Registering itself here puts this instance ahead of every other listener, so its
     * invalid-option correction runs first on every event.
     */
    PlotConfiguration(ActivityData activityData) {
        this.activityData = activityData;
        addPlotConfigurationListener(this);
    }
    
    /**
     * Drops all per-group settings and resets the selection without firing an event, so listeners
     * are not told; the listener list is kept.
     */
    public void clearData() {
        plotMap.clear();
        activeTupleGroup = null;
        activePlotOptionID = 0;
    }
    
    public void addPlotConfigurationListener(ActivityPlotConfigurationListener listener){
        plotConfigurationListeners.add(listener);
    }
    
    public void removeActivityConfigurationListener(ActivityPlotConfigurationListener listener){
        plotConfigurationListeners.remove(listener);
    }
    
    /**
     * Single-argument form fires with message type 1.
     */
    void firePlotConfigurationChanged(Object o) {
        firePlotConfigurationChanged(o, 1);
    }
    
    /**
     * Listeners are called synchronously on the calling thread, in list order, all receiving the
     * same event object.
     */
    void firePlotConfigurationChanged(Object o, int msgType) {
        ActivityPlotConfigurationEvent newEvent = new ActivityPlotConfigurationEvent(o, msgType);
        for (Iterator i = plotConfigurationListeners.iterator(); i.hasNext();) {
            ActivityPlotConfigurationListener listener = (ActivityPlotConfigurationListener)i.next();
            listener.activityPlotConfigurationChanged(newEvent);
        }
    }
    
    public boolean isStudentIdentifyingPoints() {
        return isStudentIdentifyingPoints;
    }
    public void setStudentIdentifyingPoints(boolean isStudentIdentifyingPoints) {
        this.isStudentIdentifyingPoints = isStudentIdentifyingPoints;
        firePlotConfigurationChanged(this, 1);
    }
    
    
    /* ***********************************************************************************
     * TupleSets
     *************************************************************************************/
    
    public TupleGroup getActiveTupleGroup() {
        return activeTupleGroup;
    }
    
    
    /**
     * Resets to option 0 before firing type 2, so listeners never see an index left over from the
     * previous group; the self-listener then moves on to the next valid option if option 0 is
     * invalid.
     */
    public void setActiveTupleGroup(TupleGroup newSet) {
        activeTupleGroup =  newSet;
        activePlotOptionID = 0;
        firePlotConfigurationChanged(this, 2);
    }
    
    
    
    /**
     * ActivityData receives the current group, which may be null; the returned option reflects any
     * correction the self-listener made during the fire.
     */
    public PlotOption nextTupleGroup() {
        setActiveTupleGroup(activityData.getNextTupleGroup(activeTupleGroup));
        return getActivePlotOption();
    }
    
    public PlotOption previousTupleGroup() {
        setActiveTupleGroup(activityData.getPreviousTupleGroup(activeTupleGroup));
        return getActivePlotOption();
    }
    
    /* ***********************************************************************************
     * PlotSettings & PlotOptions
     *************************************************************************************/
    
    public PlotOption setPlotOption(int plotID, String x, String y) {
        // Works on the active group's settings only; with no active group getPlotOption returns
        // null and the next line throws, so an active group is a precondition. Setting both axes
        // fires type 3 through the option.
        PlotOption pOption = getPlotOption(plotID);
        pOption.setPlotGroupXY(x, y);
        return pOption;
    }
    
    public PlotOption getActivePlotOption() {
        return getPlotOption(activePlotOptionID);
    }
    
    public int getActivePlotIndex() {
        return activePlotOptionID;
    }
    
    /**
     * Matches by equals, which PlotOption does not override, so only the very instance held by the
     * active settings is found, not another option with the same axes. Fires no event, so it can
     * be called from a listener without starting another round. Returns false when nothing matches
     * or no group is active.
     */
    public boolean setActivePlotOption(PlotOption option) {
        for (int i=0; i< getNumPlots(); i++) {
            if (option.equals(getPlotOption(i))) {
                activePlotOptionID = i;
                return true;
            }
        }
        return false;
    }
    
    public PlotSettings getPlotSettings(TupleGroup tupleGroup) {
        return (PlotSettings)plotMap.get(tupleGroup);
    }
    
    
    
    /**
     * Attaches the settings to this configuration first so later option changes reach these
     * listeners; an existing entry for the same group is replaced.
     */
    public void setPlotSettings(TupleGroup tupleGroup, PlotSettings newPlotSettings) {
        newPlotSettings.setPlotConfiguration(this);
        plotMap.put(tupleGroup, newPlotSettings);
        firePlotConfigurationChanged(this, 3);
    }

    /**
     * Retrieves a plot option given its ID on the active PlotSettings.
     * @param id the plot option id to retrieve
     * @return the plot option or null if there is no active tuple group.
     */
    public PlotOption getPlotOption(int id) {
        if (getActiveTupleGroup() == null) {
            return null;
        }
        TupleGroup activeTupleSet = getActiveTupleGroup();
        PlotSettings activePlotSettings = getPlotSettings(activeTupleSet);
        // The first lookup for a group stores fresh settings in plotMap, so even a read changes
        // the map; no event is fired for it.
        if (activePlotSettings == null) {
            activePlotSettings = new PlotSettings(this, activeTupleSet);
            plotMap.put(activeTupleSet, activePlotSettings);
        }
        return activePlotSettings.getPlotOption(id);
    }
    
    
    /**
     * Activates and returns the next plot option.
     * @return next plot option
     */
    public PlotOption nextPlotOption() {
        // Needs an active tuple group, otherwise getActivePlotOption is null in the loop test.
        // Steps forward with wrap-around, skipping invalid options, and stops back at the start
        // index if none is valid. Example with 6 options, active 4, option 5 invalid and option 0
        // valid: 4 -> 5 (skipped) -> 0, so option 0 becomes active.
        int endId = activePlotOptionID;
        
        do {
            activePlotOptionID++;
            if (activePlotOptionID >= getNumPlots()) {
                activePlotOptionID = 0;
            }
        } while (!getActivePlotOption().isValid() && (activePlotOptionID != endId));
        firePlotConfigurationChanged(this, 3);
        return getActivePlotOption();
    }
    
    /**
     * Activates and returns the previous plot option.
     * @return previous plot option
     */
    public PlotOption previousPlotOption() {
        // Mirror of nextPlotOption going downwards; from index 0 it wraps to getNumPlots()-1,
        // which is 5. Example: active 1, option 0 invalid, option 5 valid gives 5.
        int endId = activePlotOptionID;
        do {
            activePlotOptionID--;
            if (activePlotOptionID < 0) {
                activePlotOptionID = getNumPlots()-1;
            }
        } while (!getActivePlotOption().isValid() && (activePlotOptionID != endId));
        firePlotConfigurationChanged(this, 3);
        return getActivePlotOption();
    }
    
    
    /**
     * Returns the number of plot options for this comparison.
     * @return the number of plot options for this config.
     */
    public int getNumPlots() {
        // The same for every group, taken from PlotSettings rather than from the active group's
        // settings.
        return PlotSettings.getNumberOfPlotOptions();
    }
    
    
    /**
     * When the active plot option becomes invalid (e.g. its y axis is not defined)
     * the configuration changes to the next one available.
     *
     * @param cse the configuration event
     */
    @Override
    public void activityPlotConfigurationChanged(ActivityPlotConfigurationEvent cse) {
        
        // Runs for every event, including those this instance fires itself; nothing to do when no
        // group is active or the active option already has both axes.
        PlotOption activePlotOption = getActivePlotOption();
        if (activePlotOption == null || activePlotOption.isValid() ) return; //OK
        
        // Scans forward from the next index with wrap-around. Example: active 2 invalid, 3
        // invalid, 4 valid gives 4; if no option is valid the scan ends back at 2 and the same
        // invalid option stays active.
        int id = activePlotOptionID;
        int counter = id;
        do {
            counter++;
            if (counter >= getNumPlots()) {
                counter = 0;
            }
        } while (!getPlotOption(counter).isValid() && (counter != id));
        // setActivePlotOption fires no event, so this correction does not trigger another round of
        // notifications.
        setActivePlotOption(getPlotOption(counter));
        
    }
    
    
    
    
}
