/*
 * ActionManager builds one registry of Swing actions, each stored under a string key, and fills it
 * once in the constructor. It then subscribes to selection, class-session, activity, activity-data
 * and activity-configuration events. Each handler only raises a dirty flag. A repeating Swing
 * timer checks that flag every 250 ms and asks every BaseAbstractAction in the registry to
 * recompute its enabled state, so a burst of events costs a single pass. The static getJButton
 * methods reach the registry through the application's shared manager and build icon-only buttons,
 * while the nested toolbar swaps in medium icons for the buttons it creates.
 */
package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.gui.utilities.GuiUtils;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.activities.ActivityConfigurationEvent;
import com.ti.eps.nav.host.gui.activities.ActivityConfigurationListener;
import com.ti.eps.nav.host.gui.activities.ActivityDataEvent;
import com.ti.eps.nav.host.gui.activities.ActivityDataListener;
import com.ti.eps.nav.host.gui.activities.ActivityEvent;
import com.ti.eps.nav.host.gui.activities.ActivityListener;
import com.ti.eps.nav.host.gui.quickpoll.LaunchQuickPollAction;
import com.ti.eps.nav.host.gui.quickpoll.PausePollAction;
import com.ti.eps.nav.host.gui.quickpoll.ResumePollAction;
import com.ti.eps.nav.host.gui.quickpoll.SavePollAction;
import com.ti.eps.nav.host.gui.quickpoll.StartPollAction;
import com.ti.eps.nav.host.gui.quickpoll.StopPollAction;
import com.ti.eps.nav.host.gui.selection.SelectionEvent;
import com.ti.eps.nav.host.gui.selection.SelectionListener;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.Timer;

public class ActionManager {

	// timer is used to slow down update of enable/disable state of actions
	private static final int WAIT_TO_GROUP_UPDATES = 250;

	/**
	 * These constants serve only as keys into the actions map, so each value must be distinct;
	 * reusing a value would make the later addAction replace the earlier entry.
	 */
	public static final String CUT_ACTION = "Cut";
	public static final String COPY_ACTION = "Copy";
	public static final String PASTE_ACTION = "Paste";
	public static final String DELETE_ACTION = "Delete";
	public static final String SELECT_ALL_ACTION = "SelectAllAction";
	public static final String HIDE_ACTION = "Hide";
	public static final String SHOW_ACTION = "Show";
	public static final String DELETE_STUDENT_ACTION = "DeleteStudent";
	public static final String STARTUP_WIZARD_ACTION = "StartupWizard";
	public static final String ADD_CLASS_PERIOD_ACTION = "AddClassPeriod";
	public static final String REMOVE_CLASS_ACTION = "RemoveClass";
	public static final String ADD_STUDENT_ACTION = "AddStudent";
	public static final String EDIT_STUDENT_ACTION = "EditStudent";
	public static final String ADD_TO_QUEUE_ACTION = "AddToQueue";
	public static final String START_STOP_SESSION_ACTION = "StartStopSession";
	public static final String MOVE_STUDENT_TO_ACTION = "MoveStudentTo";
	public static final String COPY_STUDENT_TO_ACTION = "CopyStudentTo";
	public static final String LAUNCH_ACTIVITIES_ACTION = "LaunchActivities";
	public static final String LAUNCH_FILE_OS = "LaunchFileOS";
	public static final String LAUNCH_HELP_ACTION = "LaunchHelp";
	public static final String ABOUT_ACTION = "About";
	public static final String SEND_FILES_ACTION = "SendFiles";
	public static final String COLLECT_FILES_ACTION = "CollectFiles";
	public static final String DELETE_FILES_ACTION = "DeleteFiles";
	public static final String CONFIGURE_ACTIVITY_ACTION = "ConfigureActivity";
	public static final String START_STOP_ACTIVITY_ACTION = "StartStopActivity";
	public static final String PAUSE_ACTIVITY_ACTION = "PauseActivity";
	public static final String RESUME_ACTIVITY_ACTION = "ResumeActivity";
	public static final String QUICKPOLL_ACTION = "QuickPoll";
	public static final String START_POLL_ACTION = "StartPoll";
	public static final String STOP_POLL_ACTION = "StopPoll";
	public static final String PAUSE_POLL_ACTION = "PausePoll";
	public static final String RESUME_POLL_ACTION = "ResumePoll";
	public static final String SEND_RESULTS_ACTION = "SendResults";
	public static final String SAVE_POLL_ACTION = "SavePoll";
	public static final String EDIT_ACTIVITY_CONFIGURATION_ACTION = "EditActivityConfiguration";
	public static final String CLEAR_ACTIVITYDATA_ACTION = "ClearActivityData";
	public static final String EDIT_GRAPH_SETTINGS = "EditGraphSettings";
	public static final String ZOOM_PLUS_2 = "ZoomPlus2";
	public static final String ZOOM_MINUS_2 = "ZoomMinus2";
	public static final String ZOOM_PLUS_5 = "ZoomPlus5";
	public static final String ZOOM_MINUS_5 = "ZoomMinus5";
	public static final String ZOOM_DEFAULT = "ZoomDefualt";
	public static final String ZOOM_DEFAULT_IN = "ZoomDefualtIn";
	public static final String ZOOM_DEFAULT_OUT = "ZoomDefualtOut";
	public static final String ZOOM_CUSTOM = "ZoomCustom";
	public static final String PAN_NORTH = "ScrollNorth";
	public static final String PAN_SOUTH = "ScrollSouth";
	public static final String PAN_EAST = "ScrollEast";
	public static final String PAN_WEST = "ScrollWest";
  public static final String ZOOM_STAT = "ZoomStats";
	public static final String ZOOM_SQUARE = "ZoomSquare";

