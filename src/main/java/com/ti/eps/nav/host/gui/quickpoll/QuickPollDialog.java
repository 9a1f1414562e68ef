/*
 * Shows one quick poll at a time in a single shared Swing frame, with prompt, summary and details
 * tabs between a toolbar and a status bar. A static PollListener is registered once with
 * QuickPollManager. It passes each poll's QuickPollData to setData, which updates every view on
 * the event dispatch thread. When a poll goes from STOPPED to STARTED, the listener also shows the
 * hidden frame as app-modal. The attribution and numeric check items in the View menu keep the
 * toolbar and views in step. Closing the window stops the poll and hides the frame; it is not
 * disposed.
 */
package com.ti.eps.nav.host.gui.quickpoll;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.actions.ActionManager;
import com.ti.eps.nav.host.gui.actions.BaseAbstractAction;
import com.ti.eps.nav.host.gui.actions.LaunchHelpAction;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.gui.utilities.ModalFrameUtil;
import com.ti.eps.nav.host.model.quickpoll.QuickPollData;
import com.ti.eps.nav.host.model.quickpoll.QuickPollType;
import com.ti.eps.nav.host.quickpoll.QuickPollEvent;
import com.ti.eps.nav.host.quickpoll.QuickPollManager;
import com.ti.eps.nav.host.session.ClassSession;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class QuickPollDialog extends JFrame {

  private static final Logger log = Logger.getLogger("QuickPollDialog");
  /**
   * The lone instance, created lazily by either getInstance overload; only the overload that takes
   * a frame creates it under a lock.
   */
  private static QuickPollDialog QUICKPOLL_INSTANCE = null;
  /**
   * Shared by every use of the class and built once by startListener. If it is built before any
   * instance exists, it holds a null dialog and its handlers fall back to getInstance.
   */
  private static PollListener pollListener;
  private final JFrame owner;
  private final ListingView listingView;
  private final VisualizationView visualizationView;
  private final PromptView promptView;
  private final ToolBar toolBar;
  private final JTabbedPane tabbedPane;
  private final StatusBar statusBar;
  /**
   * Kept apart from owner; showAsModal compares it with the Activities frame to choose which
   * frames to block and in what order.
   */
  private JFrame DialogOwner = null;
  /**
   * Both check items are assigned inside createMenu, which must run before the ToolBar constructor
   * receives them.
   */
  private JCheckBoxMenuItem attAction;
  private JCheckBoxMenuItem numAction;
  private QuickPollData data;

  private QuickPollDialog(JFrame owner) {
    // Must come first so pollListener is non-null at the next line. On the first construction
    // QUICKPOLL_INSTANCE is still null here, because getInstance assigns it only after this
    // constructor returns.
    startListener();
    pollListener.setDialog(this);
    this.owner = owner;
    setTitle(MessageUtils.lookupMessage("quickPoll.frame.title"));

    setIconImage(owner.getIconImage());
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

    tabbedPane = new JTabbedPane(); // Tab pane for views.
    // Runs before the toolbar is built because it assigns attAction and numAction. The listeners
    // it installs read toolBar and the views only when they fire, after those fields are set.
    setJMenuBar(createMenu());
    setName("QuickPollDialog");
    toolBar = new ToolBar(this, attAction, numAction);
    statusBar = new StatusBar(this);

    tabbedPane.setFont(GuiUtils.getHeadingFont(tabbedPane.getFont()));
    tabbedPane.setName("QuickPoll.TabbedPanel");
    // Each view is inserted at its Tab index, so setSelectedIndex(tab.index()) and SwitchTabAction
    // match the right view.
    tabbedPane.add(promptView = new PromptView(), Tab.PROMPT_VIEW.index());
    tabbedPane.add(visualizationView = new VisualizationView(),
            Tab.SUMMARY_VIEW.index());
    tabbedPane.add(listingView = new ListingView(this), Tab.DETAILS_VIEW.index());
    setTabSelection(Tab.PROMPT_VIEW);
    getContentPane().add(toolBar, BorderLayout.NORTH);
    getContentPane().add(tabbedPane, BorderLayout.CENTER);
    getContentPane().add(statusBar, BorderLayout.SOUTH);
    addWindowListener(new WindowListener());
    // By default, set openpoll bullet to numeric view.
    initNumAction(true);
    pack();
    setLocationRelativeTo(owner);
  }

  /**
   * Does nothing once a listener exists. The listener keeps whatever QUICKPOLL_INSTANCE was at its
   * creation, possibly null.
   */
  public static void startListener() {
    if (pollListener == null) {
      pollListener = new PollListener(QUICKPOLL_INSTANCE);
    }
  }

  /**
   * Clears the views directly instead of through setData, so it runs on the calling thread. It
   * restores the menu defaults: attribution off, numeric on.
   */
  public void resetDialog() {
    this.data = null;
    promptView.setData(null);
    listingView.setData(null);
    visualizationView.setData(null);
    toolBar.resetToolbar();
    this.attAction.setSelected(false);
    this.numAction.setSelected(true);
  }

  /**
   * The lock covers only the check and creation; the return reads the field after the lock is
   * released.
   */
  public static QuickPollDialog getInstance(JFrame frame) {
    synchronized (QuickPollDialog.class) {
      if (QUICKPOLL_INSTANCE == null) {
        QUICKPOLL_INSTANCE = new QuickPollDialog(frame);
      }
    }
    return QUICKPOLL_INSTANCE;
  }

  /**
   * Takes the application's main frame as owner when it has to create the instance.
   */
  public static QuickPollDialog getInstance() {
    if (QUICKPOLL_INSTANCE == null) {
      QUICKPOLL_INSTANCE = new QuickPollDialog(Application.getInstance().getGui().
              getAppFrame());
    }
    return QUICKPOLL_INSTANCE;
  }

  public static boolean isQuickPollDialog_null() {
    return QUICKPOLL_INSTANCE == null;
  }

  QuickPollData getData() {
    return data;
  }

  public boolean isResubmit() {
    return toolBar.getResubmitCB().isSelected();
  }

  QuickPollData createData() {
    return toolBar.createData();
  }

  /**
   * Builds the Poll, View and Help menus. It registers a SendResultsAction under "SendResults" in
   * the shared ActionManager, which setData later looks up. The other Poll actions are fetched by
   * name and are expected to be registered already.
   */
  private JMenuBar createMenu() {
    JMenuBar bar = new JMenuBar();
    ActionManager actionManager = Application.getInstance().getActionManager();
    JMenu menu = createMenu("menu.poll");
    menu.add(actionManager.getAction("StartPoll"));
    menu.add(actionManager.getAction("StopPoll"));
    menu.add(actionManager.getAction("PausePoll"));
    menu.add(actionManager.getAction("ResumePoll"));
    menu.add(new JSeparator());
    actionManager.addAction("SendResults", new SendResultsAction(this));
    menu.add(actionManager.getAction("SendResults"));
    menu.add(new JSeparator());
    menu.add(actionManager.getAction("SavePoll"));
    menu.add(new JSeparator());
    // Same path as closing the window: stop the poll, then hide.
    menu.add(new AbstractAction(MessageUtils.lookupMessage("action.close.text")) {

      public void actionPerformed(ActionEvent event) {
        close();
      }
    });
    bar.add(menu);
    JMenu viewMenu = createMenu("menu.view");
    // Each SwitchTabAction follows the tabbed pane, and SelectablePropertyListener copies its
    // "selected" value to the radio item. The View menu therefore marks the current tab however
    // the tab was changed.
    SwitchTabAction promptTabAction = new SwitchTabAction(this,
            Tab.PROMPT_VIEW);
    JRadioButtonMenuItem promptItem = new JRadioButtonMenuItem(promptTabAction);
    viewMenu.add(promptItem);
    promptTabAction.addPropertyChangeListener(
            new SelectablePropertyListener(promptItem));
    SwitchTabAction summaryTabAction = new SwitchTabAction(this,
            Tab.SUMMARY_VIEW);
    JRadioButtonMenuItem summaryItem = new JRadioButtonMenuItem(
            summaryTabAction);
    viewMenu.add(summaryItem);
    summaryTabAction.addPropertyChangeListener(
            new SelectablePropertyListener(summaryItem));
    SwitchTabAction detailsTabAction = new SwitchTabAction(this,
            Tab.DETAILS_VIEW);
    JRadioButtonMenuItem detailsItem = new JRadioButtonMenuItem(detailsTabAction);
    viewMenu.add(detailsItem);
    detailsTabAction
            .addPropertyChangeListener(new SelectablePropertyListener(detailsItem));
    viewMenu.add(new JSeparator());
    attAction = new JCheckBoxMenuItem(MessageUtils.lookupMessage(
            "quickPoll.toolbar.studentAttributionOn"));
    // If the mnemonic cannot be looked up or parsed, the item is left without one.
    try {
      attAction.setMnemonic(new Integer(MessageUtils.lookupMnemonic(
              "quickPoll.toolbar.studentAttributionOn.mnemonic")).intValue());
    } catch (Exception e) {
    }
    attAction.setSelected(false); // By default student attribution is off
    // The action listener fires only on a user click and tells the toolbar. The change listener
    // below fires on every model change, including programmatic setSelected, and refreshes the
    // views.
    attAction.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent event) {
        toolBar.setAttribution(attAction.isSelected());
      }
    });
    attAction.addChangeListener(new ChangeListener() {

      public void stateChanged(ChangeEvent event) {
        listingView.updateAttribution(attAction.isSelected());
        visualizationView.updateAttribution(attAction.isSelected());
      }
    });
    viewMenu.add(attAction);
    numAction = new JCheckBoxMenuItem(MessageUtils.lookupMessage(
            "quickPoll.toolbar.openpollresultype"));
    try {
      numAction.setMnemonic(new Integer(MessageUtils.lookupMnemonic(
              "quickPoll.toolbar.openpollresulttype.mnemonic")).intValue());
    } catch (Exception e) {
    }
    // Starts off here, but the constructor's initNumAction(true) turns it on.
    numAction.setSelected(false); // By default, make it off
    numAction.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent event) {
        toolBar.setAttribution2(numAction.isSelected());
      }
    });
    numAction.addChangeListener(new ChangeListener() {

      public void stateChanged(ChangeEvent event) {
        // Switching numeric mode during an open-response poll clears the marked correct answer.
        if (data != null && data.getPollType() == QuickPollType.OPEN_RESPONSE) {
          data.clearCorrect();
        }
        listingView.updateAttribution(numAction.isSelected());
        visualizationView.updateAttribution2(numAction.isSelected());
      }
    });
    viewMenu.add(numAction);
    bar.add(viewMenu);
    JMenu helpMenu = GuiUtils.createMenu("menu.help");
    GuiUtils.addToMenu(helpMenu, new LaunchHelpAction("action.LaunchHelp.quickPoll"));
    bar.add(helpMenu);
    return bar;
  }

  /**
   * Blocks the main app frame and possibly the Activities frame. If the Activities frame is the
   * dialog owner, both are listed as [app, activities]. Otherwise the Activities frame is added
   * only when visible, giving [activities, app].
   */
  public void showAsModal() {
    init();
    ArrayList list = new ArrayList();
    if (Activities.getInstance().getFrame() == getDialogOwner()) {
      list.add(Activities.getInstance().getFrame());
      list.add(0, Application.getInstance().getGui().getAppFrame());
    } else {
      list.add(Application.getInstance().getGui().getAppFrame());
      if (Activities.getInstance().getFrame().isVisible()) {
        list.add(0, Activities.getInstance().getFrame());
      }
    }
    Frame[] frames = (Frame[]) list.toArray(new Frame[0]);
    ModalFrameUtil.showAsAppModal(this, frames);
  }

  /**
   * Refreshes the status bar before the frame is shown.
   */
  private void init() {
    statusBar.init();
  }

  public JFrame getOwner() {
    return (this.owner);
  }

  /**
   * Toggles rather than sets. setSelected fires only the change listener, so the views update but
   * the toolbar is not called from here.
   */
  public void setAttribution() {
    attAction.setSelected(!attAction.isSelected());
  }

  public boolean getAttribution() {
    return attAction.isSelected();
  }

  /**
   * setSelected does not fire the item's action listener, so the toolbar is told directly.
   */
  private void setNumAction(boolean selected) {
    numAction.setSelected(selected);
    toolBar.setAttribution2(selected);
  }

  /**
   * For an open-response poll, numAction's change listener clears the correct answer. So it is
   * read first and set again afterwards. For example, a saved answer "42" is restored with
   * setCorrect("42", true).
   */
  public void initNumAction(boolean selected) {
    if (data != null) {
      String correct = data.getCorrect();
      setNumAction(selected);
      if (correct != null) {
        data.setCorrect(correct, true);
      }
    } else {
      setNumAction(selected);
    }
  }

  public boolean isNumericOpenpoll() {
    return numAction.isSelected();
  }

  /**
   * Reads key + ".text" and key + ".mnemonic"; "menu.view" gives "menu.view.text" and
   * "menu.view.mnemonic".
   */
  private static JMenu createMenu(String key) {
    JMenu menu = new JMenu(MessageUtils.lookupMessage(key + ".text"));
    menu.setMnemonic(MessageUtils.lookupMnemonic(key + ".mnemonic"));
    return (menu);
  }

  public void setTabSelection(Tab tab) {
    tabbedPane.setSelectedIndex(tab.index());
  }

  /**
   * Runs at once on the event dispatch thread, otherwise queues with invokeLater without waiting.
   * data is assigned first because the status bar and the SendResults enable check read getData().
   */
  void setData(final QuickPollData qpdata) {
    Runnable runnable = new Runnable() {

      public void run() {
        data = qpdata;
        if (data != null) {
          // After this, participant, response and correct events on this data call back into
          // setData through the listener.
          data.addListener(pollListener);
        }
        statusBar.updateStatus();
        toolBar.setData(data);
        promptView.setData(data);
        listingView.setData(data);
        visualizationView.setData(data);
        // The enabled state of SendResults and SavePoll depends on the current data, so both are
        // rechecked after each update.
        ActionManager actionManager = Application.getInstance().getActionManager();
        ((BaseAbstractAction) actionManager.getAction("SendResults")).updateEnableState();
        ((BaseAbstractAction) actionManager.getAction("SavePoll")).updateEnableState();
        if (QUICKPOLL_INSTANCE != null) {
          QUICKPOLL_INSTANCE.repaint();
        }
      }
    };

    if (SwingUtilities.isEventDispatchThread()) {
      runnable.run();
    } else {
      SwingUtilities.invokeLater(runnable);
    }
  }

  /**
   * Hides rather than disposes, so getInstance keeps returning this frame.
   */
  public void close() {
    QuickPollManager.getInstance().stopPoll();
    ClassSession.getCurrent().getQueueManager().force(ClassSession.getCurrent().
            findStudentSessions());
    setVisible(false);
  }

  /**
   * Each index must match the position at which the constructor inserts that view. messageKey is
   * the text key passed to SwitchTabAction.
   */
  public enum Tab {

    PROMPT_VIEW(0, "action.pollPrompt"),
    SUMMARY_VIEW(1, "action.pollVisualization"),
    DETAILS_VIEW(2, "action.pollListing");
    private int index;
    private String messageKey;

    Tab(int index, String messageKey) {
      this.index = index;
      this.messageKey = messageKey;
    }

    public int index() {
      return index;
    }

    public String messageKey() {
      return messageKey;
    }
  }

  // A window listener that closes the dialog on window close events.
  private class WindowListener extends WindowAdapter {

    public void windowClosing(WindowEvent event) {
      close();
    }
  }

  /**
   * Listen for Quick Poll events and display the dialog for triggering events
   */
  public static class PollListener implements QuickPollManager.Listener,
          QuickPollData.Listener {

    /**
     * Null when the listener is built before the dialog; the handlers below replace it with
     * getInstance on first use.
     */
    private QuickPollDialog dialog;

    /**
     * Registers with the manager as it is built; startListener ensures only one such listener is
     * created.
     */
    public PollListener(QuickPollDialog dialog) {
      this.dialog = dialog;
      QuickPollManager.getInstance().addListener(this);
    }

    public void participantAdded(QuickPollData.Event event) {
      if (dialog == null) {
        dialog = QuickPollDialog.getInstance();
      }
      dialog.setData(event.getData());
    }

    public void responseChanged(QuickPollData.Event event) {
      if (dialog == null) {
        dialog = QuickPollDialog.getInstance();
      }
      dialog.setData(event.getData());
    }

    /**
     * Switches on the manager's current state. A STARTED manager paired with an event state of
     * STOPPED shows the frame if hidden and subscribes to the current poll's data. PAUSED shows
     * the current poll, STOPPED shows the event's poll data, and other states are ignored.
     */
    public void pollStateChanged(QuickPollEvent event) {
      if (dialog == null) {
        dialog = QuickPollDialog.getInstance();
      }
      switch (event.getManager().getState()) {
        case STARTED:
          if (event.getState() == QuickPollManager.State.STOPPED) {
            if (!dialog.isVisible()) {
              // Showing the frame is queued on the event dispatch thread. The owner is brought to
              // the front first so the modal frame appears over it.
              SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                  dialog.getOwner().toFront();
                  dialog.showAsModal();
                }
              });
            }
            event.getManager().getCurrentPoll().addListener(this);
            log.finest("registered with data");
          }
          dialog.setData(event.getManager().getCurrentPoll());
          break;
        case PAUSED:
          dialog.setData(event.getManager().getCurrentPoll());
          break;
        case STOPPED:
          dialog.setData(event.getPollData());
          break;
        default:
          break;
      }
    }

    /**
     * Sending results needs no change to the dialog.
     */
    public void pollSendResults(QuickPollEvent event) {
    }

    public void setDialog(QuickPollDialog dialog) {
      this.dialog = dialog;
    }

    public void correctChanged(QuickPollData.Event event) {
      dialog.setData(event.getData());
    }
  }

  // An action to switch tabs in the dialog. This action will set the selected
  // state
  // based on which tab is currently in view.
  private static class SwitchTabAction extends BaseAbstractAction implements
          ChangeListener {

    private final QuickPollDialog dialog;
    private final Tab tab;

    /**
     * Subscribes to the tabbed pane, so every tab change updates all three actions.
     */
    SwitchTabAction(QuickPollDialog dialog, Tab tab) {
      super(tab.messageKey());
      this.tab = tab;
      this.dialog = dialog;
      dialog.tabbedPane.addChangeListener(this);
    }

    public void actionPerformed(ActionEvent event) {
      dialog.setTabSelection(tab);
    }

    /**
     * Only the action whose tab index matches the selected index becomes "selected"; the other two
     * are cleared.
     */
    public void stateChanged(ChangeEvent event) {
      if (dialog.tabbedPane.getSelectedIndex() == tab.index()) {
        putValue("selected", Boolean.TRUE);
      } else {
        putValue("selected", Boolean.FALSE);
      }
    }
  }

  // A listener capable of maintaining an Abstract Button's selected state
  // based on whatever action is listening to it.
  private static class SelectablePropertyListener implements PropertyChangeListener {

    private final AbstractButton button;

    SelectablePropertyListener(AbstractButton button) {
      this.button = button;
    }

    /**
     * Every other property is ignored; the new value is expected to be a Boolean.
     */
    public void propertyChange(PropertyChangeEvent event) {
      if (event.getPropertyName().equals("selected")) {
        Boolean newValue = (Boolean) event.getNewValue();
        button.setSelected(newValue.booleanValue());
      }
    }
  }

  public JFrame getDialogOwner() {
    return DialogOwner;
  }

  public void setDialogOwner(JFrame owner) {
    this.DialogOwner = owner;
  }
}
