package com.ti.eps.nav.host.gui.quickpoll;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.utilities.CustomFileFilterBuilder;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.quickpoll.QuickPollManager;
import com.ti.eps.nav.host.session.ClassSession;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class SavePollAction extends QuickPollAction {

  private static final Logger log = Logger.getLogger("SavePollAction");
  private JFileChooser chooser;

  public SavePollAction() {
    super("action.savePoll", GuiUtils.createImageIcon("savePoll16.gif"),
            GuiUtils.createImageIcon("savePoll24.gif"));
  }

  /**
   * Save failures are logged and reported to the user in an error message.
   */
  public void actionPerformed(ActionEvent event) {
    QuickPollManager manager = QuickPollManager.getInstance();
    File file = launchSaveAsDialog(event);
    if (file != null) {
      try {
        manager.savePollResults(file);
      } catch (IOException ioe) {
        log.log(Level.WARNING, "Unable to save poll results", ioe);
        JOptionPane.showMessageDialog(getParentFromSource(event),
                ioe.getLocalizedMessage(), null, JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /**
   * Enable the action when there is no poll in progress and there are
   * earlier polls to save.
   */
  public void updateEnableState() {
    QuickPollManager manager = QuickPollManager.getInstance();
    setEnabled(!manager.isInProgress() && manager.hasHistoricalPolls());
  }

  /**
   * Shows the save dialog and returns the chosen file, or null when the
   * dialog is cancelled or overwriting is declined.
   */
  private File launchSaveAsDialog(ActionEvent event) {
    // The chooser is built once and reused, so it keeps its filters and last selection between
    // saves.
    if (chooser == null) {
      chooser = new JFileChooser();
      CustomFileFilterBuilder.addFilters("quickPoll.saveFileFilter",
              chooser);
    }
    ClassSession session = ClassSession.getCurrent();
    if (session != null) {
      File dir = Application.getInstance().getPropertyManager().getDefaultDataDirectory("quickPoll.save",
              session.getPeriod());
      chooser.setCurrentDirectory(dir);
    }
    if (chooser.showSaveDialog(getParentFromSource(event)) != JFileChooser.APPROVE_OPTION) {
      return null;
    }
    File file = chooser.getSelectedFile();
    // Names without any dot get ".caf" appended, so "results" becomes "results.caf". A name like
    // "a.b" is kept unchanged.
    if (file.getName().indexOf('.') == -1) {
      file = new File(file.getParentFile(), file.getName() + ".caf");
    }
    // The chosen folder is remembered per class period before the overwrite check, so it is saved
    // even if the user then declines to overwrite.
    if (session != null) {
      Application.getInstance().getPropertyManager().setClassProperty(session.getPeriod(),
              "quickPoll.save", file.getParent());
    }
    if (file.exists()) {
      // Only an explicit Yes lets the save go ahead. Closing the confirm dialog returns
      // CLOSED_OPTION and cancels the save.
      if (JOptionPane.showConfirmDialog(getParentFromSource(event),
              MessageUtils.formatMessage("quickPoll.savePollWizard.overwriteOption.text",
              file.getName()),
              MessageUtils.lookupMessage("quickPoll.savePollWizard.overwriteOption.title"),
              JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
        return null;
      }
    }
    return file;
  }
}
