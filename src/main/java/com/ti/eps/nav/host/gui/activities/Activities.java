package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathEngine;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.ServiceManager;
import com.ti.eps.nav.host.gui.MainGuiRunner;
import com.ti.eps.nav.host.gui.actions.ActionManager;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.service.ActivityService;
import com.ti.eps.scripting.engines.ScriptingCommand;
import com.ti.eps.scripting.extensions.Extension;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * The Activity Center: owns the activity data (and through it the configuration), the activity
 * state (stopped, paused, running) and the Activity Center window. Starting, pausing, resuming
 * and stopping tell the calculators through the ActivityService of the class session, and the
 * ActivityListeners.
 */
public class Activities {

	private static final Logger log = Logger.getLogger(Activities.class.getName());

	/** Activity states as getActivityState() returns them. */
	public static final int STOPPED = 1;
	public static final int PAUSED = 2;
	public static final int RUNNING = 3;

	/** Scale of the fonts of the activity views against the look and feel's fonts. */
	private static final float FONT_SCALE = 1.0f;

	private static Activities instance;

	/**
	 * The frame is shared by all callers and built on the first getFrame.
	 */
	private static JFrame frame;

	private final ActivityData activityData;

	private final List<ActivityListener> activityListeners = new ArrayList<ActivityListener>();

	private final JToolBar toolsBar = new JToolBar();

	private int activityState = STOPPED;

	/**
	 * This is package-private; elsewhere the instance comes from getInstance.
	 */
	Activities() {
		activityData = new ActivityData();
	}

	public static synchronized Activities getInstance() {
		if (instance == null) {
			instance = new Activities();
		}
		return instance;
	}

	/**
	 * The Activity Center window, built on first use.
	 */
	public static synchronized JFrame getFrame() {
		if (frame == null) {
			Activities activities = getInstance();
			frame = new JFrame(MessageUtils.lookupMessage("action.launchActivities"));
			// Closing hides the window, so getFrame keeps returning the same frame with its tool
			// buttons.
			frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
			frame.setJMenuBar(createMenuBar(Application.getInstance().getActionManager()));
			JPanel north = new JPanel(new BorderLayout());
			north.add(new ActivitySpaceToolbar(activities), BorderLayout.CENTER);
			// The tool bar belongs to the instance, so tools installed before the frame is built
			// still appear in it.
			activities.toolsBar.setFloatable(false);
			north.add(activities.toolsBar, BorderLayout.SOUTH);
			frame.getContentPane().add(north, BorderLayout.NORTH);
			frame.getContentPane().add(new ActivityViewer(activities), BorderLayout.CENTER);
			frame.pack();
		}
		return frame;
	}

	/**
	 * The Activity Center's menus of the ActionManager's activity actions, as the main window
	 * builds its own (MainGuiRunner.createMenuBar).
	 */
	private static JMenuBar createMenuBar(ActionManager am) {
		JMenuBar bar = new JMenuBar();
		JMenu file = GuiUtils.createMenu("menu.file");
		MainGuiRunner.add(file, am, ActionManager.LOAD_ACTIVITY_SETTINGS_ACTION,
				ActionManager.SAVE_ACTIVITY_SETTINGS_ACTION);
		file.addSeparator();
		MainGuiRunner.add(file, am, ActionManager.LOAD_ACTIVITY_DATA_ACTION);
		file.addSeparator();
		MainGuiRunner.add(file, am, ActionManager.LOAD_BACKGROUND_IMAGE_ACTION,
				ActionManager.REMOVE_BACKGROUND_IMAGE_ACTION);
		bar.add(file);

		JMenu edit = GuiUtils.createMenu("menu.edit");
		MainGuiRunner.add(edit, am, ActionManager.EDIT_ACTIVITY_CONFIGURATION_ACTION,
				ActionManager.SAVE_SELECTED_DATA_ACTION, ActionManager.CLEAR_ACTIVITYDATA_ACTION);
		bar.add(edit);

		JMenu view = GuiUtils.createMenu("menu.view");
		MainGuiRunner.add(view, am, ActionManager.PREVIOUS_DATA_SET_ACTION, ActionManager.NEXT_DATA_SET_ACTION);
		bar.add(view);
		return bar;
	}

	public static float getFontScale() {
		return FONT_SCALE;
	}

	/**
	 * The math context of the device of the selected class period.
	 */
	public static MathContext getMathContext() {
		// This follows the application's device code at call time, so it can differ between calls.
		return TiCalc.getMathContext(Application.getDeviceCode());
	}

