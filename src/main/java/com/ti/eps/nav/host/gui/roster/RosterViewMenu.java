package com.ti.eps.nav.host.gui.roster;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.actions.SwitchViewAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * Menu listing the roster views as radio items.
 */
public class RosterViewMenu extends JMenu implements RosterViewModel.Listener, ActionListener {

    private ButtonGroup group;

  public RosterViewMenu() {
    super(MessageUtils.lookupMessage("menu.view.classroom.text"));
    setMnemonic(MessageUtils.lookupMnemonic("menu.view.classroom.mnemonic"));
    group = new ButtonGroup();
  }

  /* (non-Javadoc)
   * @see com.ti.eps.nav.host.gui.roster.RosterViewModel.Listener#viewAdded(com.ti.eps.nav.host.gui.roster.RosterViewModel.View, com.ti.eps.nav.host.gui.roster.RosterViewModel)
   */
  public void viewAdded(RosterViewModel.View view, RosterViewModel rosterViewModel) {
    Action action = new SwitchViewAction(view, rosterViewModel);
    // A new radio item is added per view, so the menu item index matches the view index used in
    // activeViewChanged.
    JRadioButtonMenuItem rbMenuItem = (JRadioButtonMenuItem) add(new JRadioButtonMenuItem(action));
    group.add(rbMenuItem);
    rbMenuItem.addActionListener(this);
  }

  /* (non-Javadoc)
   * @see com.ti.eps.nav.host.gui.roster.RosterViewModel.Listener#activeViewChanged(int, int, com.ti.eps.nav.host.gui.roster.RosterViewModel)
   */
  public void activeViewChanged(int oldIndex, int newIndex, RosterViewModel rosterViewModel) {
    // select the currently active menu
    getItem(newIndex).setSelected(true);
    // Store the selected view in property
    Application.getInstance().getPropertyManager().getApplicationProps().setProperty("view",Integer.toString(newIndex));
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent e) {
    // Switch view automatically when View menu item is clicked.
    Application.getInstance().getGui().showTab(0);
  }

}