	public static final String OPEN_HISTORY_ITEM_LOCATION_ACTION = "OpenHistoryItemLocation";
	public static final String HISTORY_ITEM_PROPERTIES_ACTION = "HistoryItemProperties";
	public static final String PROPERTIES_ACTION = "Properties";
	public static final String CLASS_PROPERTIES_ACTION = "ClassPropertiesAction";
  public static final String SCREEN_CAPTURE_ACTION = "ScreenCapture";
  public static final String SAVE_SCREEN_CAPTURE_ACTION = "SaveScreenCapture";
  public static final String NEXT_DATA_SET_ACTION = "NextDataSet";
	public static final String PREVIOUS_DATA_SET_ACTION = "PreviousDataSet";
	public static final String NEXT_PLOT_ACTION = "NextPlot";
	public static final String PREVIOUS_PLOT_ACTION = "PreviousPlot";
  public static final String EDIT_PLOT_OPTIONS_ACTION = "EditPlotOptions";
	public static final String EDIT_PLOT_PREVIEW_OPTIONS_ACTION = "EditPlotPreviewOptions";

	
	public static final String EXIT_ACTION = "Exit";
	public static final String TOOLS_ACTION = "Tools";

	public static final String SHOW_STACK_PLOT_ACTION = "ShowStackPlot";
	public static final String CREATE_NEW_LISTS_ACTION = "CreateNewLists";
	public static final String LOAD_ACTIVITY_SETTINGS_ACTION = "LoadActivitySettings";
	public static final String SAVE_ACTIVITY_SETTINGS_ACTION = "SaveActivitySettings";
	public static final String SAVE_SELECTED_DATA_ACTION = "SaveSelectedData";
	public static final String LOAD_ACTIVITY_DATA_ACTION = "LoadActivityData";
	public static final String LAUNCH_APP_TRANSFER_ACTION = "LaunchAppTransferAction";

	public static final String REMOVE_FROM_QUEUE_ACTION = "RemoveFromQueue";
	public static final String CLOSE_ACTION = "CloseAction";
	public static final String RESET_PASSWORDS_ACTION = "ResetPasswords";
	public static final String TEACHER_PREFERENCE_ACTION = "TeacherPreference";
	public static final String LOAD_BACKGROUND_IMAGE_ACTION = "LoadBackgroundImage";
	public static final String REMOVE_BACKGROUND_IMAGE_ACTION = "RemoveBackgroundImage";
	
	
	
	/**
	 * Raw map from key string to Action, filled by createActions and addAction and read by the
	 * timer callback; storing a duplicate key replaces the previous action.
	 */
	private Map actions = new HashMap();

	/**
	 * These two listeners are kept in fields, while the other listeners are registered as
	 * anonymous instances in addListeners.
	 */
	private AMActivityDataListener amActivityDataListener;
	private AMActivityConfigurationListener amActivityConfigurationListener;

