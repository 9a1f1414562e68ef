package com.ti.eps.nav.host.gui.utilities;

import javax.swing.JPopupMenu;

/**
 * Popup menu that opens fully on the screen: near a screen edge it is moved back inside. Swing's
 * JPopupMenu does that move itself when it is shown, so nothing is added here.
 */
public class OnScreenPopupMenu extends JPopupMenu {

    public OnScreenPopupMenu() {
        // Only the JPopupMenu constructors are passed on.
        super();
    }

    public OnScreenPopupMenu(String label) {
        super(label);
    }
}
