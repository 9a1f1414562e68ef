package com.ti.eps.nav.host;

import com.learningsoft.navstack.NavstackSocket;
import com.ti.education.sdk.TIApplication;
import com.ti.education.sdk.TIFactory;
import com.ti.education.sdk.TIMath;
import com.ti.education.sdk.TINetwork;
import com.ti.education.tii.TIICAS;
import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DBUSDeviceHandler;
import com.ti.eps.calc.dbus.DBUSDeviceRegistry;
import com.ti.eps.nav.host.gui.MainGuiRunner;
import com.ti.eps.nav.host.gui.SplashScreen;
import com.ti.eps.nav.host.gui.actions.ActionManager;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.model.HostModelManager;
import com.ti.eps.nav.host.model.queue.ParticipantStatusManager;
import com.ti.eps.nav.host.model.queue.QueueManager;
import com.ti.eps.nav.host.propertyManager.PropertyManager;
import com.ti.eps.nav.host.quickpoll.QuickPollManager;
import com.ti.eps.nav.host.service.Viewscreen;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.SessionLogger;
import com.ti.eps.scripting.External;

import java.awt.Cursor;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

/**
 * Main class for this application.
 *
 * @see ClassSession
 * @see ServiceManager
 * @see PropertyManager
 * @see HostModelManager
 */
public final class Application implements TIApplication {
	/**
	 * Logs go to the "app" logger, whose handlers are set up by LoggerUtils.setupLogging in main.
	 */
	private static final Logger log = Logger.getLogger("app");
	/**
	 * The %g in the file pattern is the java.util.logging generation number for rotated files.
	 */
	private static final String LOGFILENAME = "%g-navigator.log";
	private static final Locale LOCALE_EN_SE_CHEF = new Locale("en", "SE", "Chef");
	private static final Locale LOCALE_ES_EN_NUM = new Locale("es", "AA");

	private static Application INSTANCE;

	private HostModelManager dataManager;
	private ServiceManager serviceManager;
	private PropertyManager propManager;
	private SelectionManager appSelectionManager;
	private SelectionManager activitySelectionManager;
	private ActionManager actionManager;
	private QueueManager queueManager;
	private ParticipantStatusManager studentStatusManager;

	private File tiDataDir;
	private File tiTmpDir;
	private volatile boolean shutdown;

	private MainGuiRunner guiRunner;
	private static SplashScreen splashScreen;

	/**
	 * Entry point for Application. Parse the command line arguments before
	 * anything is initialized.
	 *
	 * @param args
	 *            command line arguments
	 */
	public static void main(String[] args) {
		// TI-ICAS Init
		if (!TIICAS.init())
			log.severe("TIICAS.init() failed");

		// Captured before look-and-feel and logging setup so the logged startup time covers them.
		long startTime = System.currentTimeMillis();

		String plaf = UIManager.getSystemLookAndFeelClassName();
		try {
			UIManager.setLookAndFeel(plaf);
		} catch (Throwable e) {
			// there really shouldn't be any exceptions being thrown here.
			e.printStackTrace();
		}
		try {
			// The constructor parses arguments first because logging properties such as
			// fileLogLevel must be set before setupLogging runs.
			INSTANCE = new Application(args);
			File logdir = Application.createLogDirectory();
			if (!logdir.exists()) {
				throw new FileNotFoundException("Directory not found: " + logdir.toString());
			}
			LoggerUtils.setupLogging(new File(logdir, LOGFILENAME).getAbsolutePath());
			// set up startup time
			SimpleDateFormat sdf;
			sdf = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss:SSS");
			Date d = new Date(startTime);

			log.info("Startup time = " + sdf.format(d));
			log.info("Startup time ms = " + startTime);
			log.info("Build info: " + MessageUtils.lookupMessage("about.build"));
			log.info("Build version: " + MessageUtils.lookupMessage("version"));
			log.info("Locale: " + Locale.getDefault().getDisplayName());
			// init runs before TIFactory.setApplication, so code reached from init cannot get this
			// instance through TIFactory.
			INSTANCE.init();
			log.info("Setting TIFactory application to :" + INSTANCE);
			log.info("Current Java Version is:" + System.getProperty("java.version"));
			TIFactory.setApplication(INSTANCE);
			INSTANCE.run();
		} catch (Throwable e) {
			log.log(Level.SEVERE, "root error", e);
			// A missing NavstackSocket class is reported as a network setup error rather than as
			// an unexpected one.
			if ((e instanceof NoClassDefFoundError) && e.toString().contains("NavstackSocket")) {
				ErrorUtils.showError("error.network.setup");
				log.log(Level.SEVERE, "Network Manager is not installed.", e);
			} else {
				ErrorUtils.showError("error.unexpected", e);
			}
			// Any startup failure ends the process with status 1 after the error dialog.
			System.exit(1);
		}
	}

