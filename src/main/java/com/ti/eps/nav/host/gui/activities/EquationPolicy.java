package com.ti.eps.nav.host.gui.activities;

import java.util.List;

/**
 * The strategy responsible for update equations in the UI.
 * @see EquationViewer
 */
public abstract class EquationPolicy extends UserDataPolicy {
    /** Return true if the equation updates can be added to the same editor. */
    public abstract boolean canMerge(UserEquation updatedEq,
    UserEquation existValue);

    /**
     * Update the equation editor with new display values.
     * @param equationEditor The equation editor tobe updated.
     * @param equation The source of truth for the updates.
     */
    protected void updateEquationEditor(EquationViewer.EquationEditor equationEditor,
    UserEquation equation) {
        equationEditor.setEquation(equation);
        // An empty equation keeps its editor but hides it.
        equationEditor.setVisible(!equation.isEmpty());
    }

    /**
     * Determines how an equation should be added to the viewer. It might be
     * added as a new row or replace an existing one.
     * @param equations The current member equations.
     * @param newEquation The new equation value.
     */
    public abstract void addEquation(List equations,
    UserEquation newEquation);

    /**
     * Add the equation to the equation editor.
     * @param equationViewer The parent panel for the equation editor.
     * @param equationEditor The editor to just created.
     */
    protected abstract void addEquation(EquationViewer equationViewer,
    EquationViewer.EquationEditor equationEditor);

    /**
     * Return true if this data represents the same equation update.
     * @param userData
     * @param newData
     */
    protected abstract boolean isEquationUpdate(UserEquation userData,
    UserEquation newData);
}
