package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.activities.PlotSettings;
import com.ti.eps.nav.host.gui.activities.TupleGroup;
import com.ti.eps.nav.host.gui.dialogs.PlotOptionsDialog;

import java.awt.event.ActionEvent;

/**
 * Opens the plot options dialog for the active data set; the two flags say whether the dialog
 * offers the plots' on/off switches and their preview switches.
 */
@SuppressWarnings("serial")
public class EditPlotOptionsAction extends BaseAbstractAction {
    private final boolean configureOnOff;
    private final boolean configurePreview;

    public EditPlotOptionsAction(boolean configureOnOff, boolean configurePreview) {
        // The label key depends only on the preview flag. configureOnOff never changes the menu
        // text.
        super(configurePreview ? "action.editPlotPreviewOptions" : "action.editPlotOptions");
        this.configureOnOff = configureOnOff;
        this.configurePreview = configurePreview;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Activities activities = Application.getInstance().getGui().getActivities();
        // The dialog is built for whichever tuple group is active when the action fires.
        TupleGroup group = activities.getActivityData().getPlotConfiguration().getActiveTupleGroup();
        PlotOptionsDialog dialog = new PlotOptionsDialog(Activities.getFrame(), activities,
                PlotSettings.getNumberOfPlotOptions(), group, configureOnOff, configurePreview);
        dialog.setVisible(true);
    }

    /**
     * Enabled once the activity holds a data set to plot.
     */
    @Override
    public void updateEnableState() {
        TupleGroup[] groups = Application.getInstance().getGui().getActivities().getActivityData().getTupleGroups();
        // No groups yet, whether null or an empty array, keeps the dialog from opening on nothing.
        setEnabled(groups != null && groups.length > 0);
    }
}
