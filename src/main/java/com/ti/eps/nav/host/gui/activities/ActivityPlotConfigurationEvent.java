package com.ti.eps.nav.host.gui.activities;

import java.util.EventObject;

/**
 * A change to a plot configuration; the message type says what changed
 * (1 identify-points flag, 2 active tuple group, 3 plot settings and options).
 */
public class ActivityPlotConfigurationEvent extends EventObject {

    /**
     * One of the message types listed above; the constructor does not check the value.
     */
    private final int msgType;

    public ActivityPlotConfigurationEvent(Object source, int msgType) {
        super(source);
        this.msgType = msgType;
    }

    public int getMsgType() {
        return msgType;
    }
}
