/*
 * Menu and toolbar action that resumes the quick poll, enabled only while the manager reports
 * PAUSED.
 */
package com.ti.eps.nav.host.gui.quickpoll;

import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.quickpoll.QuickPollManager;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

/**
 * Resume Quick Poll activity.
 */
public class ResumePollAction extends QuickPollAction {

  private static final Logger log = Logger.getLogger("ResumePollAction");

  public ResumePollAction() {
    super("action.resumePoll", GuiUtils.createImageIcon("resumeActivity16.gif"),
            GuiUtils.createImageIcon("resumeActivity24.gif"));
  }

  public void actionPerformed(ActionEvent event) {
    // Leaves state checks to the manager; the action's enabled state is what limits it to paused
    // polls.
    QuickPollManager.getInstance().resumePoll();
  }

  /**
   * Enable the action when the poll is paused.
   */
  public void updateEnableState() {
    setEnabled(QuickPollManager.getInstance().getState() == QuickPollManager.State.PAUSED);
  }
}