	/**
	 * Dirty flag raised by updateEnabledState and cleared by the timer; it starts false, so no
	 * enable pass runs until the first event arrives.
	 */
	private boolean needsEnableUpdate = false;

	/**
	 * Constructor
	 */
	public ActionManager() {
		// The actions must be registered before addListeners starts the timer, so that the first
		// tick finds a filled map; both steps need the Application instance and its GUI to exist
		// already.
		super();
		createActions();
		addListeners();
	}

	/**
	 * Get the action for the supplied command string
	 * 
	 * @param key
	 *            the command string
	 * @return the action
	 */
	public javax.swing.Action getAction(String key) {
		// Returns null for an unknown key.
		return (javax.swing.Action) actions.get(key);
	}

	/**
	 * Get a JButton with basic properties. The button will already have its
	 * action registered with the manager under the key passed in
	 * 
	 * @param actionKey
	 *            the key for the action
	 * @return the button
	 */
	public static final JButton getJButton(String actionKey) {
		// Defaults to the medium icon.
		return getJButton(actionKey, false);
	}

	/**
	 * Get a JButton with basic properties. The button will already have its
	 * action registered with the manager under the key passed in
	 * 
	 * @param actionKey
	 *            the key for the action
	 * @param small
	 *            true for small icon
	 * @return the button
	 */
	public static final JButton getJButton(String actionKey, boolean small) {
		// Goes through the application's shared manager rather than an instance, so it works only
		// once that manager exists. An unknown key yields a null action, and the result is a plain
		// button with no icon swap.
		Action action = Application.getInstance().getActionManager()
				.getAction(actionKey);
		JButton button = new JButton(action);
		// Only BaseAbstractAction entries get an icon override: small selects the SMALL_ICON
		// value, otherwise the "MediumIcon" property is used.
		if (action instanceof BaseAbstractAction) {
			if (small)
				button.setIcon((Icon) action
						.getValue(BaseAbstractAction.SMALL_ICON));
			else
				button.setIcon((Icon) action
						.getValue("MediumIcon"));
		}
		// Remove the text
		button.setText(null);
		// Drops the mnemonic copied from the action, since the button now has no text to carry it.
		button.setMnemonic(KeyEvent.VK_UNDEFINED);
		return button;

	}

	/**
	 * Add an action to the manager under the supplied key.
	 * 
	 * @param key
	 *            the key
	 * @param a
	 *            the action
	 */
	@SuppressWarnings("unchecked")
	public void addAction(String key, javax.swing.Action a) {
		// A public entry point so that other code can register actions after construction; any
		// BaseAbstractAction added this way is also included in the timer's enable passes.
		actions.put(key, a);
	}

