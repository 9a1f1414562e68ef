package com.ti.eps.nav.host.gui.activities;

import java.awt.Component;

/**
 * Provides the equation panel with the necessary information for replacing equations within
 * a panel versus being able to handle mutiple equations within a panel.
 */
abstract class EquationStrategy implements UserEquationStrategy {
    /**
     * Updates the equation within an equation panel.
     *
     * @param userEquation the equation to replace within the panel.
     * @param equationPanel the panel for which to update an equation.
     * @see com.ti.eps.nav.host.gui.activities.UserEquationStrategy#updateEquationPanel(com.ti.eps.nav.host.gui.activities.UserEquation, com.ti.eps.nav.host.gui.activities.EquationViewer)
     */
    @Override
    public void updateEquationPanel(UserEquation userEquation,
        EquationViewer equationPanel) {
        // Set when an existing editor took the update, so no new editor is made.
        boolean skipFlag = false;

        // Only the first matching editor is updated; the scan stops at the match, and components
        // that are not editors are ignored.
        for (int i = 0; i < equationPanel.getComponentCount(); i++) {
            Component component = equationPanel.getComponent(i);

            if (component instanceof EquationViewer.EquationEditor) {
                EquationViewer.EquationEditor equationEditor =
                    (EquationViewer.EquationEditor) component;
                if (this.isEquationUpdate(equationEditor.getEquation(),
                userEquation)) {
                    updateEquationEditor(equationEditor, userEquation);
                    skipFlag = true;
                    break;
                }
            }
        }
        if (skipFlag == false) {
            EquationViewer.EquationEditor editor =
                equationPanel.createEquation(userEquation);
            // Subclass decides where the new editor goes; visibility is set afterwards so empty
            // equations start hidden.
            addEquation(equationPanel, editor);
            editor.setVisible(!userEquation.isEmpty());
        }
    }

    /**
     * Updates the equation editor with the latest equation data.
     *
     * @param equationEditor the current equation editor to update.
     * @param userEquation the latest user equation.
     */
    protected void updateEquationEditor(EquationViewer.EquationEditor equationEditor,
        UserEquation userEquation) {
        equationEditor.setEquation(userEquation);
        equationEditor.setVisible(!userEquation.isEmpty());
    }

    /**
     * Template method for sub-classes to determine if the user equation data and
     * the equation editor data represent the same equation data.
     * @param equationEditor The equation of the equation editor to compare against.
     * @param userEquation The user equation to verify if is the same equation
     * data as the equation editor.
     */
    protected abstract boolean isEquationUpdate(UserEquation equationEditor, UserEquation userEquation);

    /**
     * Template method for sub-classes to implement in order to determine how the user equation data and
     * the equation editor will be added to the panel.
     * @param equationViewer The equation panel to add the equation editor to.
     * @param equationEditor The equation editor to add to the panel.
     */
    protected abstract void addEquation(EquationViewer equationViewer, EquationViewer.EquationEditor equationEditor);
}
