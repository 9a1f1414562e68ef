package com.ti.eps.nav.host.gui.activities;

import javax.swing.JScrollPane;

/**
 * The equation view's scrolling list of equations, each shown by {@link EquationViewer}.
 */
class EquationTable extends JScrollPane {
    EquationTable(Activities activities) {
        super(new EquationViewer(activities));
        // Border removed so the pane draws no frame of its own.
        setBorder(null);
    }
}
