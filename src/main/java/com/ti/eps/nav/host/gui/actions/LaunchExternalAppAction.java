package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.gui.AddInManager;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.util.AppLauncher;
import com.ti.eps.nav.host.util.PlatformManagement;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * This action launches an external application given a Properties object
 * containing the needed information
 *
 * Property keys /values
 * Application.name  -  String
 * Application.path  -  String
 * Application.cmdlineArgs - String   comma separated list (no spaces)
 * Application.classpath - String
 * Application.icon, .icon.16, .icon.24 - String
 * Application.tooltip - String
 * Application.shortcut - String
 * Application.mnemonic - String  one character only
 * Application.accelerator -  KeyStroke.getKeyStroke(...)
 * Application.addToMenu - true/false
 * Application.addToToolbar - true/false
 * Application.category - String
 * Application.ArgX - the Xth argument (Nav 3.2)
 * Application.author - String (author)
 *
 * Special prefixes:
 * java: -- means the application is a class file
 * Paths ending in .exe are launched directly, any other path as a script.
 *
 * Example:  "java:com.ti.eps.nav.ClassName"
 */
public class LaunchExternalAppAction extends BaseAbstractAction {

    // action value key flagging whether the application is installed
    public static final String APPLICATION_INSTALLED = "ApplicationInstalled";
    private static final String JAVA_PATH_PREFIX = "java:";

    // appl properties
    public static final String CMDLINE_DELIM = ",";
    public static final String APP_NAME = "Application.name";
    public static final String APP_PATH = "Application.path";
    public static final String APP_WORKDIR = "Application.workdir";
    public static final String APP_CLASSPATH = "Application.classpath";
    public static final String APP_ICON = "Application.icon";
    public static final String APP_ICON_16 = "Application.icon.16";
    public static final String APP_ICON_24 = "Application.icon.24";
    public static final String APP_TOOLTIP = "Application.tooltip";
    public static final String APP_SHORTCUT = "Application.shortcut";
    public static final String APP_MNEMONIC = "Application.mnemonic";
    public static final String APP_ACCELERATOR = "Application.accelerator";
    public static final String APP_ADD_TO_MENU = "Application.addToMenu";
    public static final String APP_ADD_TO_TOOLBAR = "Application.addToToolbar";
    public static final String APP_CATEGORY = "Application.category";
    public static final String APP_CMDLINE_ARGS = "Application.cmdlineArgs";
    public static final String APP_CMDLINE_ARGS_NAV3_2 = "Application.Arg";
    public static final String APP_AUTHOR = "Application.author";

    private static final Logger log = Logger.getLogger("LaunchExternalAppAction");

    public static final String AUTHOR = "Texas Instruments Incorporated";

    // configuration properties of this app
    private final Properties props;

    // other data from the properties
    private String path, workdir, classpath;
    private String[] cmdArgs = null;

    /**
     * Constructor
     * The enabled state is determined by whether the application launch command
     * is valid or not
     *
     * @param props - Properties object that describes the app.
     */
    public LaunchExternalAppAction(final Properties props) {
        // A missing name falls back to "ExtTool".
        super(props.getProperty(APP_NAME, "ExtTool"));
        this.props = props;
        loadProps(props);

        // if the app is unknown, just disable but leave the icon in there
        setEnabled(AppLauncher.isInstalled(path));
    }

    /**
     * scans the Properties object and loads the appropriate key/value pairs
     *
     * @param props the Properties object for this app launch tool
     */
    private void loadProps(final Properties props) {

        // app name
        final String appName = props.getProperty(APP_NAME, "ExtTool");
        putValue(NAME, appName);
        putValue(SHORT_DESCRIPTION, props.getProperty(APP_TOOLTIP, "Launch " + appName));

        // app data
        workdir = props.getProperty(APP_WORKDIR);
        putValue(APP_WORKDIR, workdir);
        classpath = props.getProperty(APP_CLASSPATH);
        putValue(APP_CLASSPATH, classpath);
        // Must run after the props are stored, since fixAppPath reads this.props.
        path = this.fixAppPath();
        putValue(APP_PATH, path);
        putValue(APPLICATION_INSTALLED, new Boolean(AppLauncher.isInstalled(path)));

        // app icons
        String iconPath = props.getProperty(APP_ICON);
        // Icon paths shorter than five characters, too short for a name like "a.png", use the
        // generic icon at every size.
        if (iconPath == null || iconPath.length() < 5) {
            putValue("LargeIcon", GuiUtils.createImageIcon("generic64.png", 64));
            putValue("MediumIcon", GuiUtils.createImageIcon("generic64.png", 24));
            putValue(SMALL_ICON, GuiUtils.createImageIcon("generic64.png", 16));
        }
        else {
            putValue("LargeIcon", LaunchExternalAppAction.createImageIcon(iconPath, 64));
            // The 24 and 16 pixel icons fall back to the main icon path when their own keys are
            // absent.
            putValue("MediumIcon", LaunchExternalAppAction.createImageIcon(props.getProperty(APP_ICON_24, iconPath), 24));
            putValue(SMALL_ICON, LaunchExternalAppAction.createImageIcon(props.getProperty(APP_ICON_16, iconPath), 16));
        }

        // app args
        cmdArgs = getArgs(props.getProperty(APP_CMDLINE_ARGS));
        if (cmdArgs != null) {
            putValue(APP_CMDLINE_ARGS, cmdArgs);
        }
        else {
            cmdArgs = getArgs_NAV3_2();
            putValue(APP_CMDLINE_ARGS, cmdArgs);
        }

        // misc keys
        String str = props.getProperty(APP_MNEMONIC);
        // A mnemonic counts only when it is exactly one character; otherwise no mnemonic is set.
        if ((str != null) && (str.length() == 1)) {
            char mn = str.charAt(0);
            putValue(MNEMONIC_KEY, new Integer(mn));
        }

        // accelerator key
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(props.getProperty(APP_ACCELERATOR)));

