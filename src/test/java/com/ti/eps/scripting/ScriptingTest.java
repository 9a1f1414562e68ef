package com.ti.eps.scripting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ti.education.sdk.TIFactory;
import com.ti.education.sdk.TIPlugin;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.ClassPeriodName;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.util.AppLauncher;
import com.ti.eps.scripting.engines.packages.ScriptPackageRunner;
import com.ti.eps.scripting.engines.python.PythonRunner;
import com.ti.eps.scripting.uiEngine.Thinlet;

import gnu.cajo.invoke.Remote;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.python.core.PyException;

/**
 * Scripting and plug-ins. The host runs in a child JVM on a temporary data folder (nav.home);
 * this JVM is the second, remote one. Runs under Xvfb.
 */
public class ScriptingTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void hostRunsScriptsRemoteCallsAndPlugins() throws Exception {
        File home = tmp.newFolder();
        File log = tmp.newFile();
        List<String> cmd = new ArrayList<String>();
        cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        // The child inherits this JVM's options.
        cmd.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        cmd.add("-Dnav.home=" + home.getAbsolutePath());
        // Makes the remote references the host exports point at loopback, the address looked up
        // below.
        cmd.add("-Djava.rmi.server.hostname=127.0.0.1");
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        // The child runs main below, with the data folder as args[0].
        cmd.add(ScriptingTest.class.getName());
        cmd.add(home.getAbsolutePath());
        // The host's console output goes to the log; its reports go to child.txt in home.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
        try {
            String out = "";
            long end = System.currentTimeMillis() + 120000;
            // Polls until "ready", the child's death or 120 s. The asserts then print whatever was
            // reported, including a stack trace if the child failed.
            while (!out.contains("ready") && p.isAlive() && System.currentTimeMillis() < end) {
                Thread.sleep(300);
                File child = new File(home, "child.txt");
                out = child.exists() ? new String(Files.readAllBytes(child.toPath()), StandardCharsets.UTF_8) : "";
            }
            assertTrue(out, out.contains("roster: Ada"));
            assertTrue(out, out.contains("plugin: 14"));

            File script = new File(home, "remote.py");
            File result = new File(home, "remote.txt");
            // The r'' string keeps the backslashes in Windows paths literal.
            Files.write(script.toPath(), ("with open(r'" + result + "', 'w') as f:\n    f.write("
                    + "navigator.getRoster().getClassPeriods().get(0).getStudents().get(0).getFirstName())\n")
                    .getBytes(StandardCharsets.UTF_8));
            // The host is expected to serve its PythonRunner under this name on port 1198.
            Object runner = Remote.getItem("//127.0.0.1:1198/PythonRunner");
            // The script runs in the host JVM, so navigator there sees the roster with Ada that
            // the child added.
            Remote.invoke(runner, "executeFile", script);
            assertEquals("Ada", new String(Files.readAllBytes(result.toPath()), StandardCharsets.UTF_8));
        } finally {
            // The child would otherwise sleep 120 s. waitFor lets the temporary folder be deleted
            // afterwards.
            p.destroyForcibly().waitFor();
        }
    }

    /** The host child: starts the program, then runs a roster script and a plug-in in it. */
    public static void main(String[] args) throws Exception {
        // Any failure is written to child.txt. Exit code 2 ends the parent's poll through
        // p.isAlive().
        try {
            host(args[0]);
        } catch (Throwable t) {
            java.io.StringWriter w = new java.io.StringWriter();
            t.printStackTrace(new java.io.PrintWriter(w));
            report(args[0], w.toString());
            System.exit(2);
        }
    }

    private static void host(String home) throws Throwable {
        // Application.main runs on its own thread so this one can wait for the main window.
        new Thread(() -> Application.main(new String[] {"-nonet"})).start();
        long end = System.currentTimeMillis() + 90000;
        // Gives up after 90 s with exit code 3.
        while (TIFactory.getApplication() == null || Application.getInstance().getGui() == null
                || Application.getInstance().getGui().getAppFrame() == null
                || !Application.getInstance().getGui().getAppFrame().isShowing()) {
            if (System.currentTimeMillis() > end) {
                report(home, "no main window");
                System.exit(3);
            }
            Thread.sleep(200);
        }
        com.ti.eps.nav.host.model.roster.Roster roster = Application.getInstance().getHostModelManager().getRoster();
        // The period must be in the roster before the script runs, since the script reads get(0).
        ClassPeriod period = new ClassPeriod(new ClassPeriodName("Period 1"), 0);
        roster.add(period);
        new PythonRunner().execute("from com.ti.eps.scripting.navigator.roster import Student\n"
                + "navigator.getRoster().getClassPeriods().get(0).getStudents()"
                + ".add(Student('Ada', 'Lovelace', 'ada', 'ada1', 'secret1', '1'))\n");
        // Reading through the Java period object shows that the script changed this same roster.
        report(home, "roster: " + ((Person) period.getStudents().get(0)).getFirstName());

        File answer = new File(home, "plugin.txt");
        AbstractAction action = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
            }
        };
        // The loop below takes the action becoming enabled as the sign that the plug-in has ended.
        // After 30 s it reads plugin.txt anyway.
        action.setEnabled(false);
        // The plug-in's class path is the folder or jar that this test class was loaded from.
        AppLauncher.launchJava(action, CasPlugin.class.getName(), new String[] {answer.getPath()},
                new File(CasPlugin.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath(),
                home);
        end = System.currentTimeMillis() + 30000;
        while (!action.isEnabled() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        // 2+3*4 gives "14", which the parent checks.
        report(home, "plugin: " + new String(Files.readAllBytes(answer.toPath()), StandardCharsets.UTF_8));
        report(home, "ready");
        // Keeps the host alive for the parent's remote call; the parent kills it sooner.
        Thread.sleep(120000);
        System.exit(0);
    }

    /** The host's output goes to its log; what the child sees goes to child.txt. */
    private static void report(String home, String line) throws java.io.IOException {
        // APPEND keeps every line, since the parent reads the whole file.
        Files.write(new File(home, "child.txt").toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
                java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
    }

    /** A plug-in as AppLauncher loads them: evaluates 2+3*4 on the host's CAS. */
    public static class CasPlugin implements TIPlugin {
        public void run(String[] args) {
            try {
                String value = TIFactory.getApplication().getMathEngine("TIICAS").eval("2+3*4");
                Files.write(new File(args[0]).toPath(), value.getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                // run cannot throw checked exceptions.
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    public void scriptPackageRunsItsScriptAndShowsItsWindow() throws Throwable {
        File marker = tmp.newFile();
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(zip)) {
            zos.putNextEntry(new ZipEntry("hello.py"));
            zos.write(("with open(r'" + marker + "', 'w') as f:\n    f.write('ran')\n").getBytes(StandardCharsets.UTF_8));
            zos.putNextEntry(new ZipEntry("hello.nml"));
            zos.write(("<panel columns='2'><label text='Name'/><textfield name='who'/>"
                    + "<button text='Go'/></panel>").getBytes(StandardCharsets.UTF_8));
        }
        // The assertion right after expects the script to have run before execute returns.
        new ScriptPackageRunner().execute(new ByteArrayInputStream(zip.toByteArray()));
        assertEquals("ran", new String(Files.readAllBytes(marker.toPath()), StandardCharsets.UTF_8));
        JFrame window = null;
        // The window's title is the name of the .nml entry.
        for (Frame f : Frame.getFrames()) {
            if ("hello.nml".equals(f.getTitle()) && f.isShowing()) {
                window = (JFrame) f;
            }
        }
        assertNotNull(window);
        // The content pane's first component is a Thinlet whose first child holds the laid-out
        // panel.
        JPanel panel = (JPanel) ((Thinlet) window.getContentPane().getComponent(0)).getComponent(0);
        assertEquals("Name", ((JLabel) panel.getComponent(0)).getText());
        assertEquals("who", panel.getComponent(1).getName());
        assertEquals("Go", ((JButton) panel.getComponent(2)).getText());
        window.dispose();
    }

    @Test
    public void pythonErrorsAreReported() throws Throwable {
        PythonRunner runner = new PythonRunner();
        try {
            runner.execute("1/0");
            fail();
        } catch (PyException e) {
            assertTrue(e.toString(), e.toString().contains("ZeroDivisionError"));
        }
        // A script function run as a toolbar button logs its error instead of throwing it
        final List<LogRecord> records = new ArrayList<LogRecord>();
        // The name must be that of the class that logs the button's error.
        Logger logger = Logger.getLogger("com.ti.eps.scripting.navigator.activitySpace.CustomComponent");
        Handler handler = new Handler() {
            public void publish(LogRecord r) {
                records.add(r);
            }

            public void flush() {
            }

            public void close() {
            }
        };
        logger.addHandler(handler);
        try {
            runner.execute("from com.ti.eps.scripting.engines.python import PythonRunner\n"
                    + "def f():\n    return undefined_name\n"
                    + "button = PythonRunner()\nbutton.setFunction(f)\nbutton.execute()\n");
        } finally {
            // Removed in finally so that later logging does not add to records.
            logger.removeHandler(handler);
        }
        assertEquals(1, records.size());
        assertEquals(Level.SEVERE, records.get(0).getLevel());
        assertTrue(String.valueOf(records.get(0).getThrown()),
                records.get(0).getThrown().toString().contains("NameError"));
    }
}
