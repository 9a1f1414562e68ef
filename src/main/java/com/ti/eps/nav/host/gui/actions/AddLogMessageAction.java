/*
 * Prompts for free text in an input dialog over the application frame and writes any non-empty
 * entry to the "Note" logger at SEVERE level, framed by asterisk lines.
 */
package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class AddLogMessageAction extends BaseAbstractAction {
  /**
   * The logger is looked up by the name "Note", not by the class name.
   */
  private static final Logger LOGGER = Logger.getLogger("Note");

  /**
   * Create the action.
   */
  public AddLogMessageAction() {
    super("action.addLogMessage");
  }

  /** Handle action press event
   * @param e  the action event
   */
  @Override
  public void actionPerformed (ActionEvent e) {
    String message =
      JOptionPane.showInputDialog (Application.getInstance().getGui().getAppFrame(),
                                   MessageUtils.lookupMessage ("action.addLogMessage.messagePrompt"));

    // showInputDialog returns null on cancel, and empty input is also skipped.
    if (message != null && !"".equals (message)) {
      LOGGER.severe ("\n\n****************************************\n" +
        message + "\n****************************************\n\n");
    }
  }
}
