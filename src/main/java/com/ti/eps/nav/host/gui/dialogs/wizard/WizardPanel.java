package com.ti.eps.nav.host.gui.dialogs.wizard;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * One page of a WizardDialog; the dialog shows the page's title while the page is up. What is
 * added to the page fills it.
 */
public class WizardPanel extends JPanel {

    private final String title;

    public WizardPanel(String title) {
        // With BorderLayout, a component added without a constraint goes to the centre and fills
        // the page.
        super(new BorderLayout());
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
