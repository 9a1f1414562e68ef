package com.ti.eps.nav.host.gui.dialogs.wizard;

/**
 * Page of a SimpleWizardDialog. It names itself: a page sets and returns its own title.
 */
public class SimpleWizardPanel extends WizardPanel {

    public SimpleWizardPanel() {
        // This page has a null title unless a subclass overrides getTitle.
        super(null);
    }
}
