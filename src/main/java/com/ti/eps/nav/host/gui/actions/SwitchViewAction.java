/*
 * Binds one roster view to an action: the action is titled with the view's title, and firing it
 * makes that view active in the given RosterViewModel.
 */
package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.gui.roster.RosterViewModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SwitchViewAction extends AbstractAction
{
    private final RosterViewModel.View view;
    private final RosterViewModel model;
    
    public SwitchViewAction(RosterViewModel.View view, RosterViewModel model)
    {
        super(view.getTitle());
        this.view = view;
        this.model = model;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        model.setActiveView(view);
    }
}