	/**
	 * Some entries are shared static instances (HideShowAction, ZoomShiftGraphAction) rather than
	 * new objects, so the same object may also be used outside this manager.
	 */
	private void createActions() {
		
		addAction(CUT_ACTION, new CutAction());
		addAction(COPY_ACTION, new CopyAction());
		addAction(PASTE_ACTION, new PasteAction());
		addAction(DELETE_ACTION, new DeleteAction());
		addAction(SELECT_ALL_ACTION, new SelectAllAction());
		addAction(HIDE_ACTION, HideShowAction.HIDE);
		addAction(SHOW_ACTION, HideShowAction.SHOW);
		addAction(DELETE_STUDENT_ACTION, new DeleteStudentAction());
		addAction(STARTUP_WIZARD_ACTION, new StartupWizardAction());
		addAction(ADD_CLASS_PERIOD_ACTION, new AddClassPeriodAction());
		addAction(REMOVE_CLASS_ACTION, new RemoveClassAction());
		addAction(ADD_STUDENT_ACTION, new AddStudentAction());
		addAction(EDIT_STUDENT_ACTION, new EditStudentAction());
		addAction(START_STOP_SESSION_ACTION, new StartStopSessionAction());
		addAction(ADD_TO_QUEUE_ACTION, new AddToQueueAction());
		addAction(MOVE_STUDENT_TO_ACTION, new MoveStudentToAction());
		addAction(COPY_STUDENT_TO_ACTION, new CopyStudentToAction());
		addAction(LAUNCH_ACTIVITIES_ACTION, new LaunchActivitiesAction());
		addAction(LAUNCH_FILE_OS, new LaunchFileOSAction());
		addAction(LAUNCH_HELP_ACTION, new LaunchHelpAction());
		addAction(ABOUT_ACTION, new AboutAction());
		addAction(SEND_FILES_ACTION, new SendFilesAction());
		addAction(COLLECT_FILES_ACTION, new CollectFilesAction());
		addAction(DELETE_FILES_ACTION, new DeleteFilesAction());
		addAction(CONFIGURE_ACTIVITY_ACTION, new ConfigureActivityAction());
		addAction(START_STOP_ACTIVITY_ACTION, new StartStopActivityAction());
		addAction(PAUSE_ACTIVITY_ACTION, new PauseActivityAction());
		addAction(RESUME_ACTIVITY_ACTION, new ResumeActivityAction());
		addAction(START_POLL_ACTION, new StartPollAction());
		addAction(STOP_POLL_ACTION, new StopPollAction());
		addAction(PAUSE_POLL_ACTION, new PausePollAction());
		addAction(RESUME_POLL_ACTION, new ResumePollAction());
		addAction(SAVE_POLL_ACTION, new SavePollAction());
		addAction(QUICKPOLL_ACTION, new LaunchQuickPollAction());
		addAction(EDIT_ACTIVITY_CONFIGURATION_ACTION,
				new EditActivityConfigurationAction());
		addAction(CLEAR_ACTIVITYDATA_ACTION, new ClearActivityDataAction());
		addAction(EDIT_GRAPH_SETTINGS, new EditGraphSettingsAction());
    
		/* Zoom and pan actions */
		addAction(ZOOM_PLUS_2, ZoomShiftGraphAction.ZOOM_PLUS_2 );
    // The key constants and the static instance names do not always match: ZOOM_STAT maps to
    // ZOOM_STATS and ZOOM_SQUARE maps to ZOOM_DEFAULT_SQUARE.
    addAction(ZOOM_MINUS_2, ZoomShiftGraphAction.ZOOM_MINUS_2 );
    addAction(ZOOM_PLUS_5, ZoomShiftGraphAction.ZOOM_PLUS_5 );
    addAction(ZOOM_MINUS_5, ZoomShiftGraphAction.ZOOM_MINUS_5  );
    addAction(ZOOM_DEFAULT, ZoomShiftGraphAction.ZOOM_DEFAULT );
    addAction(ZOOM_DEFAULT_IN, ZoomShiftGraphAction.ZOOM_DEFAULT_IN );
    addAction(ZOOM_DEFAULT_OUT, ZoomShiftGraphAction.ZOOM_DEFAULT_OUT);
    addAction(ZOOM_CUSTOM, ZoomShiftGraphAction.ZOOM_CUSTOM);
    addAction(PAN_NORTH, ZoomShiftGraphAction.PAN_NORTH);
    addAction(PAN_SOUTH, ZoomShiftGraphAction.PAN_SOUTH);
    addAction(PAN_EAST, ZoomShiftGraphAction.PAN_EAST);
    addAction(PAN_WEST, ZoomShiftGraphAction.PAN_WEST);
    addAction(ZOOM_STAT, ZoomShiftGraphAction.ZOOM_STATS);
    addAction(ZOOM_SQUARE, ZoomShiftGraphAction.ZOOM_DEFAULT_SQUARE );
    
		addAction(OPEN_HISTORY_ITEM_LOCATION_ACTION, new OpenHistoryItemLocationAction());
		addAction(HISTORY_ITEM_PROPERTIES_ACTION, new HistoryItemPropertiesAction());
		// PropertiesAction wraps two actions that are already registered, so this line must stay
		// after the HistoryItemProperties and EditStudent registrations; otherwise getAction
		// returns null and null is passed in.
		addAction(PROPERTIES_ACTION, new PropertiesAction((HistoryItemPropertiesAction) getAction(HISTORY_ITEM_PROPERTIES_ACTION),
				(EditStudentAction) getAction(EDIT_STUDENT_ACTION)));
		addAction(CLASS_PROPERTIES_ACTION, new ClassPropertiesAction());
    addAction(SCREEN_CAPTURE_ACTION, new ScreenCaptureAction());
    addAction(NEXT_DATA_SET_ACTION, new NextDataSetAction());
    addAction(PREVIOUS_DATA_SET_ACTION, new PreviousDataSetAction());
    addAction(NEXT_PLOT_ACTION, new NextPlotAction());
    addAction(PREVIOUS_PLOT_ACTION, new PreviousPlotAction());
    // The same class is registered twice with opposite flag pairs, giving two independent actions
    // under two keys.
    addAction(EDIT_PLOT_OPTIONS_ACTION, new EditPlotOptionsAction(true,false));
		addAction(EDIT_PLOT_PREVIEW_OPTIONS_ACTION, new EditPlotOptionsAction(false,true));
		addAction(EXIT_ACTION, new ExitAction());
		addAction(TOOLS_ACTION, new ShowToolsAction());
		addAction(SHOW_STACK_PLOT_ACTION, new ShowStackPlotAction());
		addAction(CREATE_NEW_LISTS_ACTION, new CreateNewListsAction());
		addAction(SAVE_SELECTED_DATA_ACTION, new SaveSelectedDataAction());
		addAction(LOAD_ACTIVITY_SETTINGS_ACTION, new LoadActivitySettingsAction());
		addAction(SAVE_ACTIVITY_SETTINGS_ACTION, new SaveActivitySettingsAction());
		addAction(LOAD_ACTIVITY_DATA_ACTION, new LoadActivityDataAction());
		addAction(LOAD_BACKGROUND_IMAGE_ACTION, new LoadBackgroundImageAction());
		addAction(REMOVE_BACKGROUND_IMAGE_ACTION, new RemoveBackgroundImageAction());
		addAction(LAUNCH_APP_TRANSFER_ACTION,new LaunchAppTransferAction());

		addAction(REMOVE_FROM_QUEUE_ACTION,new RemoveFromQueueAction());
		addAction(RESET_PASSWORDS_ACTION,new ResetPasswordsAction());
		addAction(TEACHER_PREFERENCE_ACTION,new TeacherPreferenceAction());
		// These three keys are literal strings with no matching constants, so callers must use the
		// exact spelling.
		addAction("ActivitiesInsertUnitAction", new InsertCharAction('\u2423', "action.insertUnit", GuiUtils.createImageIcon("insertUnit16.gif")));
		addAction("ActivitiesInsertFractionBarAction", new InsertCharAction('\uF01E', "action.insertFractionBar", GuiUtils.createImageIcon("insertFractionBar16.gif")));
		addAction("ActivitiesInsertNegateAction", new InsertCharAction('-', "action.insertNegate", GuiUtils.createImageIcon("insertNegate16.gif")));
	
	}

