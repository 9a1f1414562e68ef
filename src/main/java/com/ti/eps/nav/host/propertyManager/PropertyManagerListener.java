package com.ti.eps.nav.host.propertyManager;

import java.util.EventListener;

/**
 * Told by the PropertyManager when a watched setting changes.
 */
public interface PropertyManagerListener extends EventListener {

    /**
     * The teacher-in-class-view setting was changed.
     */
    public void teacherInClassViewChanged(PropertyManagerEvent event);
}
