package com.ti.eps.nav.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ti.eps.nav.host.gui.actions.ActionManager;

import java.awt.Window;
import java.io.File;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the program through Application.main in a child JVM (Exit ends the process with
 * System.exit), on a temporary data folder (nav.home).
 */
public class ApplicationTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void startShowsMainWindowAndExitSaves() throws Exception {
        File home = tmp.newFolder();
        Run run = start(home, "exit", "-nonet");
        // Passing the output as the message shows what the child printed if the check fails.
        assertEquals(run.out, 0, run.status);
        assertTrue(run.out, run.out.contains("menus: File Edit View Class Tools Help"));
        assertTrue(run.out, run.out.contains("exit in: File"));
        File data = new File(home, "My TI-Navigator");
        assertTrue(new File(data, "roster.xml").isFile());
        assertTrue(new File(data, "appProperties.txt").isFile());
        assertTrue(new File(data, "logs").isDirectory());
    }

    @Test
    public void dataFolderThatCannotBeMadeIsReportedAndEndsWithStatus1() throws Exception {
        // A plain file as nav.home, so the data folder beneath it cannot be created.
        File home = tmp.newFile();
        // Checked before the data folder: the arguments (a locale outside the US becomes country AA)
        Run run = start(home, "dialog", "-lc", "fr", "-cc", "CA", "-vc", "X", "-NOLOG", "-nonet");
        assertEquals(run.out, 1, run.status);
        assertTrue(run.out, run.out.contains("locale: fr_AA network optional: true nolog: true"));
        assertTrue(run.out, run.out.contains("dialog: Launch Error"));
        assertTrue(run.out, run.out.contains("Could not create directory: "
                + new File(home, "My TI-Navigator").getAbsolutePath()));
    }

    private static class Run {
        int status;
        String out;
    }

    /**
     * Builds the child's command: the same java binary and JVM arguments, nav.home, and the test
     * classpath. This class is the main class, followed by the mode and the program's arguments.
     */
    private Run start(File home, String... args) throws Exception {
        List<String> cmd = new ArrayList<String>();
        cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        cmd.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        cmd.add("-Dnav.home=" + home.getAbsolutePath());
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(ApplicationTest.class.getName());
        cmd.addAll(Arrays.asList(args));
        File out = tmp.newFile();
        // Output and errors are merged into one file, so nothing waits on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(out).start();
        Run run = new Run();
        // This limit is longer than the child's own 80 s loop. A child still alive after it is
        // killed, and waitFor then returns its status.
        if (!p.waitFor(100, TimeUnit.SECONDS)) {
            p.destroyForcibly();
        }
        run.status = p.waitFor();
        run.out = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        // Output written after the program's logging took over lands in this log, so it is
        // appended.
        File log = new File(home, "My TI-Navigator/logs/0-navigator.log");
        if (log.isFile()) {
            run.out += new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        }
        return run;
    }

    /**
     * The child: runs Application.main with the arguments after the mode, then either finds the
     * main window and clicks its Exit menu item ("exit") or answers the error dialog ("dialog").
     * What it sees goes to stderr as it was before the program's logging took it over.
     */
    public static void main(String[] args) throws Exception {
        // Kept before Application.main can replace System.err.
        err = System.err;
        final String mode = args[0];
        final String[] appArgs = Arrays.copyOfRange(args, 1, args.length);
        // main runs on its own thread so this one can keep polling the event thread.
        new Thread(() -> Application.main(appArgs)).start();
        long end = System.currentTimeMillis() + 80000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(200);
            final boolean[] done = new boolean[1];
            // Checks the screen on the event thread every 200 ms.
            SwingUtilities.invokeAndWait(() -> done[0] = "exit".equals(mode) ? clickExit() : answerDialog());
            if (done[0]) {
                // Waits for the program to end the process itself, which sets the status the test
                // checks.
                Thread.sleep(30000);
            }
        }
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
                err.println("still open: " + ((JDialog) w).getTitle());
            }
        }
        // 3 marks a child that never reached an end, distinct from the 0 and 1 the tests expect.
        System.exit(3);
    }

    private static PrintStream err;

    private static boolean clickExit() {
        Application app = Application.getInstance();
        if (app == null || app.getGui() == null || app.getGui().getAppFrame() == null
                || !app.getGui().getAppFrame().isShowing()) {
            return false;
        }
        JFrame frame = app.getGui().getAppFrame();
        JMenuBar bar = frame.getJMenuBar();
        StringBuilder names = new StringBuilder("menus:");
        AbstractButton exit = null;
        JMenu exitMenu = null;
        for (int i = 0; i < bar.getMenuCount(); i++) {
            JMenu menu = bar.getMenu(i);
            names.append(' ').append(menu.getText());
            for (int j = 0; j < menu.getItemCount(); j++) {
                // The Exit item is found by its action rather than its text, so the locale does
                // not matter.
                if (menu.getItem(j) != null && menu.getItem(j).getAction() != null && menu.getItem(j).getAction()
                        == app.getActionManager().getAction(ActionManager.EXIT_ACTION)) {
                    exit = menu.getItem(j);
                    exitMenu = menu;
                }
            }
        }
        err.println(names);
        err.println("exit in: " + exitMenu.getText());
        err.flush();
        exit.doClick();
        return true;
    }

    private static boolean answerDialog() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
                JDialog d = (JDialog) w;
                // Relies on the option pane being the dialog's first content component.
                JOptionPane pane = (JOptionPane) d.getContentPane().getComponent(0);
                err.println("dialog: " + d.getTitle() + "\n" + pane.getMessage());
                err.println("locale: " + Locale.getDefault() + " network optional: "
                        + System.getProperty("app.networkOptional") + " nolog: " + System.getProperty("nav.nolog"));
                err.flush();
                // Closing the dialog lets the launch go on to end the process with status 1.
                d.dispose();
                return true;
            }
        }
        return false;
    }
}