	public MathEngine getMathEngine() {
		return getMathContext().getMathEngine();
	}

	public ActivityData getActivityData() {
		return activityData;
	}

	/**
	 * @return STOPPED (1), PAUSED (2) or RUNNING (3)
	 */
	public synchronized int getActivityState() {
		return activityState;
	}

	/**
	 * Sets the configured activity up in the data and tells the calculators to start it.
	 */
	public void startActivity() {
		// Only the check and the state change are under the lock. The service and the listeners
		// are called outside it, so a listener may read the state without blocking.
		synchronized (this) {
			// Starting works only from STOPPED; any other call returns quietly and tells nobody.
			if (activityState != STOPPED) {
				return;
			}
			// The data is set up before the state turns RUNNING, both under the lock.
			activityData.startActivity();
			activityState = RUNNING;
		}
		ActivityService service = getActivityService();
		// Without an application or service manager, only the listeners are told.
		if (service != null) {
			service.startActivity();
		}
		fireActivityEvent(RUNNING, false);
	}

	public void stopActivity() {
		synchronized (this) {
			// Stopping works from RUNNING and PAUSED alike.
			if (activityState == STOPPED) {
				return;
			}
			activityState = STOPPED;
		}
		ActivityService service = getActivityService();
		if (service != null) {
			service.stopActivity();
		}
		fireActivityEvent(STOPPED, false);
	}

	/**
	 * A paused activity takes no contributions until it is resumed.
	 */
	public void pauseActivity() {
		synchronized (this) {
			if (activityState != RUNNING) {
				return;
			}
			activityState = PAUSED;
		}
		ActivityService service = getActivityService();
		if (service != null) {
			service.pauseActivity();
		}
		fireActivityEvent(PAUSED, false);
	}

	public void resumeActivity() {
		synchronized (this) {
			if (activityState != PAUSED) {
				return;
			}
			activityState = RUNNING;
		}
		ActivityService service = getActivityService();
		if (service != null) {
			service.resumeActivity();
		}
		// Resumed is set so listeners get activityResumed rather than activityStarted, since both
		// leave the state RUNNING.
		fireActivityEvent(RUNNING, true);
	}

	/**
	 * Saves the configuration under the current class period.
	 */
	public void saveSettings() {
		activityData.getActivityConfiguration().saveSettings();
	}

	/**
	 * Loads the activity settings from a file saved with saveSettingsToFile.
	 *
	 * @return the outcome; it holds the exception when the file could not be read
	 */
	public ActivityConfigurationMarshallerStatus loadSettings(File file) {
		return activityData.getActivityConfiguration().loadSettingsFromFile(file);
	}

	public void addActivityListener(ActivityListener l) {
		synchronized (activityListeners) {
			activityListeners.add(l);
		}
	}

	public void removeActivityListener(ActivityListener l) {
		synchronized (activityListeners) {
			activityListeners.remove(l);
		}
	}

	/**
	 * Adds a button to the Activity Center's tool bar for each command of a scripting extension.
	 */
	public void installTool(Extension extension) {
		for (final ScriptingCommand command : extension.getScriptingCommands()) {
			String[] name = command.getName();
			// The last part of the command's name labels the button.
			toolsBar.add(new AbstractAction(name[name.length - 1]) {
				public void actionPerformed(ActionEvent e) {
					try {
						command.execute();
					} catch (RuntimeException ex) {
						log.log(Level.WARNING, "tool failed", ex);
					}
				}
			});
		}
		// Revalidate lets a tool bar already on screen lay out its new buttons.
		toolsBar.revalidate();
	}

	private ActivityService getActivityService() {
		Application app = Application.getInstance();
		ServiceManager manager = app == null ? null : app.getServiceManager();
		return manager == null ? null : (ActivityService) manager.findService(ActivityService.class);
	}

	private void fireActivityEvent(int state, boolean resumed) {
		ActivityEvent evt = new ActivityEvent(this);
		List<ActivityListener> copy;
		// Listeners are called on a copy taken under the lock, so one may add or remove listeners
		// while being told.
		synchronized (activityListeners) {
			copy = new ArrayList<ActivityListener>(activityListeners);
		}
		for (Iterator<ActivityListener> it = copy.iterator(); it.hasNext();) {
			ActivityListener l = it.next();
			// RUNNING with resumed false means a fresh start.
			if (state == STOPPED) {
				l.activityStopped(evt);
			} else if (state == PAUSED) {
				l.activityPaused(evt);
			} else if (resumed) {
				l.activityResumed(evt);
			} else {
				l.activityStarted(evt);
			}
		}
	}
}
