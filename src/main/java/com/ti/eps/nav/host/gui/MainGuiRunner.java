package com.ti.eps.nav.host.gui;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.actions.ActionManager;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.activities.ActivitiesPanel;
import com.ti.eps.nav.host.gui.classQueueHistory.ClassHistoryPanel;
import com.ti.eps.nav.host.gui.roster.RosterPanel;
import com.ti.eps.nav.host.gui.roster.RosterViewMenu;
import com.ti.eps.nav.host.gui.roster.RosterViewModel;
import com.ti.eps.nav.host.gui.roster.SelectClassMenu;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.service.HubConnectionClient;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.scripting.engines.python.PythonRunner;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.Timer;
import javax.swing.WindowConstants;

/**
 * Builds the main window on the event thread (Application.run hands it to SwingUtilities): menu
 * bar and tool bar of the ActionManager's actions, the class picker and history on the left, the
 * tools tab (roster view first, tools second) on the right and the status bar below. Closing the
 * window runs the Exit action.
 */
public class MainGuiRunner implements Runnable {

	private final RosterViewModel rosterViewModel = new RosterViewModel();
	private JFrame appFrame;
	private JMenuBar menuBar;
	private JToolBar toolBar;
	private StatusBar statusBar;
	private ToolsPanel toolsPanel;
	private ClassPickerHistoryPanel classPickerHistoryPanel;
	private String status;

