/*
 * Adds a popup menu to a ResponseView component, for the response under the pointer, to mark that
 * response as correct or clear it in the view's QuickPollData. The popup trigger is checked on
 * both press and release, since platforms report it on different events.
 */
package com.ti.eps.nav.host.gui.quickpoll;

import com.ti.eps.nav.host.gui.actions.BaseAbstractAction;
import com.ti.eps.nav.host.gui.utilities.OnScreenPopupMenu;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class ResponseAssister extends MouseAdapter {

  private final ResponseView view;

  ResponseAssister(ResponseView view) {
    this.view = view;
  }

  public void mousePressed(MouseEvent event) {
    ((JComponent) event.getSource()).requestFocusInWindow();
    if (event.isPopupTrigger()) {
      popupTriggered(event, view.getResponse(event.getPoint()));
    }
  }

  public void mouseReleased(MouseEvent event) {
    if (event.isPopupTrigger()) {
      popupTriggered(event, view.getResponse(event.getPoint()));
    }
  }

  /**
   * A null response, where no response is under the pointer, shows no menu. Only one of the two
   * items is enabled, based on whether the response is already marked correct.
   */
  private void popupTriggered(MouseEvent event, String response) {
    if (response != null) {
      OnScreenPopupMenu menu = new OnScreenPopupMenu("QuickPoll");
      boolean correct = view.getQuickPollData().isCorrect(response);
      Action markCorrectAction = new BaseAbstractAction("action.markPollResponseCorrect") {

        public void actionPerformed(ActionEvent e) {
          view.getQuickPollData().setCorrect(response, true);
        }
      };
      markCorrectAction.setEnabled(!correct);
      addMenuItemFromAction(menu, markCorrectAction);
      Action clearCorrectAction = new BaseAbstractAction("action.clearPollResponseCorrect") {

        public void actionPerformed(ActionEvent e) {
          view.getQuickPollData().setCorrect(response, false);
        }
      };
      clearCorrectAction.setEnabled(correct);
      addMenuItemFromAction(menu, clearCorrectAction);
      menu.show(event.getComponent(), event.getX(), event.getY());
    }
  }

  /**
   * Clears the tooltip and mnemonic that the action brings, which suit toolbar buttons but not
   * popup items.
   */
  private JMenuItem addMenuItemFromAction(JPopupMenu menu, Action action) {
    JMenuItem item = menu.add(action);
    item.setToolTipText(null); // Toolbar button actions will have a
    // tooltip set.
    item.setMnemonic(0); // remove mnemonic from toolbar button.
    return item;
  }
}
