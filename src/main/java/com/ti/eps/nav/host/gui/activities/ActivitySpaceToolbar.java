/*
 * Builds the activity-space toolbar for the manager window and keeps its controls in step with the
 * shared ActivityData and the Activities state. The constructor stores the Activities and its
 * ActivityData first, because initUI and every listener read aData. initUI then creates all
 * controls, and addListeners runs last because its callbacks use the check box and the pause and
 * resume buttons. Configuration changes flow back into the role combo and the attribution check
 * box. Activity state changes enable or disable the combo and decide which of pause or resume is
 * shown.
 */
package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.model.roster.ClassPeriod;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
   The ActivitySpace-specific toolbar displayed in the manager 
   window. It holds the role chooser, the controls for running an
   activity and the student attribution check box.
**/
class ActivitySpaceToolbar  extends JToolBar {
  private Activities activities;
  private ActivityData aData;
  private JComboBox roleChooser;
  private JButton resumeButton;
  private JButton pauseButton;
  private JCheckBox studentAttributionCB;
  private boolean roleModelChanging; // controls the role combo adding/removing items
  private ActivityConfigurationListener attListener;


  ActivitySpaceToolbar(Activities activities) {
    this.activities = activities;
    this.aData = activities.getActivityData();
    initUI(); 
    addListeners(); 
  }


  private void initUI()  {
    setFloatable(false);
    setRollover(true);

    // Items are added here in display order


    addRoleChooserCombo(this, true);

    // give the 'config' button icon+text
    addToolbarItemFromAction(this, 
        Application.getInstance()
        .getActionManager().getAction("ConfigureActivity"), true);

    addSeparator();
    JButton b = addToolbarItemFromAction(this,
    		Application.getInstance()
            .getActionManager().getAction("StartStopActivity"), true);
    
    b.addPropertyChangeListener(GuiUtils.JButtonIconPropertyListener.INSTANCE);

    b.setFocusable(false);
    // Swing ignores a press that arrives within 500 ms of the previous one, so a quick double
    // click yields one start/stop action rather than starting and then stopping at once.
    b.setMultiClickThreshhold(500); // .5 sec
    // give the 'pause' button icon+text
    pauseButton = addToolbarItemFromAction(this, 
        Application.getInstance().getActionManager().getAction("PauseActivity"), true);
    pauseButton.setFocusable(false);

    // give the 'resume' button icon+text
    resumeButton = addToolbarItemFromAction(this, 
        Application.getInstance().getActionManager().getAction("ResumeActivity"), true);
    resumeButton.setFocusable(false);

    addSeparator();
    addToolbarItemFromAction(this, 
        Application.getInstance().getActionManager().getAction("EditGraphSettings"), false);
    addSeparator();

    addToolbarItemFromAction(this, 
      Application.getInstance().getActionManager().getAction("QuickPoll"), false);
    addSeparator();

    addToolbarItemFromAction(this, 
        Application.getInstance().getActionManager().getAction("ZoomDefualtIn"), false);
    addToolbarItemFromAction(this, 
        Application.getInstance().getActionManager().getAction("ZoomDefualtOut"), false);

    addToolbarItemFromAction(this, 
        Application.getInstance().getActionManager().getAction("ZoomDefualt"), false);
    addToolbarItemFromAction(this, 
        Application.getInstance().getActionManager().getAction("ZoomSquare"), false);
    addToolbarItemFromAction(this, 
        Application.getInstance().getActionManager().getAction("ZoomStats"), false);

    addSeparator();
    addAttributionCheckBox(this);
    // This runs only after both the pause and resume buttons exist, and it sets their visibility
    // from the current activity state before any listener fires.
    setupPauseResume();
  }

