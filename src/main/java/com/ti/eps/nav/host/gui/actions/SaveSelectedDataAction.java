package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.ErrorUtils;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.activities.UserList;
import com.ti.eps.nav.host.gui.activities.UserTuple;
import com.ti.eps.nav.host.gui.dialogs.SaveDataWizard;
import com.ti.eps.nav.host.gui.selection.Selection;
import com.ti.eps.nav.host.gui.selection.UserListSelection;
import com.ti.eps.nav.host.model.device.TI84FamilyList;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Saves the selected lists of the list table as calculator list files (.8xl), one a list, in a
 * folder the teacher picks in the save data wizard.
 */
@SuppressWarnings("serial")
public class SaveSelectedDataAction extends BaseAbstractAction {
    private static final Logger log = Logger.getLogger(SaveSelectedDataAction.class.getName());

    public SaveSelectedDataAction() {
        super("action.saveSelectedData");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Selection selection = Application.getInstance().getActivitySelectionManager().getSelection();
        if (!(selection instanceof UserListSelection)) {
            return;
        }
        // names[i] and values[i] always describe the same list.
        UserList[] lists = ((UserListSelection) selection).getUserLists();
        String[] names = new String[lists.length];
        Object[] values = new Object[lists.length];
        for (int i = 0; i < lists.length; i++) {
            names[i] = lists[i].getListName();
            // Rows lacking a value are dropped. A list with blanks saves shorter than its column.
            values[i] = getListValues(lists[i]);
        }
        SaveDataWizard wizard = new SaveDataWizard(Activities.getFrame(), true);
        wizard.setDataToSave(names, values);
        wizard.pack();
        wizard.setVisible(true);
        // Only wizard statuses 1 and 3 lead to a save. Any other status writes nothing.
        if (wizard.getStatus() == 1 || wizard.getStatus() == 3) {
            File dir = wizard.getDirectory();
            if (dir != null) {
                // the wizard gives the names with its file filter's extension; saveLists adds its own
                String[] saveNames = wizard.getSaveNames();
                Object[] saveObjects = wizard.getSaveObjects();
                for (int i = 0; i < saveNames.length; i++) {
                    // Cuts at the last dot, so "scores.8xl" becomes "scores". Every save name must
                    // contain a dot, otherwise substring throws StringIndexOutOfBoundsException.
                    saveNames[i] = saveNames[i].substring(0, saveNames[i].lastIndexOf('.'));
                }
                try {
                    // Writing stops at the first failing file. Files already written stay on disk.
                    saveLists(dir, saveNames, saveObjects);
                } catch (IOException ex) {
                    log.log(Level.WARNING, "Could not save the lists", ex);
                    ErrorUtils.showError("error.saveSelectedData", ex);
                }
            }
        }
    }

    /**
     * The list's values down the rows of its data set.
     */
    static List<MathNumber> getListValues(UserList list) {
        List<MathNumber> values = new ArrayList<MathNumber>();
        List tuples = Application.getInstance().getGui().getActivities().getActivityData()
                .getUserTuples(list.getTupleGroup(), false);
        for (Object o : tuples) {
            MathNumber value = ((UserTuple) o).getValue(list.getListName());
            // Missing values are skipped, not stored as zero or blank.
            if (value != null) {
                values.add(value);
            }
        }
        return values;
    }

    /**
     * Writes each list as a real list file named after the list, the calculator name of the list
     * as its variable name.
     */
    static void saveLists(File dir, String[] names, Object[] lists) throws IOException {
        // Every file is written as a real list of the UNIT_83PLUS device code, whatever calculator
        // the class uses.
        DBUSDataType realList = DBUSDataType.find(DBUSDeviceCode.UNIT_83PLUS, DBUSDataType.REAL_LIST);
        for (int i = 0; i < names.length; i++) {
            // lists[i] must be a List of MathNumber values as built by getListValues. Anything
            // else fails the cast here.
            TI84FamilyList file = new TI84FamilyList(realList, (List) lists[i]);
            // The variable name comes from getListName. The file name is names[i] unchanged plus
            // DEFAULT_EXTENSION.
            file.setName(TiCalc.newTokenString(DBUSDeviceCode.UNIT_83PLUS, TI84FamilyList.getListName(names[i])));
            file.save(new File(dir, names[i] + TI84FamilyList.DEFAULT_EXTENSION));
        }
    }

    @Override
    public void updateEnableState() {
        Selection selection = Application.getInstance().getActivitySelectionManager().getSelection();
        // At least one list must be selected.
        setEnabled(selection instanceof UserListSelection && selection.getNumberOfItems() > 0);
    }
}
