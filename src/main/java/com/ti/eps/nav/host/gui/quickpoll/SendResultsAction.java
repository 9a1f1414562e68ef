/*
 * Action that sends the current dialog's poll results through QuickPollManager. It is enabled only
 * for a finished, non-open-response poll with at least one response.
 */
package com.ti.eps.nav.host.gui.quickpoll;

import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.model.quickpoll.QuickPollType;
import com.ti.eps.nav.host.quickpoll.QuickPollManager;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

public class SendResultsAction extends QuickPollAction {

  private static final Logger log = Logger.getLogger("SendResultsAction");
  private final QuickPollDialog dialog;

  public SendResultsAction(QuickPollDialog dialog) {
    super("action.sendResults", GuiUtils.createImageIcon("sendResults16.gif"),
            GuiUtils.createImageIcon("sendResults24.gif"));
    this.dialog = dialog;
    // Sets the starting enabled state as soon as the dialog is known.
    updateEnableState();
  }

  public void actionPerformed(ActionEvent event) {
    QuickPollManager.getInstance().sendResults(QuickPollDialog.getInstance().getData());
  }

  /**
   * Enable the action when there is completed poll results.
   */
  public void updateEnableState() {
    QuickPollManager manager = QuickPollManager.getInstance();
    // Without a dialog the enabled state is left as it was.
    if (dialog == null) {
      return;
    }
    // A stopped multiple-choice poll with 3 responses enables it. An open-response poll, a running
    // poll or a poll with 0 responses disables it.
    setEnabled(!manager.isInProgress() && manager.hasHistoricalPolls() &&
            dialog.getData() != null &&
            dialog.getData().getPollType() != QuickPollType.OPEN_RESPONSE &&
            dialog.getData().getTotalResponses() > 0);
  }
}