        // menubar and toolbar flags
        Boolean bAddMenu = new Boolean(props.getProperty(APP_ADD_TO_MENU));
        putValue(APP_ADD_TO_MENU, bAddMenu);

        // toolbar
        String author = props.getProperty(APP_AUTHOR);
        putValue(APP_AUTHOR, author);
        Boolean bAddToolbar = null;
        // Only apps whose author matches AUTHOR, ignoring case, may be added to the toolbar; all
        // others are forced to false.
        if (AUTHOR.equalsIgnoreCase(author)) bAddToolbar = new Boolean(props.getProperty(APP_ADD_TO_TOOLBAR));
        else bAddToolbar = new Boolean(false);
        putValue(APP_ADD_TO_TOOLBAR, bAddToolbar);
    }

    // create the image icon from file and resize to "size", a square pixel size
    public static final ImageIcon createImageIcon(String path, int size) {
        if (size <= 0) throw new IllegalArgumentException("size must be > 0");

        // Icon paths are resolved against the external tools directory. A missing file, or a
        // directory, yields the "noicon" image at the requested size.
        final File iconFile = new File(AddInManager.EXT_TOOLS_DIRECTORY, path);

        if (!iconFile.exists() || !iconFile.isFile()) {
            return GuiUtils.createImageIcon("noicon.gif", size);
        }

        // load and resize the image
        final Image image = loadImage(iconFile.getAbsolutePath()).getScaledInstance(size, size, Image.SCALE_SMOOTH);
        return new ImageIcon(image, path);
    }

    // uses AWT to load image from path
    private static final Image loadImage(String path) {
        return Toolkit.getDefaultToolkit().getImage(path);
    }

    /**
     * getArgs - utility to get an array of arguments from the passed property key
     *
     * @param cmdLine - command line args
     */
    private String[] getArgs(String cmdLine) {
        String[] args = null;
        String token = null;
        ArrayList tokens;

        if (cmdLine == null || cmdLine.length() < 1) return null;

        // enumerate multiple tokens
        tokens = new ArrayList();
        // Empty tokens are dropped, so "a,,b" yields ["a","b"]. Spaces are kept as part of the
        // tokens.
        StringTokenizer tok = new StringTokenizer(cmdLine, CMDLINE_DELIM);
        while (tok.hasMoreTokens()) {
            token = tok.nextToken();
            tokens.add(token);
        }

        // prepare output array
        args = new String[tokens.size()];
        args = (String[]) tokens.toArray(args);

        return args;
    }

    /**
     * get args in NAV 3.2
     */
    private String[] getArgs_NAV3_2() {
        ArrayList vals = new ArrayList();
        String arg = null;
        int i = 1;

        do {
            // Reads Arg1, Arg2 ... until the first gap, so if Arg1, Arg2 and Arg4 are present only
            // the first two are used.
            arg = props.getProperty(APP_CMDLINE_ARGS_NAV3_2 + Integer.toString(i++));
            if (arg != null) vals.add(arg);
        }
        while (arg != null);

        // no found
        if (i == 2) return null;

        String[] args = new String[vals.size()];
        args = (String[]) vals.toArray(args);
        return args;
    }

    /*----------------------------------------------------------------------------
    *  actionPerformed method
    *
    * Launches the external application, depending on the app type
    *
    * @param event the event that characterizes the action
    ----------------------------------------------------------------------------*/
    public void actionPerformed(ActionEvent event) {
        // Disabled so that repeated clicks do not launch twice; AppLauncher receives this action
        // and presumably re-enables it.
        setEnabled(false);

        // Quotes are replaced by spaces and the ends trimmed before the prefix and extension
        // checks.
        String cmdLine = path.replace('"', ' ').trim();

        // process java command
        if (cmdLine.startsWith(JAVA_PATH_PREFIX)) {
            cmdLine = cmdLine.substring(JAVA_PATH_PREFIX.length());
            AppLauncher.launchJava(this, cmdLine, cmdArgs, classpath, workdir);
        }

        // process all other processes
        else {
            // The ".exe" test ignores case; any other extension is run as a script.
            if (cmdLine.toLowerCase().endsWith(".exe")) AppLauncher.launch(this, cmdLine, cmdArgs, workdir);
            else AppLauncher.launchScript(this, cmdLine, cmdArgs, workdir);
        }
    }

    /**
     * returns the application configuration properties
     */
    public Properties getProps() {
        return props;
    }

    public String fixAppPath() {
        String retVal = "";
        try {
            String aPath = this.props.getProperty("Application.path");
            String alteredPath = "";
            //Look for token in path - if match, alter path append as expected by app launch logic
            if (aPath.contains("TI Education")) {
                alteredPath = aPath.replace("TI Education", ",TI Education");

            }
            String[] batchOfTokens = alteredPath.split(",");
            String appNameString = batchOfTokens[batchOfTokens.length - 1];

            String fullPathLeadingChars = PlatformManagement.getProgramFilesDir();
            // Falls back to the raw path when no program files directory is known or the path
            // lacks the token. Any exception, including a missing Application.path, returns "".
            if (null != fullPathLeadingChars && !"".equals(fullPathLeadingChars) && aPath.contains("TI Education")) retVal = fullPathLeadingChars + "\\" + appNameString;
            else retVal = aPath;
        }
        catch (Exception ee) {
            log.info("Issue getting app path.");

        }

        return retVal;
    }
}
