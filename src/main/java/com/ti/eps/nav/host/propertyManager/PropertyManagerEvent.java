package com.ti.eps.nav.host.propertyManager;

import java.util.EventObject;

/**
 * Event passed to PropertyManagerListener when a watched setting changes.
 */
public class PropertyManagerEvent extends EventObject {
      
    /**
     * Create the property manager event.
     * @param source the event source (typically the property manager)
     */
    public PropertyManagerEvent(Object source) {
        super(source);
    }
}