	/**
	 * Get the singleton instance of this class.
	 *
	 * @return The instance of this class, once the instance has been created.
	 */
	public static Application getInstance() {
		return INSTANCE;
	}

	private Application(String[] args) {
		log.finer("initializing...");
		parseArguments(args);

		splashScreen = new SplashScreen(GuiUtils.createImageIcon("Splash(504x323).gif"), 3000);
	}

	public TIMath getMathEngine() {
		return null;

	}

	public TIMath getMathEngine(String engine) {
		TIMath math = null;
		// The engine string is used as a regular expression matched against "TIICAS", so only a
		// pattern matching that exact text returns an engine; others return null.
		if ("TIICAS".matches(engine)) {
			math = TIICAS.newInstance();
		}
		return math;
	}

	public TINetwork getNetwork() {
		return null;
	}

	/**
	 * Parse the command line arguments
	 *
	 * @param args
	 *            Command line arguments
	 */
	private void parseArguments(String[] args) {
		// kill all old navigators, unless we're told not to.
		System.setProperty("navhost.killExisting", "true");

		log.finest("args: " + Arrays.asList(args));
		// parse up parameters
		String localeLanguage = null;
		String localeCountry = null;
		String localeVariant = null;
		// Options are case-insensitive; unknown arguments are ignored, and value options without a
		// following argument are skipped.
		for (int i = 0; i < args.length; i++) {
			if (args[i].equalsIgnoreCase("-nh")) {
				System.setProperty("navhost.killExisting", "false");
			} else if (args[i].equalsIgnoreCase("-nonet")) {
				System.setProperty("app.networkOptional", "true");
			} else if (args[i].equalsIgnoreCase("-nolog")) {
				System.setProperty("nav.nolog", "true");
				System.setProperty("navhost.loglevel", "0"); // no message
				System.setProperty("navstack_jni.loglevel", "0"); // no message
			} else if (args[i].equalsIgnoreCase("-d")) {
				System.setProperty("fileLogLevel", Level.ALL.getName());
				System.setProperty("navhost.loglevel", "4"); // message+info+warning+error
				System.setProperty("navstack_jni.loglevel", "4"); // message+info+warning+error
			} else if (args[i].equalsIgnoreCase("-bork")) {
				// "-bork" and "-pat" set the locale at once, but a later "-lc" still replaces it
				// after the loop.
				Locale.setDefault(LOCALE_EN_SE_CHEF);
			} else if (args[i].equalsIgnoreCase("-pat")) {
				Locale.setDefault(LOCALE_ES_EN_NUM);
			} else if (args[i].equalsIgnoreCase("-lc")) {
				if (args.length > i + 1) {
					localeLanguage = args[++i];
				}
			} else if (args[i].equalsIgnoreCase("-cc")) {
				if (args.length > i + 1) {
					localeCountry = args[++i];
				}
			} else if (args[i].equalsIgnoreCase("-vc")) {
				if (args.length > i + 1) {
					localeVariant = args[++i];
				}
			} else if (args[i].equalsIgnoreCase("-vs")) {
				if (args.length > i + 1) {
					Viewscreen.setViewscreenAddress(args[++i]);
				}
			}
		}
		// A country or variant without "-lc" is ignored, and a variant without "-cc" is dropped.
		if (localeLanguage != null) {
			if (localeCountry != null) {
				if (localeVariant != null) {
					Locale.setDefault(new Locale(localeLanguage, localeCountry, localeVariant));
				} else {
					Locale.setDefault(new Locale(localeLanguage, localeCountry));
				}
			} else {
				Locale.setDefault(new Locale(localeLanguage));
			}
		}

		// Every locale whose country is not US is replaced by the same language with country "AA",
		// so for example fr_CA becomes fr_AA and the variant is lost.
		if (!Locale.getDefault().getCountry().equalsIgnoreCase("US")) {
			Locale.setDefault(new Locale(Locale.getDefault().getLanguage(), "AA"));
		}

		// set system property for history explorer
		System.setProperty("history.viewer", "explorer");
		// Shutdown of the network stack is done in shutdown() instead of by a hook.
		System.setProperty("navstack.noShutdownHook", "true");
	}

