package com.ti.eps.nav.host.gui.dialogs;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.activities.PlotChooser;
import com.ti.eps.nav.host.gui.activities.TupleGroup;
import com.ti.eps.nav.host.gui.dialogs.wizard.WizardDialog;
import com.ti.eps.nav.host.gui.dialogs.wizard.WizardPanel;
import com.ti.eps.nav.host.gui.utilities.EditableItemFocusTraversalPolicy;

import java.awt.Frame;

/**
 * This class shows a dialog used to select plot options
 */

public class PlotOptionsDialog extends WizardDialog
{
    private Activities activities;
    private int numPlots;
    private TupleGroup tupleGroup;
    private boolean configureOnOff;
    private boolean configurePreview;

    /**
     * Create a plot options dialog
     * @param parentArg the parent window
     * @param activities the activity object
     * @param numPlots the number of plots
     * @param tupleGroup the tuple group object
     * @param configureOnOff passed on to the plot chooser
     * @param configurePreview passed on to the plot chooser
     */
    public PlotOptionsDialog(Frame parentArg, Activities activities,
        int numPlots,
        TupleGroup tupleGroup,
        boolean configureOnOff,
        boolean configurePreview)
    {
        super(parentArg, true);
        // The dialog cannot be cancelled, so the user must go through the plot options.
        super.setIsCancelable(false);
        this.activities = activities;
        this.numPlots = numPlots;
        this.tupleGroup = tupleGroup;
        this.configureOnOff = configureOnOff;
        this.configurePreview = configurePreview;

        // Needs at least one tuple group; an empty array makes the index below -1 and the call
        // throws.
        if (activities.getActivityData().getPlotConfiguration().getActiveTupleGroup() == null) {
            // Without an active tuple group, use the last defined group
            TupleGroup[] tupleGroups = activities.getActivityData().getTupleGroups();
            // Falls back to the last defined group when none is active.
            activities.getActivityData().getPlotConfiguration().setActiveTupleGroup(tupleGroups[tupleGroups.length - 1]);
        }

        // The panel is built before pack so pack sizes the dialog to fit it.
        initUI();
        pack();
        setLocationRelativeTo(parentArg);
        setResizable(false);
    }

    protected void initUI()
    {
        setFocusTraversalPolicy(new EditableItemFocusTraversalPolicy());

        addWizardPanel(new PlotOptionsPanel());
    }

    private class PlotOptionsPanel extends WizardPanel
    {
        public PlotOptionsPanel()
        {
            super(MessageUtils.lookupMessage("activities.plotOptions.title.label"));
            initUI();
        }

        private void initUI()
        {
            // Uses the dialog's fields, so those must be set before initUI runs in the
            // constructor.
            PlotChooser plotChooser = new PlotChooser(activities, numPlots, tupleGroup, configureOnOff, configurePreview);
            add(plotChooser);
        }
    }
}
