/*
 * Builds a panel holding a combo box of the roster's class periods and a button bound to the
 * shared "StartStopSession" action. The combo box follows three sources. Roster events add and
 * remove its items, class-session events lock or unlock it, and class-period selections made
 * elsewhere move its selection. Its own action events publish the chosen period to the application
 * selection manager. As a result, picking an item and receiving a selection both pass through that
 * manager.
 */
package com.ti.eps.nav.host.gui.roster;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.selection.ClassPeriodSelection;
import com.ti.eps.nav.host.gui.selection.SelectionEvent;
import com.ti.eps.nav.host.gui.selection.SelectionListener;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.gui.utilities.NoIconJButton;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.model.roster.RosterListener;
import com.ti.eps.nav.host.model.roster.RosterModelEvent;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * ClassPicker is a ClassChooser that also allows starting and stopping sessions
 */
public class ClassPicker extends JPanel {
  private static final Logger log = Logger.getLogger(ClassPicker.class.getName());
  private Roster rosterModel;
  private ClassSelector classSelector;
  private JButton startStopSessionButton;

  /**
   * ClassPicker constructor
   * @param rosterModel roster model
   */
  public ClassPicker(Roster rosterModel) {
    this.rosterModel = rosterModel;
    // Any Throwable from building the UI is caught and logged only at FINE. A failure then leaves
    // a partly built panel rather than reaching the caller.
    try {
      initUI();
    } catch (Throwable e) {
      log.log (Level.FINE, e.toString(), e);
    }
  }

  private void initUI() {
    // layout
    this.setLayout(new FormLayout("9dlu, fill:25:grow, 2dlu, p, 9dlu", //$NON-NLS-1$
                                  "9dlu, p, 9dlu")); //$NON-NLS-1$
    // Column 2 grows to fill spare width and holds the combo box. Column 4 takes the button's
    // preferred width. Both sit in the single middle row, framed by 9dlu margins.
    CellConstraints cc = new CellConstraints();

    // class selector
    classSelector = new ClassSelector(rosterModel);

    // start/stop session button
    startStopSessionButton = new NoIconJButton(Application.getInstance().getActionManager().getAction("StartStopSession")); // $NON-NLS-1$
    // Non-opaque, so the panel background shows around the button.
    startStopSessionButton.setOpaque(false);
     
    // add components
    add(classSelector, cc.xy(2, 2));
    add(startStopSessionButton, cc.xy(4, 2));
  }

  /**
   * Holds the ClassPeriod objects themselves as items. This lets the roster's period list be
   * compared with the items by equals.
   */
  private class ClassSelector extends JComboBox {
    private Roster rosterModel;
    private List classPeriodListeners = new ArrayList();