	/**
	 * Initialize the application.
	 *
	 * @throws Exception
	 *             whenever an error occurs during initialization
	 */
	private void init() throws Exception {
		// Device registry and scripting exports are set up before the data directory and network.
		External.export();
		DBUSDeviceRegistry.init();

		splashScreen.setProgressBarValue(20, MessageUtils.lookupMessage("splash.status.temp"));
		tiDataDir = checkDataDirectory();
		tiTmpDir = checkTmpDirectory();
		// Published as a system property so code without a reference to this object can find the
		// data directory.
		System.setProperty("nav.dataDir", tiDataDir.getAbsolutePath());

		// initialize network
		try {
			splashScreen.setProgressBarValue(30, MessageUtils.lookupMessage("splash.status.comm"));
			// A failure here is reported but does not stop startup; any non-socket exception also
			// shows a plain install message.
			NavstackSocket.initialize();
		} catch (SocketException e) {
			log.log(Level.WARNING, "cannot initialize network", e);
			ErrorUtils.showError("error.navstack.init", e);
		} catch (Exception e) {
			log.log(Level.WARNING, "cannot initialize network", e);
			ErrorUtils.showError("error.navstack.init", e);
			JOptionPane.showMessageDialog(null, "Install Network Manager first.");
		}

		splashScreen.setProgressBarValue(40, MessageUtils.lookupMessage("splash.status.managers"));
		// initialize data model
		dataManager = new HostModelManager(tiDataDir);
		QuickPollManager.getInstance();

		serviceManager = new ServiceManager();

		// initialize property manager...
		propManager = new PropertyManager(tiDataDir);
		// initialize selection managers
		appSelectionManager = SelectionManager.getAppSelectionManager();
		activitySelectionManager = SelectionManager.getActivitySelectionManager();
		studentStatusManager = new ParticipantStatusManager();
		// initialize the gui
		guiRunner = new MainGuiRunner();
		// start session logging
		SessionLogger.start();
	}

	/**
	 * Creates the logs directory.
	 *
	 * @return The logs directory
	 */
	private static File createLogDirectory() {
		// Shares the data directory check, so a missing or unwritable data directory exits the
		// process before logging exists.
		File parentDir = Application.checkDataDirectory();
		File logDir = new File(parentDir, "logs");
		if (!logDir.exists()) {
			// The mkdir result is ignored; main checks existence afterwards and fails with
			// FileNotFoundException.
			logDir.mkdir();
		}
		return logDir;
	}

	/**
	 * Check that the data directory for the class was created and is writeable.
	 *
	 * @return The data directory for the class.
	 */
	public static File checkDataDirectory() {
		File dir = null;
		StringBuffer b = new StringBuffer();

		try {
			File baseDir = FileSystemView.getFileSystemView().getDefaultDirectory();

			// The nav.home property overrides the platform default documents directory as the
			// base.
			if (System.getProperty("nav.home") != null) {
				baseDir = new File(System.getProperty("nav.home"));
				log.info("Using non-standard nav.home directory: " + baseDir);
			}
			dir = new File(baseDir, "My TI-Navigator");

			if (!dir.exists() && !dir.mkdir()) {
				b.append("Could not create directory: " + dir.getAbsolutePath());
			}

		} catch (Exception e) {
			// Exception text is collected so the dialog shows why creation failed.
			b.append(e.getMessage());
		}

		if (dir == null || !dir.exists() || !dir.canWrite()) {
			b.insert(0, "Unable to create or write to TI-Navigator data directory:\n");
			JOptionPane.showOptionDialog(null,
					// parentComponent
					b.toString(), // the message
					"Launch Error", // the title of the dialog
					JOptionPane.OK_OPTION, // option type
					JOptionPane.ERROR_MESSAGE, // message type
					null, // icon (null means default)
					new Object[] { "OK" }, // buttons
					null); // default button
			System.exit(1);
		}

		return dir;

	}

