package com.ti.eps.nav.host.gui.selection;

/**
 * Nothing selected.
 */
public class EmptySelection extends DefaultSelection {

    public Object[] getItems() {
        // A new empty array each time.
        return new Object[0];
    }
}