	/**
	 * A toolbar whose add method replaces the default icon with the action's "MediumIcon" for
	 * BaseAbstractAction entries; other actions keep the standard JToolBar behaviour.
	 */
	public static class ActionManagerToolbar extends JToolBar {

		/* (non-Javadoc)
		 * @see javax.swing.JToolBar#add(javax.swing.Action)
		 */
		@Override
		public JButton add(Action a) {
			JButton button = super.add(a);
			if(a instanceof BaseAbstractAction) {
				// If the action has no "MediumIcon" value, the icon is set to null.
				button.setIcon((Icon)a.getValue("MediumIcon"));
			}
			return button;
		}
		
	}
	
	/**
	 * Register for listeners and create timer that is used to group updates in
	 * enable/disable state of actions.
	 */
	private void addListeners() {
		// listen for changes in app selection manager
		Application.getInstance().getAppSelectionManager()
				.addSelectionListener(new AMSelectionListener());

		// listen for changes element selection on activity config window
		Application.getInstance().getActivitySelectionManager()
				.addSelectionListener(new AMSelectionListener());

		// ClassSession
		ClassSession.addListener(new AMClassSessionListener());

		// Activity/ActivityListener
		Application.getInstance().getGui().getActivities().addActivityListener(
				new AMActivityListener());

		// ActivityData
		amActivityDataListener = new AMActivityDataListener();
		// The getter chain is evaluated once, so the listener is attached to the activity data
		// object that exists at construction time.
		Application.getInstance().getGui().getActivities().getActivityData()
				.addActivityDataListener(amActivityDataListener);

		// ActivityConfiguration
		amActivityConfigurationListener = new AMActivityConfigurationListener();
		// Likewise, this listener is bound to the configuration object returned during
		// construction.
		Application.getInstance().getGui().getActivities().getActivityData()
				.getActivityConfiguration().addActivityConfigurationListener(
						amActivityConfigurationListener);

		// timer is used to slow down update of enable/disable state of actions
		ActionListener listener = new ActionListener() {
			// javax.swing.Timer calls this on the event dispatch thread, so updateEnableState
			// always runs there.
			public void actionPerformed(ActionEvent e) {
				// Nothing has changed since the last tick, so this tick is skipped.
				if (!needsEnableUpdate)
					return;
				// reset update flag
				needsEnableUpdate = false;
				// alert all actions - they will turn on or off as needed
				for (Iterator iter = actions.values().iterator(); iter.hasNext();) {
					// The flag is cleared before the loop, so an event raised while the loop runs
					// marks the state dirty again and is handled on the next tick. Map entries
					// that are not BaseAbstractAction are skipped.
					Object o = iter.next();
					if (o instanceof BaseAbstractAction) {
						BaseAbstractAction action = (BaseAbstractAction) o;
						action.updateEnableState();
					}
				}
			}
		};
		// The timer repeats by default and is never stopped, so it fires every 250 ms for as long
		// as the application runs.
		new Timer(WAIT_TO_GROUP_UPDATES, listener).start();
	}

