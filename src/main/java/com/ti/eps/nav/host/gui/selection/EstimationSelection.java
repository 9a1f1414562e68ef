/*
 * Holds selected estimation user data, built either directly or from a click measured against the
 * previous selection.
 */
package com.ti.eps.nav.host.gui.selection;

import com.ti.eps.nav.host.gui.activities.estimation.EstimationUserData;

import java.util.ArrayList;
import java.util.List;

public class EstimationSelection extends UserDataSelection {
    
    public EstimationSelection(EstimationUserData[] data) {
        super(data);
    }
    
    public EstimationSelection() {
        
    }

    /**
     * With control held, each toggled item flips its membership in the previous estimation
     * selection, matched by equals; for example, previous {A,B} with toggled {B,C} gives {A,C}. A
     * previous selection of another type counts as empty. Without control, the toggled items
     * replace the selection outright.
     */
    public EstimationSelection(Selection previousSelection, List<EstimationUserData> toggledSelected, boolean isControlOn) {
        List<EstimationUserData> allSelected = new ArrayList<EstimationUserData>();
        if (isControlOn) {
            if ( previousSelection instanceof EstimationSelection ) {
                allSelected.addAll(((EstimationSelection)previousSelection).getUserDataAsList());
            }
            for (EstimationUserData eud : toggledSelected) {
                if ( allSelected.contains(eud)) {
                    allSelected.remove(eud); //toggle
                } else {
                    allSelected.add(eud);
                }
            }
        } else {
            allSelected.addAll(toggledSelected);
        }
        setUserData(allSelected);
    }
}