	private File checkTmpDirectory() {
		// figure out which tmp folder we will use for file transfers
		String tmpSubDir = System.getProperty("java.io.tmpdir");
		// A temp path shorter than four characters is treated as a drive root and replaced by a
		// tmp folder in the data directory.
		if (tmpSubDir == null || tmpSubDir.length() < 4) {// not sure we like
			// putting the
			// stuff right in the
			// root
			tmpSubDir = tiDataDir.getAbsolutePath() + "\\tmp";
		}
		File tmpDir = new File(tmpSubDir);
		// (soft)check that the tmpDir exists... if it doesn't then try to
		// create it
		if (!tmpDir.exists()) {
			tmpDir.mkdir();
		}
		// Picks an unused "N2O-" name with eight random characters so concurrent instances do not
		// share a folder.
		do {
			tmpDir = new File(tmpDir, "N2O-" + RandomUtils.generateRandomString(8));
		} while (tmpDir.exists());
		tmpDir.mkdir();
		log.finer("created tmp folder:" + tmpDir + " to use as a temp directory");
		// deleteOnExit only removes an empty directory; shutdown() deletes the tree explicitly.
		tmpDir.deleteOnExit();
		return tmpDir;
	}

	/**
	 * Run this application.
	 *
	 * @throws Exception
	 *             if there is an error running the app
	 */
	private void run() throws Exception {
		log.finer("running...");
		// initialize data manager
		long dataLoadStartMillis = System.currentTimeMillis();
		splashScreen.setProgressBarValue(50, MessageUtils.lookupMessage("splash.status.roster"));
		// Data must be loaded before actions and properties, which are created right after.
		dataManager.loadAll();
		splashScreen.setProgressBarValue(80, MessageUtils.lookupMessage("splash.status.roster.done"));
		long dataLoadEndMillis = System.currentTimeMillis();
		if (log.isLoggable(Level.FINER)) {
			log.finer("it took " + (dataLoadEndMillis - dataLoadStartMillis) + "ms to load the data");
			log.finer("Note that this amount of time can be somewhat misleading because the load blocks and other threads take the processor during the load...");
		}
		actionManager = new ActionManager();
		propManager.loadAllProps();

		splashScreen.setProgressBarValue(90, MessageUtils.lookupMessage("splash.status.services"));
		serviceManager.run();

		splashScreen.setProgressBarValue(100,
				MessageUtils.formatMessage("splash.status.done", MessageUtils.lookupMessage("version")));
		log.finer("launching gui");

		// Blocks until the GUI is built on the event thread, so the splash stays up until then.
		SwingUtilities.invokeAndWait(guiRunner);
		splashScreen.dispose();
		// free memory left over from startup
		System.gc();
	}

