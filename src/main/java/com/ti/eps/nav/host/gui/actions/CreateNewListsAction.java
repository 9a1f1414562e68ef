package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.activities.Activities;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Asks the teacher for list names (separated by commas) and adds them as an empty data set of the
 * teacher's, to be filled in the list table.
 */
@SuppressWarnings("serial")
public class CreateNewListsAction extends BaseAbstractAction {

    public CreateNewListsAction() {
        super("action.createNewLists");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String answer = JOptionPane.showInputDialog(Activities.getFrame(),
                MessageUtils.lookupMessage("action.createNewLists.prompt"), "L1,L2");
        if (answer == null || answer.trim().length() == 0) {
            return;
        }
        // Example: " l1 , l2,L3" gives L1, L2 and L3. A trailing comma adds no name, but a leading
        // comma gives an empty first name.
        String[] names = answer.trim().toUpperCase().split("\\s*,\\s*");
        // Each name gets its own empty list, in the same order.
        List[] lists = new List[names.length];
        for (int i = 0; i < names.length; i++) {
            lists[i] = new ArrayList();
        }
        Application.getInstance().getGui().getActivities().getActivityData().addUserDataSet(
                Application.getInstance().getHostModelManager().getRoster().getTeacher(), names, lists);
    }

    @Override
    public void updateEnableState() {
        // Always enabled; a new list can be created at any time.
        setEnabled(true);
    }
}