  /**
   * JToolBar.add creates a button bound to the action, which is then restyled. The action name
   * always becomes the tooltip, and becomes the label only when addText is true. The icon is
   * replaced by the action's MediumIcon value, and a mnemonic of 0 leaves the button with no
   * keyboard mnemonic.
   */
  private static JButton addToolbarItemFromAction(JToolBar bar, Action a, boolean addText) {
    JButton b = bar.add(a);
    if(addText) {
      b.setText((String) a.getValue(Action.NAME));
      b.setHorizontalTextPosition(SwingConstants.TRAILING);
    }
    b.setToolTipText((String) a.getValue(Action.NAME));
    b.setIcon( (Icon) a.getValue( "MediumIcon" ));
    b.setMnemonic(0);
    b.setFocusable(false);
    return b;
  }

  /**
   * Rebuilds the combo for the currently selected class period. Each ActivityType whose app type
   * supports that class's device code is appended if absent, and every other type is removed if
   * present. The active type from the configuration is then reselected. Appended types go to the
   * end, so a supported NUMBERLINE follows the four seeded entries.
   */
  private void initRoleChooserCombo() {
    ActivityType activeType = aData.getActivityConfiguration().getActivityType();
    DefaultComboBoxModel model = (DefaultComboBoxModel) roleChooser.getModel();
    
    ClassPeriod selectedClass = SelectionManager.getAppSelectionManager().getSelectedClassPeriod();
    
    for (ActivityType type  : ActivityType.values()) {
      // add/remove them according the currently selected class
      if (type.getAppType().supports(selectedClass.getDeviceCode())) {

        if (model.getIndexOf(type)==-1) {
          model.addElement(type);
        }
      } else {
        if (model.getIndexOf(type)>=0) {
          try {
            // Removing an item from a DefaultComboBoxModel can change the selection and make the
            // combo fire an action event. The flag makes that listener ignore the event so the
            // configuration's type is not overwritten, and the finally block clears the flag even
            // if removal throws.
            roleModelChanging = true;
            model.removeElement(type);
          } finally {
            roleModelChanging = false;
          }
        }
      }
    }
    
    // This runs after the add/remove pass, so the selection lands on the configured type even if
    // the old selection was just removed. The resulting action event writes the same type back,
    // which setActivityType ignores because it only fires on a change.
    roleChooser.setSelectedItem(activeType);
  }


