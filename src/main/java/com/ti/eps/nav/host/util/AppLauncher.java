/*
 * Starts external tools in three ways: it evaluates a script file with a javax.script engine
 * chosen by the file extension, runs an executable as a separate process, or loads a TIPlugin
 * class from a classpath and runs it. Script and plugin runs happen on a new thread. When that
 * thread finishes, successfully or not, it re-enables the given Swing action on the event dispatch
 * thread. The launch method re-enables the action as soon as the process has started. isInstalled
 * reports whether a path names a java: plugin or an existing file.
 */
package com.ti.eps.nav.host.util;

import com.ti.education.sdk.TIPlugin;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.ErrorUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineFactory;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class AppLauncher {

    private static Logger LOGGER = Logger.getLogger("AppLauncher");

    /**
     * One manager is shared by every launch; it is created once when the class loads and is also
     * used by the static block below.
     */
    private static ScriptEngineManager scriptEngMgr = new ScriptEngineManager();

    static {
        // Logs each available engine once at class load, with its extensions joined by ", ". If a
        // factory lists no extensions, exts stays null and the log shows "null".
        List<ScriptEngineFactory> factories = scriptEngMgr.getEngineFactories();
        AppLauncher.LOGGER.info("Script engine supports:");
        for (ScriptEngineFactory factory : factories) {
            String exts = null;
            for (String ext : factory.getExtensions()) {
                if (exts == null) {
                    exts = ext;
                } else {
                    exts = exts + ", " + ext;
                }
            }
            AppLauncher.LOGGER.info("ScriptEngineFactory: " + factory.getEngineName() + " supports " +
                                    factory.getLanguageName() + " v" + factory.getLanguageVersion() +
                                    " with file extensions " + exts);
        }
    }

    public static boolean launchScript(final Action action, String path, String[] args, String workDir) {
        boolean result = false;
        // The extension is the text after the last dot, so "tools/run.js" gives "js". A path with
        // no dot has lastIndexOf -1, so the whole path is used as the extension.
        String ext = path.substring(path.lastIndexOf('.') + 1);

        // Null when no engine is registered for the extension; the method then logs a warning and
        // returns false.
        final ScriptEngine engine = scriptEngMgr.getEngineByExtension(ext);
        if (engine != null) {
            final ScriptContext scriptContext = engine.getContext();
            // The scripts see the arguments and working directory through these two engine-scope
            // attributes.
            scriptContext.setAttribute("nav.tool.args", args, ScriptContext.ENGINE_SCOPE);
            scriptContext.setAttribute("nav.tool.workDir", workDir, ScriptContext.ENGINE_SCOPE);

            try {
                // The reader is opened on the calling thread, so a missing file is reported here
                // and false is returned before any thread starts.
                final FileReader reader = new FileReader(path);
                Runnable runnable = new Runnable() {
                    public void run() {
                        try {
                            Object returnVal = engine.eval(reader, scriptContext);
                            AppLauncher.LOGGER.log(Level.INFO, "Script returned: " + returnVal);
                        } catch (ScriptException e) {
                            AppLauncher.LOGGER.log(Level.SEVERE, "Script error", e);
                            ErrorUtils.showError("applauncher.script.error", e);
                        }
                        // Runs after both success and ScriptException, so the action is always
                        // re-enabled when evaluation ends this way.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                action.setEnabled(true);
                            }
                        });
                    }
                };
                new Thread(runnable).start();
                // True means only that the script thread was started, not that the script
                // succeeded.
                result = true;
            } catch (FileNotFoundException e) {
                AppLauncher.LOGGER.log(Level.SEVERE, "Unable to find script file: '" + path + "'");
            }
        } else {
            AppLauncher.LOGGER.warning("Could not find script engine to run '" + path + "'");
        }
        return result;
    }

    public static Process launch(Action action, String path, String[] args, String workDir) {
        Process proc = null;
        // A null or nonexistent path shows an error dialog and returns null, and the action is
        // left as it was.
        if (path == null || !new File(path).exists()) {
            final JFrame appFrame = Application.getInstance().getGui().getAppFrame();
            // A blank path gets the generic message; any other missing path is named in the
            // dialog.
            if (path == null || path.trim().length() == 0) {
                JOptionPane.showMessageDialog(appFrame, "There was no launch application found.",
                                                        "Application Not Found", JOptionPane.ERROR_MESSAGE);
            } else {
                JOptionPane.showMessageDialog(appFrame, "The application:\n" + path + "\n" +
                                                        "was not found to launch. Please reinstall the application " +
                                                        "to launch it.", "Application Not Found",
                                                        JOptionPane.ERROR_MESSAGE);
            }
            return null;
        }
        // Setup the command line
        // makes sure to add args, easy to see command line to get to app
        String[] cmdArgs = new String[(args == null ? 0 : args.length) + 1];
        // The executable comes first, followed by the arguments. For example, "/opt/app" with
        // {"-a","b"} gives {"/opt/app","-a","b"}, and null args give just {"/opt/app"}.
        cmdArgs[0] = path;
        if (args != null) {
            System.arraycopy(args, 0, cmdArgs, 1, args.length);
        }


        Runtime runtime = Runtime.getRuntime();
        LOGGER.finest("Launching external app:" + cmdArgs[0]);
        LOGGER.finest("call: runtime.exec(cmdArgs), cmdArgs=" + Arrays.asList(cmdArgs));

        try {
            if (workDir != null) {
                // strip quotation marks from the work dir
                workDir = workDir.replace('"', ' ');
                workDir = workDir.trim();
                LOGGER.finest("External app work dir:" + workDir);
                // A null environment array makes the child inherit this process's environment.
                proc = runtime.exec(cmdArgs, null, new File(workDir));
            } else {
                proc = runtime.exec(cmdArgs);
            }


            // any error message?
            StreamGobbler errorGobbler = new
                    StreamGobbler(proc.getErrorStream(), "ERROR");

            // any output?
            StreamGobbler outputGobbler = new
                    StreamGobbler(proc.getInputStream(), "OUTPUT");

            // kick them off
            errorGobbler.start();
            outputGobbler.start();

            // Toggle the view state now, Job just started up.
            action.setEnabled(true);
        } catch (IOException e) {
            // If exec fails, proc stays null, null is returned, and the action is not re-enabled
            // here.
            e.printStackTrace();
        }

        return proc;
    }

    /**
     * Quick check if application is installed. This method will return
     * <code>true</code> if the application is a java plugin.
     *
     * @param path the path to the application
     * @return true if the application is a java plugin or its file exists
     */
    public static boolean isInstalled(String path) {
        // The check trims the path and ignores case, so " Java:com.x.Main" returns true without
        // any file check. A null path throws NullPointerException.
        if (path.trim().toLowerCase().startsWith("java:")) {
            //java is always assumed to be installed
            return true;
        }
        // strip quotation marks from the path
        path = path.replace('"', ' ');
        // Quotes are removed the same way as the work directory in launch before the file is
        // tested.
        path = path.trim();

        return new File(path).exists();
    }

    /**
     * Prepares to run an installed external application
     *
     * @param action The launch action element
     * @param className The base class of the external app
     * @param cmdArgs The array of command line arguments
     * @param classpathString The classpath of the external app
     * @param userDir The app/tool 'current directory', eg which dir should
     *                the app consider the 'current' dir.
     */
    public static void launchJava(final Action action, final String className, final String[] cmdArgs,
                                  final String classpathString, String userDir) {
        LOGGER.info("Preparing to launch java:" + className);

        final List<URL> pathURLs = new ArrayList<URL>();
        // Entries are separated by ';'. A relative entry is resolved against userDir, so
        // "lib/a.jar" with userDir "/tools/x" becomes /tools/x/lib/a.jar.
        String[] strURLs = classpathString.split(";");
        for (String ref : strURLs) {
            File f = new File(ref);
            // if the entry is not an absolute path, prepend
            // the current package directory path
            if (!f.isAbsolute()) {
                f = new File(userDir, ref);
            }
            try {
                URL url = f.toURI().toURL();
                pathURLs.add(url);
                LOGGER.info("classpath + " + url.toString());
            } catch (MalformedURLException e) {
                // A bad entry is reported and skipped; the remaining entries still form the
                // classpath.
                LOGGER.severe("Unable to create URI/URL for " + ref);
                ErrorUtils.showError("applauncher.java.error", e);
            }
        }
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    // This constructor's parent is the system class loader, so TIPlugin resolves
                    // to the host's copy and the cast below can succeed.
                    URLClassLoader loader = new URLClassLoader(pathURLs.toArray(new URL[pathURLs.size()]));
                    // The class needs a public no-argument constructor and must implement
                    // TIPlugin. Any failure, including ClassCastException, lands in the Throwable
                    // catch.
                    TIPlugin plugin = (TIPlugin) loader.loadClass(className).newInstance();
                    LOGGER.info("Launching external app " + className + "(" + cmdArgs + ")");
                    // run blocks this worker thread, so the action is re-enabled only after the
                    // plugin returns or throws.
                    plugin.run(cmdArgs);
                } catch (final Throwable t) {
                    LOGGER.log(Level.SEVERE, "Unable to launch java plugin", t);
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            ErrorUtils.showError("applauncher.java.error", t);
                        }
                    });
                }
                // Reached after both success and failure.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        LOGGER.info("Re-Enabling external tool " + className);
                        action.setEnabled(true);
                    }
                });
            }
        };

        new Thread(runnable).start();
    }
}
