package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;

import java.awt.event.ActionEvent;

/**
 * The "previous plot" action.
 * 
 */
@SuppressWarnings("serial")
public class PreviousPlotAction extends BaseAbstractAction {

    /**
     * Create an PreviousPlotAction.
     */
    public PreviousPlotAction() {
        super("action.previousPlot");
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
        // The plot configuration handles stepping past the first plot option; this action stays
        // enabled regardless.
        Application.getInstance().getGui().getActivities().getActivityData()
                .getPlotConfiguration().previousPlotOption();
    }

    /**
     * Update the enabled state of this component.
     * 
     * Always enabled.
     */
    @Override
    public void updateEnableState() {
        setEnabled(true);
    }

}
