package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;

import java.awt.event.ActionEvent;

/**
 * The "next data set" action.
 * 
 */
@SuppressWarnings("serial")
public class NextDataSetAction extends BaseAbstractAction {

    /**
     * Create an NextDataSetAction.
     */
    public NextDataSetAction() {
        // Unlike the plot options action, this one never checks whether any tuple group exists.
        super("action.nextDataSet");
    }

    /**
     * Process an ActionEvent.
     * <p>
     * This action simply updates the plot configuration.
     * 
     * @param e
     *            the ActionEvent
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // The plot configuration decides what happens at the last group; this action stays
        // enabled regardless.
        Application.getInstance().getGui().getActivities().getActivityData()
                .getPlotConfiguration().nextTupleGroup();
    }

    /**
     * Update the enabled state of this component.
     * 
     * Always enabled.
     */
    @Override
    public void updateEnableState() {
        // Enabled with or without data sets. Every state is handed to nextTupleGroup.
        setEnabled(true);
    }

}
