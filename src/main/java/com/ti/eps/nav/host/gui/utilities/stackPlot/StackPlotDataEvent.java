package com.ti.eps.nav.host.gui.utilities.stackPlot;

import java.util.EventObject;

/**
 * Basic event object to label data model change events whenever they arise.
 * 
 * 
 */
@SuppressWarnings("serial")
public class StackPlotDataEvent extends EventObject {

    /**
     * The source is passed to EventObject, which throws IllegalArgumentException when it is null.
     */
    public StackPlotDataEvent(Object source) {
        super(source);
    }
}
