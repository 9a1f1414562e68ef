package com.ti.eps.nav.host.gui.utilities.stackPlot;

import java.util.EventListener;

/**
 * A listening interface for objects that want to get alerted when the {@link StackPlotModel}
 * changes.
 * 
 * 
 */
public interface StackPlotDataListener extends EventListener {

    /**
     * Notify the registered object that there has been a change in the underlying visualization
     * data model.
     * 
     * @param sde
     *            The model data change event.
     */
    public void dataModelChanged(StackPlotDataEvent sde);

    /**
     * Notify the registered object that there has been a change in the size of the {@link StackPlot}
     * window. This change will affect the relative visuals of the data in question without affecting
     * the list of objects in the display list.
     * 
     * @param sde
     *            The model data change event.
     */
    public void windowChanged(StackPlotDataEvent sde);
}
