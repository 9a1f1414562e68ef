package com.ti.eps.nav.host.gui.activities;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The scrolling table of the students' equations.
 */
class UserEquationTablePanel extends JPanel {
    UserEquationTablePanel(Activities activities) {
        super(new BorderLayout());
        // The table is not kept here; it updates itself from activity data events.
        UserEquationTable table = new UserEquationTable(activities);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }
}