    /**
     * ClassSelector, a JComboBox for the roster to pick a classPeriod
     * @param roster roster in model to pick from
     */
    public ClassSelector(Roster roster) {
      rosterModel = roster;
      setName("ClassPicker.ClassSelector"); // $NON-NLS-1$
      addListeners();
      updateData();
      // A non-null tip text registers the combo box with Swing's tooltip manager, so the
      // overridden getToolTipText below is consulted.
      setToolTipText("");
      setFont(GuiUtils.deriveFont(this.getFont()));

      // ensure ClassPeriodListeners get current ClassPeriod
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          // getSelectedObjects is empty when nothing is selected, as with an empty roster, so no
          // period is published then.
          if (getSelectedObjects().length > 0) {
            fireClassChanged((ClassPeriod)getSelectedItem());
          }
        }
      });
    }

    /**
     * The tip reflects the application's selected class period, not the item under the mouse.
     * Device type 0 and 1 map to message keys, and any other type gives no text.
     */
    public String getToolTipText(MouseEvent event) {
      // Set tool tips for classPeriod device types
      switch (Application.getInstance().getAppSelectionManager().getSelectedClassPeriod().getDeviceType()) {
        case 0:
          return MessageUtils.lookupMessage("status.deviceType.TI83-84Family.text"); //$NON-NLS-1$
        case 1:
          return MessageUtils.lookupMessage("status.deviceType.TI73.text"); //$NON-NLS-1$
        default:
          return ""; //$NON-NLS-1$
      }
    }

    /**
     * Full rebuild: clears every item and re-adds the roster's periods in roster order.
     */
    private void updateData() {
      removeAllItems();
      List classPeriods = rosterModel.getClassPeriods();
      if (classPeriods.size() > 0) {
        Iterator it = rosterModel.getClassPeriods().iterator();
        while (it.hasNext()) {
          ClassPeriod classPeriod = (ClassPeriod) it.next();
          addItem(classPeriod);
        }
      }
      updateEnabledState(classPeriods);
    }

    /**
     * Update data in class roster.
     * @param rosterModelEvent
     */
    private void updateData(RosterModelEvent rosterModelEvent) {
      List classPeriods = rosterModel.getClassPeriods();

      List items = new ArrayList();
      // Snapshot taken before removing, because removeItem shifts later indexes and would skip
      // items in a live loop.
      for (int i = 0; i < getItemCount(); i++) items.add(getItemAt(i));

      // remove any classPeriods in the comboBox, but not in roster
      for (int i = 0; i < items.size(); i++) {
        if (!classPeriods.contains(items.get(i))) {
          // Removes items by equals against the roster list.
          removeItem(items.get(i));
        }
      }
      // add classPeriods in roster, but not already in comboBox
      for (int i = 0; i < classPeriods.size(); i++) {
        if (!items.contains(classPeriods.get(i))) {
          addItem(classPeriods.get(i));
          // Each newly added period becomes selected, so the last new one ends up selected.
          // Example: items [A, B] and roster [B, C] remove A, then add and select C.
          setSelectedItem(classPeriods.get(i));
        }
      }
      updateEnabledState(classPeriods);
    }

    /**
     * Disabled when the roster has no periods or a class session is open.
     */
    private void updateEnabledState(List classPeriods) {
      // this works because a ClassSession is only open while a ClassPeriod is selected
      // Note: classes can go empty
      setEnabled(classPeriods.size() > 0 && ClassSession.getCurrent() == null);
    }

    private void addListeners() {
      // Class selection change
      addActionListener(new ClassChangeActionListener());

      // Indicate when we are in a session
      ClassSession.addListener(new ClassSessionListener());

      // Roster event listeners (nodes inserted, changed, or removed)
      Application.getInstance().getHostModelManager().getRoster().addRosterListener(
          new ClassRosterListener());

      // selection manager
      Application.getInstance().getAppSelectionManager().addSelectionListener(
              new CPSelectionListener());
    }

    /**
     * Reacts only to selections whose exact runtime class is ClassPeriodSelection, so subclasses
     * and other selection types are ignored.
     */
    private class CPSelectionListener implements SelectionListener{
      public void selectionChanged(SelectionEvent event) {
          if (!event.getSelection().getClass().equals(
                  ClassPeriodSelection.class)) return;
          // setSelectedItem raises the combo box's action event, which reaches
          // ClassChangeActionListener and republishes the period.
          setSelectedItem(event.getSelectionManager().getSelectedClassPeriod());
      }
    }
    
    /**
     * Runs on every action event, including those raised by programmatic setSelectedItem calls.
     */
    private class ClassChangeActionListener implements ActionListener {
      public void actionPerformed(ActionEvent event) {
        fireClassChanged((ClassPeriod)getSelectedItem());
      }
    }

    private void fireClassChanged(ClassPeriod classPeriod) {
      Application.getInstance().getAppSelectionManager().setSelection(new ClassPeriodSelection(classPeriod));
    }

    private class ClassSessionListener implements ClassSession.Listener {
      /**
       * While a session is open, the combo box shows its period and cannot be changed.
       */
      public void open(ClassPeriod classPeriod) {
        setSelectedItem(classPeriod);
        setEnabled(false);
      }
      public void close() {
        setEnabled(true);
      }
      public void closed() {
      }
      public void addUserSession(UserSession userSession) {
      }
      public void removeUserSession(UserSession userSession) {
      }
    }

    /**
     * All three kinds of roster change use the same incremental update, never the full rebuild.
     */
    private class ClassRosterListener implements RosterListener {
      public void rosterNodesChanged(RosterModelEvent rosterModelEvent) {
        log.finest("rosterNodesChanged");
        updateData(rosterModelEvent);
      }
      public void rosterNodesInserted(RosterModelEvent rosterModelEvent) {
        log.finest("rosterNodesInserted");
        updateData(rosterModelEvent);
      }
      public void rosterNodesRemoved(RosterModelEvent rosterModelEvent) {
        log.finest("rosterNodesRemoved");
        updateData(rosterModelEvent);
      }
    }
  }
}
