package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.dialogs.wizard.WizardDialog;
import com.ti.eps.nav.host.gui.dialogs.wizard.WizardPanel;

import java.awt.Color;

/**
 * This class contains the attribute viewer
 * 
 */
class AttributeViewerA {

    // Attribute chooser.
    private AttributeChooser attributeChooser;

    // Attribute dialog.
    private WizardDialog attributeDialog;

    private WizardPanel attributesPanel;

    /**
     * Constructor
     */
    AttributeViewerA() {
        // The dialog and chooser are built once here and reused by every showViewer call, so
        // values left from one call stay until the next call overwrites them.
        initUI();
    }

    /**
     * Creates the view
     */
    private void initUI() {
        attributeChooser = new AttributeChooser();

        attributeDialog = new WizardDialog(Activities.getFrame(), true);

        attributesPanel = new WizardPanel(MessageUtils.lookupMessage("attributeChooser.frame.title"));

        attributesPanel.add(attributeChooser);
        attributeDialog.addWizardPanel(attributesPanel);

    }

    /**
     * This method sets the current data into the chooser and displays the dialog.
     */
    public boolean showViewer(Color color, int lineStyle, float lineWeight) {
        // The chooser is loaded with the caller's values before the dialog is shown, so it always
        // opens on the current attributes.
        attributeChooser.setColor(color);
        attributeChooser.setLineStyle(lineStyle);
        attributeChooser.setLineWeight(lineWeight);
        // pack() runs before every display so the dialog is sized to the chooser's current
        // content.
        attributeDialog.pack();
        attributeDialog.setVisible(true);
        // status 1 means the dialog was confirmed
        return (attributeDialog.getStatus() == 1);
    }

    /**
     * This function returns the current color from the attribute chooser
     * 
     */
    public Color getColor() {
        // After showViewer returns, this still reports the chooser's value even if the dialog was
        // cancelled; callers should read it only when showViewer returned true.
        return attributeChooser.getColor();
    }

    /**
     * This function returns the current line style from the attribute chooser.
     * 
     */
    public int getLineStyle() {
        return attributeChooser.getLineStyle();
    }

    /**
     * This function returns the current line weight from the attribute chooser
     * 
     */
    public float getLineWeight() {
        return attributeChooser.getLineWeight();
    }

}
