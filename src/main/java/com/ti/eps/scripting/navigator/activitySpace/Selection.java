package com.ti.eps.scripting.navigator.activitySpace;

import com.ti.eps.nav.host.gui.selection.SelectionManager;

/**
 * The scripting Selection object represents the user selection in the
 * activity space within eLink.
 */
public class Selection {

    private SelectionManager selectionManager = SelectionManager
            .getActivitySelectionManager();

    /**
     * @return Returns the number of items in the selection.
     */
    public int getNumberOfItems() {
          // Fetches the selection again, so the count reflects the selection at call time.
          return getItems().length;
    }
    
    /**
     * @return Returns an Object array containing all the items in the
     * selection.
     */
    public Object[] getItems() {
        return selectionManager.getSelectedUserData();
    }
}
