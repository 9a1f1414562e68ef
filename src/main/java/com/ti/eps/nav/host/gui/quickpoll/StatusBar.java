/*
 * Status strip for the quick poll dialog that shows response and logged-in participant counts read
 * from the parent dialog's current poll data. The labels change only inside updateStatus, so it
 * has to be called again whenever the dialog's data changes. Generic status messages passed to
 * setStatus are dropped.
 */
package com.ti.eps.nav.host.gui.quickpoll;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.utilities.AbstractStatusBar;
import com.ti.eps.nav.host.model.quickpoll.QuickPollData;

import java.awt.Font;
import java.util.logging.Logger;

import javax.swing.JLabel;

class StatusBar extends AbstractStatusBar {
  private static final Logger log = Logger.getLogger("QuickPollStatusBar");

  private final QuickPollDialog parent;
  private JLabel responsesLabel;
  private JLabel loggedInLabel;

  private Font font;

  private Font historicalFont;

  StatusBar(QuickPollDialog parent) {
    this.parent = parent;
    initUI();
  }

  private void initUI() {
    responsesLabel = new JLabel();
    font = responsesLabel.getFont();
    // The italic font is derived once from the label's original font, and the plain font is kept
    // too, so switching between historical and live polls always returns to the original.
    historicalFont = font.deriveFont(Font.ITALIC);
    Separator separator2 = new Separator();

    loggedInLabel = new JLabel();

    ResizeHandle resizeHandle = new ResizeHandle();

    // The first column grows and pushes the content right; responses sit in column 2, separator in
    // 4, logged-in count in 6, resize handle in 8, all in the middle row between two zero-height
    // rows.
    setLayout(new FormLayout(
        // columns
        "fill:pref:grow, center:max(60dlu;pref), 2dlu, pref, 2dlu, center:max(60dlu;pref), 2dlu, pref, 0dlu",
        // rows
        "0dlu, p, 0dlu"));
    CellConstraints cc = new CellConstraints();
    add(responsesLabel, cc.xy(2, 2));
    add(separator2, cc.xy(4, 2));
    add(loggedInLabel, cc.xy(6, 2));
    add(resizeHandle, cc.xy(8, 2));
    init();
  }

  void init() {
    updateStatus();
  }

  @Override
  public void setStatus(String message) {
    // we don't display this
  }

  void updateStatus() {
    QuickPollData data = parent.getData();
    log.finer("updating status bar");
    int responses = 0;
    int participants = 0;
    // With no data both counts stay 0, so the labels show zero instead of failing.
    if (data != null) {
      responses = data.getTotalResponses();
      participants = data.getTotalParticipants();
    }
    // Historical polls show in italic; otherwise the plain font is set back explicitly, because a
    // label left italic from an earlier historical poll would stay italic.
    responsesLabel.setFont(data != null && data.isHistorical() ? historicalFont : font);
    responsesLabel.setText(MessageUtils.formatMessage("quickPoll.statusBar.responses.label", responses));
    loggedInLabel.setFont(data != null && data.isHistorical() ? historicalFont : font);
    loggedInLabel.setText(MessageUtils.formatMessage("quickPoll.statusBar.loggedIn.label", participants));
  }
}