	public void run() {
		Application app = Application.getInstance();
		final ActionManager am = app.getActionManager();

		appFrame = new JFrame(MessageUtils.lookupMessage("mainFrame.title"));
		appFrame.setIconImage(GuiUtils.createImageIcon("TI-navigator32.gif").getImage());
		// The close box does nothing itself; the listener below hands it to the Exit action.
		appFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		appFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				am.getAction(ActionManager.EXIT_ACTION).actionPerformed(
						new ActionEvent(appFrame, ActionEvent.ACTION_PERFORMED, ActionManager.EXIT_ACTION));
			}
		});

		// The View menu lists the roster views, so it listens before RosterPanel adds them.
		RosterViewMenu rosterViewMenu = new RosterViewMenu();
		rosterViewModel.addListener(rosterViewMenu);
		menuBar = createMenuBar(am, rosterViewMenu);
		appFrame.setJMenuBar(menuBar);
		toolBar = createToolBar(am);

		statusBar = new StatusBar();
		// The status bar follows the session, the selection and the roster from the start.
		ClassSession.addListener(statusBar);
		app.getAppSelectionManager().addSelectionListener(statusBar);
		app.getHostModelManager().getRoster().addRosterListener(statusBar);
		// Null when no hub service is registered; then the status bar gets no connection count.
		HubConnectionClient hubs = (HubConnectionClient) app.getServiceManager().findService(HubConnectionClient.class);
		if (hubs != null) {
			hubs.addListener(statusBar);
			// The service has its answer before the window is built: show the count it holds
			statusBar.updateConnectionCount(hubs.getCount());
		}

		classPickerHistoryPanel = new ClassPickerHistoryPanel();
		toolsPanel = new ToolsPanel();
		// Add order fixes the tab indexes showTab uses: 0 the roster view, 1 the tools.
		toolsPanel.add(new RosterPanel(app.getHostModelManager()));
		// ActivitiesPanel puts add-in tools into the Tools menu and the tool bar made above.
		toolsPanel.add(new ActivitiesPanel());

		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, classPickerHistoryPanel, toolsPanel);
		split.setDividerLocation(250);
		appFrame.getContentPane().add(toolBar, BorderLayout.NORTH);
		appFrame.getContentPane().add(split, BorderLayout.CENTER);
		appFrame.getContentPane().add(statusBar, BorderLayout.SOUTH);
		appFrame.setSize(1024, 768);
		appFrame.setLocationRelativeTo(null);
		appFrame.setVisible(true);

		// Runs only after the window is built and shown.
		StartupManager.doStartup();
	}

	private JMenuBar createMenuBar(ActionManager am, RosterViewMenu rosterViewMenu) {
		JMenuBar bar = new JMenuBar();

		JMenu file = GuiUtils.createMenu("menu.file");
		file.add(new SelectClassMenu());
		file.addSeparator();
		add(file, am, ActionManager.STARTUP_WIZARD_ACTION, ActionManager.ADD_CLASS_PERIOD_ACTION,
				ActionManager.REMOVE_CLASS_ACTION, ActionManager.CLASS_PROPERTIES_ACTION);
		file.addSeparator();
		add(file, am, ActionManager.EXIT_ACTION);
		bar.add(file);

		JMenu edit = GuiUtils.createMenu("menu.edit");
		add(edit, am, ActionManager.CUT_ACTION, ActionManager.COPY_ACTION, ActionManager.PASTE_ACTION,
				ActionManager.DELETE_ACTION);
		edit.addSeparator();
		add(edit, am, ActionManager.SELECT_ALL_ACTION);
		edit.addSeparator();
		add(edit, am, ActionManager.PROPERTIES_ACTION);
		bar.add(edit);

		JMenu view = GuiUtils.createMenu("menu.view");
		view.add(rosterViewMenu);
		add(view, am, ActionManager.TOOLS_ACTION);
		bar.add(view);

		JMenu classMenu = GuiUtils.createMenu("menu.class");
		add(classMenu, am, ActionManager.START_STOP_SESSION_ACTION);
		classMenu.addSeparator();
		add(classMenu, am, ActionManager.ADD_STUDENT_ACTION, ActionManager.EDIT_STUDENT_ACTION,
				ActionManager.DELETE_STUDENT_ACTION, ActionManager.RESET_PASSWORDS_ACTION);
		bar.add(classMenu);

		// Add-in tools go above the last three entries (ActivitiesPanel.addToMenu).
		JMenu tools = GuiUtils.createMenu("menu.tools");
		add(tools, am, ActionManager.LAUNCH_ACTIVITIES_ACTION, ActionManager.QUICKPOLL_ACTION,
				ActionManager.SCREEN_CAPTURE_ACTION, ActionManager.SEND_FILES_ACTION,
				ActionManager.COLLECT_FILES_ACTION, ActionManager.DELETE_FILES_ACTION,
				ActionManager.LAUNCH_APP_TRANSFER_ACTION);
		GuiUtils.addToMenu(tools, new PythonRunner.ScriptAction());
		GuiUtils.addToMenu(tools, new PythonRunner.InterpreterScriptAction());
		// With the two actions after it, this separator makes the last three entries that add-in
		// tools go above; keep the count at three.
		tools.addSeparator();
		add(tools, am, ActionManager.LAUNCH_FILE_OS, ActionManager.TEACHER_PREFERENCE_ACTION);
		bar.add(tools);

		JMenu help = GuiUtils.createMenu("menu.help");
		add(help, am, ActionManager.LAUNCH_HELP_ACTION);
		help.addSeparator();
		add(help, am, ActionManager.ABOUT_ACTION);
		bar.add(help);
		return bar;
	}

	/**
	 * Adds the actions for keys in the order given.
	 */
	public static void add(JMenu menu, ActionManager am, String... keys) {
		for (String key : keys) {
			GuiUtils.addToMenu(menu, am.getAction(key));
		}
	}

	private JToolBar createToolBar(ActionManager am) {
		JToolBar bar = new ActionManager.ActionManagerToolbar();
		bar.setFloatable(false);
		// A null key marks a separator.
		String[] keys = { ActionManager.START_STOP_SESSION_ACTION, null, ActionManager.SEND_FILES_ACTION,
				ActionManager.COLLECT_FILES_ACTION, ActionManager.DELETE_FILES_ACTION,
				ActionManager.SCREEN_CAPTURE_ACTION, ActionManager.QUICKPOLL_ACTION,
				ActionManager.LAUNCH_ACTIVITIES_ACTION, null, ActionManager.ADD_STUDENT_ACTION,
				ActionManager.EDIT_STUDENT_ACTION, ActionManager.DELETE_STUDENT_ACTION };
		for (String key : keys) {
			if (key == null) {
				bar.addSeparator();
			} else {
				GuiUtils.setupToolBarButton(bar.add(am.getAction(key)));
			}
		}
		return bar;
	}

	/**
	 * Ask before closing while a class is running (shutdown ends it); true when the program may
	 * close.
	 */
	public boolean shouldClose() {
		// Short-circuits: no dialog appears when no class is running.
		return ClassSession.getCurrent() == null
				|| JOptionPane.showConfirmDialog(appFrame, MessageUtils.lookupMessage("exit.classRunning.text"),
						MessageUtils.lookupMessage("exit.classRunning.title"),
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	public void setStatus(String status) {
		this.status = status;
		// Valid only after run has built the status bar; earlier, statusBar is null.
		statusBar.setStatus(status);
	}

	/**
	 * Show status for the given number of seconds, then clear it unless it was replaced meanwhile.
	 */
	public void setStatus(final String status, int seconds) {
		setStatus(status);
		// Swing's Timer fires on the event thread, like the rest of the window code; the delay is
		// in milliseconds, so 5 seconds gives 5000.
		Timer timer = new Timer(seconds * 1000, e -> {
			// Compares by identity: a later call with an equal but distinct String survives, while
			// the same String object set again is cleared by this earlier timer.
			if (status == MainGuiRunner.this.status) {
				setStatus(null);
			}
		});
		timer.setRepeats(false);
		timer.start();
	}

	/**
	 * Select a tab of the tools tab: 0 the roster view, 1 the tools.
	 */
	public void showTab(int index) {
		toolsPanel.setSelectedIndex(index);
	}

	public JFrame getAppFrame() {
		return appFrame;
	}

	public Activities getActivities() {
		return Activities.getInstance();
	}

	public StatusBar getStatusBar() {
		return statusBar;
	}

	public RosterViewModel getRosterViewModel() {
		return rosterViewModel;
	}

	public JToolBar getToolBar() {
		return toolBar;
	}

	public JMenuBar getMenuBar() {
		return menuBar;
	}

	public ClassHistoryPanel getHistoryPanel() {
		// Valid only after run has built the panel.
		return classPickerHistoryPanel.getClassHistoryPanel();
	}
}