  /**
     Adds a combo box containing role selection items onto the
     given container.
  */
  private void addRoleChooserCombo(JToolBar parent, boolean addLabel) {
    DefaultComboBoxModel comboModel 
        = new DefaultComboBoxModel(new Object[] { 
            ActivityType.CURSOR, ActivityType.EQUATION, ActivityType.LIST, ActivityType.FORM 
            });
    
    roleChooser = new JComboBox(comboModel);
    initRoleChooserCombo();
    roleChooser.setRenderer(new ActivityTypeRenderer());
    // The prototype is the longest possible label plus three spaces, so the combo is sized for any
    // label it may later hold, not just for its current items.
    roleChooser.setPrototypeDisplayValue(findLargestItem().concat("   "));
    // keep the combo box from stretching across the toolbar
    roleChooser.setMaximumSize(roleChooser.getMinimumSize());

    roleChooser.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
    	// Only selection changes made outside item removal reach the configuration.
    	if (!roleModelChanging) {
      		JComboBox source = (JComboBox) e.getSource();
      		aData.getActivityConfiguration().setActivityType((ActivityType) source.getSelectedItem());
        }
      }
    });

    // Any configuration change, not only a type change, rebuilds the combo and reselects the
    // active type.
    aData.getActivityConfiguration().addActivityConfigurationListener(new ActivityConfigurationAdapter () {
      public void activityConfigurationChanged(ActivityConfigurationEvent ev) {
        initRoleChooserCombo();
      }
    });
    
    activities.addActivityListener(new ActivityListener() {
      public void activityResumed(ActivityEvent ev) {
      }

      // The role cannot be changed while an activity runs. Pause and resume leave the combo
      // disabled until the activity stops.
      public void activityStarted(ActivityEvent ev) {
        roleChooser.setEnabled(false);
      }

      public void activityStopped(ActivityEvent ev) {
        roleChooser.setEnabled(true);
      }

      public void activityPaused(ActivityEvent ev) {
      }
    });
    

    if (addLabel) {
      parent.add(new JLabel(MessageUtils.lookupMessage("toolbar.activities.Contribute.label")));
    }
    parent.add(roleChooser);
  }
  
  private void addListeners() {
    attListener = new ActivityConfigurationAdapter() {
      @Override
      public void activityConfigurationChanged (ActivityConfigurationEvent ev) {
        // JCheckBox.setSelected fires no action event, so mirroring the configuration here does
        // not loop back into setStudentAttribution.
        studentAttributionCB.setSelected(aData.getStudentAttribution());
      }
    };
    aData.getActivityConfiguration().addActivityConfigurationListener(attListener);
    
    // Every state change recomputes visibility, so exactly one of the pause and resume buttons is
    // shown at any time.
    activities.addActivityListener(new ActivityListener() {
      public void activityPaused(ActivityEvent ev) {
        setupPauseResume();
      }
      public void activityResumed(ActivityEvent ev) {
        setupPauseResume();
      }
      public void activityStarted(ActivityEvent ev) {
        setupPauseResume();
      }
      public void activityStopped(ActivityEvent ev) {
        setupPauseResume();
      }
    });
  }


  /**
     Adds a check box to represent student attribution to the given
     container. It also handles setting up the event listeners which
     interact with the toggling.
  */
  private void addAttributionCheckBox(JToolBar parent) {

    studentAttributionCB = new JCheckBox(MessageUtils.lookupMessage("toolbar.activities.studentAttributionOn")); //$NON-NLS-1$
    studentAttributionCB.setSelected(aData.getStudentAttribution());
    studentAttributionCB.setFocusable(false); // so focus stays in capture space (tab for example)
    studentAttributionCB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The check box writes through ActivityData. Its displayed state is refreshed later by the
        // configuration listener registered in addListeners.
        aData.setStudentAttribution(studentAttributionCB.isSelected());
      }
    });


    parent.add(studentAttributionCB);
  }
  
  private void setupPauseResume() {
    // state 2 is the paused state
    pauseButton.setVisible(activities.getActivityState() != 2);
    resumeButton.setVisible(activities.getActivityState() == 2);
  }

  /**
   * Returns the label with the most characters among all six role chooser messages, keeping the
   * first one on a tie. For lengths 6, 8 and 8 it returns the first 8-character label.
   */
  private String findLargestItem() {
    String[] labels = new String[] { //
            MessageUtils.lookupMessage("toolbar.activities.roleChooser.Points"),
            MessageUtils.lookupMessage("toolbar.activities.roleChooser.yEquals"),
            MessageUtils.lookupMessage("toolbar.activities.roleChooser.Lists"),
            MessageUtils.lookupMessage("toolbar.activities.roleChooser.Form"),
            MessageUtils.lookupMessage("toolbar.activities.roleChooser.Numberline"),
            MessageUtils.lookupMessage("toolbar.activities.roleChooser.Estimation")
    };
    int maxlen = 0;
    String retval = null;
    for (int i = 0; i < labels.length; i++) {
      if (labels[i].length() > maxlen) {
        retval = labels[i];
        maxlen = labels[i].length();
      }
    }
    return retval;
  }
  
  public static class ActivityTypeRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList list, Object value, 
        int index, boolean isSelected, boolean cellHasFocus) {
      
      // The type's label is passed instead of the object, so the cell shows the label text. Other
      // values, including null, go through String.valueOf.
      return super.getListCellRendererComponent(list, valueString(value), index, isSelected, cellHasFocus);
    }

    /**
     * Returns the String value for the given activity object
     */
    protected String valueString(Object value) {
      if (value instanceof ActivityType) {
        return ((ActivityType) value).getLabel();
      } else {
        return String.valueOf(value);
      }
    }
  };

}
