/*
 * Narrows user-data selection to equations, reading the first selected item back as an equation.
 */
package com.ti.eps.nav.host.gui.selection;

import com.ti.eps.nav.host.gui.activities.UserEquation;

public class EquationSelection extends UserDataSelection {
    
    public EquationSelection(UserEquation[] equations) {
        super(equations);
    }
    
    public EquationSelection() {
        
    }
    
    /**
     * Needs at least one selected item.
     */
    public UserEquation getSelectedEquation() {
        return (UserEquation)getUserData()[0];
    }
}