	/**
	 * Initiate an application shutdown sequence. Note: this method calls
	 * System.exit().
	 */
	public synchronized void shutdown() {
		if (!guiRunner.shouldClose())
			return;
		if (!this.shutdown) {
			this.shutdown = true;
			log.finer("shutting down...");
			guiRunner.getAppFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try {
				// Each step has its own try so one failure does not skip the later saves; the
				// session is closed before services stop.
				if (ClassSession.getCurrent() != null) {
					guiRunner.setStatus(MessageUtils.lookupMessage("status.shutdown.session"));
					ClassSession.getCurrent().close();
				}
			} catch (Throwable t) {
				log.log(Level.SEVERE, "Couldn't end session!", t);
			}
			try {
				guiRunner.setStatus(MessageUtils.lookupMessage("status.shutdown.services"));
				this.serviceManager.shutdown();
			} catch (Throwable t) {
				log.log(Level.SEVERE, "Couldn't shutdown services cleanly", t);
			}
			try {
				guiRunner.setStatus(MessageUtils.lookupMessage("status.shutdown.props"));
				this.propManager.saveAppProperties();
			} catch (Throwable t) {
				log.log(Level.SEVERE, "Couldn't save application properties", t);
			}
			try {
				guiRunner.setStatus(MessageUtils.lookupMessage("status.shutdown.history"));
				this.dataManager.getClassQueueHistoryModel().saveClassHistory();
			} catch (Throwable t) {
				log.log(Level.SEVERE, "Couldn't save class history", t);
			}
			try {
				guiRunner.setStatus(MessageUtils.lookupMessage("status.shutdown.activities"));
				this.guiRunner.getActivities().saveSettings();
			} catch (Exception e) {
				log.log(Level.SEVERE, "can't save data", e);
			}
			try {
				guiRunner.setStatus(MessageUtils.lookupMessage("status.shutdown.roster"));
				this.dataManager.saveAll();
			} catch (Exception e) {
				log.log(Level.SEVERE, "can't save data", e);
			}
			try {
				// Temp files are removed before the network is shut down, the last step before
				// exit.
				log.finest("Cleanup:Deleting tmp files and directory:" + this.tiTmpDir.getAbsolutePath());
				guiRunner.setStatus(MessageUtils.lookupMessage("status.shutdown.fileCleanup"));
				FileUtils.deleteDirTree(this.tiTmpDir);
			} catch (Exception ioe) {
				log.log(Level.SEVERE, "can't delete tmp files", ioe);
			}
			try {
				guiRunner.setStatus(MessageUtils.lookupMessage("status.shutdown.network"));
				NavstackSocket.shutdown();
			} catch (Exception e) {
				log.log(Level.SEVERE, "can't shutdown network", e);
			}

			guiRunner.setStatus(MessageUtils.lookupMessage("status.shutdown"));
			// When System.exit is refused by a security manager, only the frame is disposed and
			// the process keeps running.
			try {
				log.info("Exiting...");
				// if this is a real app then exit with 0 (success)
				System.exit(0);
			} catch (SecurityException se) {
				// otherwise this is the plug in so we just want to close this
				// frame
				guiRunner.getAppFrame().dispose();
			}
		}
	}

	/**
	 * Get the data directory for this instance of the application.
	 *
	 * @return The {@link File} that denotes the directory where the data
	 *         resides.
	 */
	public File getDataDirectory() {
		return this.tiDataDir;
	}

	public File getTmpDir() {
		return this.tiTmpDir;
	}

	/**
	 * Get GUI.
	 *
	 * @return MainGuiRunner object
	 */
	public MainGuiRunner getGui() {
		return this.guiRunner;
	}

	/**
	 * Get service management system.
	 *
	 * @return ServiceManager object
	 */
	public ServiceManager getServiceManager() {
		return serviceManager;
	}

	/**
	 * Get data management system.
	 *
	 * @return HostModelManager object
	 */
	public HostModelManager getHostModelManager() {
		return this.dataManager;
	}

	public SelectionManager getActiveSelectionManger() {
		// Returns null when neither the main frame nor the activities frame is the active window.
		Window active = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		SelectionManager manager = null;
		if (active == getGui().getAppFrame()) {
			manager = getAppSelectionManager();
		} else if (active == Activities.getFrame()) {
			manager = getActivitySelectionManager();
		}
		return manager;
	}

	public SelectionManager getAppSelectionManager() {
		return this.appSelectionManager;
	}

	public SelectionManager getActivitySelectionManager() {
		return this.activitySelectionManager;
	}

	/**
	 * Get property manager. Property manager takes care of reading properties
	 * from disc to memory and from memory to disc.
	 *
	 * @return PropertyManager object
	 */
	public PropertyManager getPropertyManager() {
		return this.propManager;
	}

	/**
	 * Get the application actions manager to grab bound actions to menus.
	 *
	 * @return ActionManager object
	 */
	public ActionManager getActionManager() {
		return this.actionManager;
	}

	public QueueManager getQueueManager() {
		return this.queueManager;
	}

	public void setQueueManager(QueueManager queueManager) {
		this.queueManager = queueManager;
	}

	public ParticipantStatusManager getParticipantStatusManager() {
		return this.studentStatusManager;
	}

	public static DBUSDeviceHandler getDeviceHandler() {
		return TiCalc.getDeviceHandler(getDeviceCode());
	}

	/**
	 * Falls back to UNIT_83PLUS whenever no class period or device code can be read, including on
	 * null.
	 */
	public static DBUSDeviceCode getDeviceCode() {
		try {
			return SelectionManager.getAppSelectionManager().getSelectedClassPeriod().getDeviceCode();
		} catch (Exception e) {
			return DBUSDeviceCode.UNIT_83PLUS;
		}
	}

}
