package com.ti.eps.nav.host.gui.selection;

import java.util.EventListener;

/**
 * Told by a SelectionManager when its selection changes.
 */
public interface SelectionListener extends EventListener {

    /**
     * The event gives the manager, from which listeners read the new class period.
     */
    public void selectionChanged(SelectionEvent event);
}