	/**
	 * set needsEnableUpdate to signal timer to update enable/disable state of
	 * actions
	 */
	void updateEnabledState() {
		// Cheap to call from any listener, because it only sets the flag. For example, a selection
		// change at 0 ms and a session open at 100 ms lead to one pass at the next tick.
		needsEnableUpdate = true;
	}

	//
	// inner classes defined below
	//

	/**
	 * AMSelectionListener
	 */
	private class AMSelectionListener implements SelectionListener {
		/**
		 * One instance type serves both the application and activity selection managers.
		 */
		public void selectionChanged(SelectionEvent e) {
			updateEnabledState();
		}
	}

	/**
	 * AMActivityListener
	 */
	private class AMActivityListener implements ActivityListener {
		/**
		 * All four lifecycle events (start, stop, pause, resume) mark the enable state dirty.
		 */
		public void activityStarted(ActivityEvent e) {
			updateEnabledState();
		}

		public void activityStopped(ActivityEvent e) {
			updateEnabledState();
		}

		public void activityPaused(ActivityEvent e) {
			updateEnabledState();
		}

		public void activityResumed(ActivityEvent e) {
			updateEnabledState();
		}
	}

	/**
	 * AMClassSessionListener
	 */
	private class AMClassSessionListener implements ClassSession.Listener {
		/**
		 * Opening, closing and the closed notice each trigger a recheck, while user-session
		 * additions and removals are ignored.
		 */
		public void open(ClassPeriod classPeriod) {
			updateEnabledState();
		}

		public void close() {
			updateEnabledState();
		}

		public void closed() {
			updateEnabledState();
		}
		public void addUserSession(UserSession u) {
		}
		public void removeUserSession(UserSession u) {
		}

	}

	private class AMActivityDataListener implements ActivityDataListener {
		public void activityDataChanged(ActivityDataEvent e) {
			updateEnabledState();
		}

		public void activityTupleGroupsChanged(ActivityDataEvent e) {
			updateEnabledState();
		}

		/**
		 * Teacher-masking and x-entry visibility changes do not affect enabled state, so these
		 * handlers are empty.
		 */
		public void teacherMaskingChanged(ActivityDataEvent e) {
		}

		public void activityDataCleared(ActivityDataEvent e) {
			updateEnabledState();
		}

		public void xEntryVisibleChanged(ActivityDataEvent event)
		{}
	}

	private class AMActivityConfigurationListener implements
			ActivityConfigurationListener {
		/**
		 * Both a configuration change and a background-image change trigger a recheck.
		 */
		public void activityConfigurationChanged(ActivityConfigurationEvent e) {
			updateEnabledState();
		}
		public void backgroundImageChanged(ActivityConfigurationEvent e) {
			updateEnabledState();
		}
	}

}
