package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;

import java.awt.event.ActionEvent;

/**
 * The "next plot" action.
 * 
 */
@SuppressWarnings("serial")
public class NextPlotAction extends BaseAbstractAction {

    /**
     * Create an NextPlotAction.
     */
    public NextPlotAction() {
        // No check on the number of plot options is made here.
        super("action.nextPlot");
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
        // The plot configuration handles stepping past the last plot option; this action stays
        // enabled regardless.
        Application.getInstance().getGui().getActivities().getActivityData()
                .getPlotConfiguration().nextPlotOption();
    }

    /**
     * Update the enabled state of this component.
     * 
     * Always enabled.
     */
    @Override
    public void updateEnableState() {
        // Enabled in every activity state. Stepping is left entirely to nextPlotOption.
        setEnabled(true);
    }

}
