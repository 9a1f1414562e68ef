package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.activities.UserList;
import com.ti.eps.nav.host.gui.selection.Selection;
import com.ti.eps.nav.host.gui.selection.UserListSelection;
import com.ti.eps.nav.host.gui.utilities.stackPlot.DefaultStackPlotModel;
import com.ti.eps.nav.host.gui.utilities.stackPlot.StackPlot;
import com.ti.eps.nav.host.gui.utilities.stackPlot.StackPlot.PlotType;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;

/**
 * Shows the values of the selected list as a stack plot in a window of its own.
 */
@SuppressWarnings("serial")
public class ShowStackPlotAction extends BaseAbstractAction {

    public ShowStackPlotAction() {
        super("action.showStackPlot");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Selection selection = Application.getInstance().getActivitySelectionManager().getSelection();
        // Repeats the enable test for events that arrive while the selection is empty.
        if (!(selection instanceof UserListSelection) || selection.getNumberOfItems() == 0) {
            return;
        }
        // Only the first selected list is plotted. Further selected lists are ignored.
        UserList list = ((UserListSelection) selection).getUserLists()[0];
        // Rows without a value are left out, exactly as when saving.
        List<MathNumber> values = SaveSelectedDataAction.getListValues(list);
        // A non-modal window titled with the list name. Each call opens a new one and returns at
        // once.
        JDialog dialog = new JDialog(Activities.getFrame(), list.getListName());
        StackPlot plot = new StackPlot(new DefaultStackPlotModel(values));
        // the plot types by their display texts; choosing one shows its painter
        JComboBox<PlotType> types = new JComboBox<PlotType>(PlotType.values());
        // Starts on the plot's current type, so the box and the plot agree from the first display.
        types.setSelectedItem(plot.getPlotType());
        // Changing the type keeps the same plot and model, and the values are not recomputed.
        types.addActionListener(event -> plot.setPlotType((PlotType) types.getSelectedItem()));
        dialog.getContentPane().add(types, BorderLayout.NORTH);
        // Goes to the content pane's centre and fills the space below the type box.
        dialog.getContentPane().add(plot);
        dialog.pack();
        dialog.setLocationRelativeTo(Activities.getFrame());
        dialog.setVisible(true);
    }

    @Override
    public void updateEnableState() {
        Selection selection = Application.getInstance().getActivitySelectionManager().getSelection();
        setEnabled(selection instanceof UserListSelection && selection.getNumberOfItems() > 0);
    }
}
