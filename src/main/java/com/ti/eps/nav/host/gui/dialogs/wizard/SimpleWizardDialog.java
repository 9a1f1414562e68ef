package com.ti.eps.nav.host.gui.dialogs.wizard;

import java.awt.Frame;

/**
 * Wizard whose pages say when the user may go on: a page turns the Next button on and off as
 * its input becomes complete.
 */
public class SimpleWizardDialog extends WizardDialog {

    public SimpleWizardDialog(Frame owner, boolean modal) {
        super(owner, modal);
    }

    /**
     * Each page change resets this to the page's position, so a page sets it again once shown.
     */
    public void setNextEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }
}
