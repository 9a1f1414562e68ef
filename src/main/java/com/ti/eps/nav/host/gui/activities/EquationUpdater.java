package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.calc.math.equation.EquationHandler;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.model.roster.Person;

/**
 * The class responsible for updating the equation text.
 *
 */
public class EquationUpdater {

    /**
     * Updates the equation with the new equation string contained in the equation
     * text box.
     *
     * @param targetEquation the equation to replace with the value in the equationTextBox.
     * @param equationTextBox the equation entry box to draw the new equation from
     * when replacing the target equation.
     */
    public final static void updateEquation(UserEquation targetEquation,
        EquationTextField equationTextBox) {

        // processError already showed the dialog when it returns true, so this just stops.
        if ( equationTextBox.processError() ) { return; }

        String userString = equationTextBox.getText();
        if (userString.equals("")) {
            // With an empty box the existing equation's text is used, which only decides whether
            // it gets shown.
            userString = targetEquation.getAsString();
        }
        EquationHandler modEq =
            equationTextBox.getEquation();

        // Invalid or empty equations leave the target untouched.
        if ( modEq.isValid() && !modEq.isEmpty() ) {
            targetEquation.setTargetEquation(modEq);
            // show it unless it is blank
            if (!userString.equals("")) {
                targetEquation.setShowing(true);
            }
        }
    }

    /**
     * Adds the equation contained within the equation text box to the
     * activity and assigns the name to the equation.
     *
     * @param equationName the name to assign to the equation.
     * @param equationTextBox the equation text box to draw the new equation from.
     * @param teacher the person the equation is added for.
     */
    public final static void addEquation(String equationName,
        EquationTextField equationTextBox,
        Person teacher) {

        // Stops without adding when processError has reported a problem.
        if ( equationTextBox.processError() ) { return; }

        // create a user equation to check validity
        String userString = equationTextBox.getText();
        EquationHandler modEq = equationTextBox.getEquation();

        UserEquation userEquation = new UserEquation(teacher,
            equationName, modEq);
        // Only valid, non-empty equations reach the activity data; empty input is dropped with no
        // message.
        if ( userEquation.isValid() && !userEquation.isEmpty() ) {
            Application.getInstance().getGui().getActivities().getActivityData().addEquation(userEquation);
        }
    }
}
