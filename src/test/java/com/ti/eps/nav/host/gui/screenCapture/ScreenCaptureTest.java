/*
 * Drives the class screen capture window end to end against three simulated calculators that talk
 * UDP on loopback in navstack framing. Each UDP port is BASE + node × 256 + the low byte of a
 * navstack port, and each packet starts with a 16-bit node and a 16-bit navstack port. The single
 * test installs the application and its services, subscribes the calculators, starts reply threads
 * on ann's screen port and cyn's raw port, then opens the window on the event thread. It then
 * checks the painted and saved pixels against SCREEN, the Replace question, cyn's DBUS capture and
 * bob's failed state. The helpers walk component trees to find toolbar buttons, file choosers and
 * option dialogs, and until() gives every wait a bound.
 */
package com.ti.eps.nav.host.gui.screenCapture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.learningsoft.navstack.NavstackAddress;
import com.learningsoft.navstack.NavstackSocket;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.ServiceManager;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.gui.actions.ScreenCaptureAction;
import com.ti.eps.nav.host.gui.roster.RosterActionsTest;
import com.ti.eps.nav.host.gui.selection.PersonSelection;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.gui.utilities.CustomFileFilter;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.ClassPeriodName;
import com.ti.eps.nav.host.model.roster.PersonName;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.UserInfo;
import com.ti.eps.nav.host.service.MessageService;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.DeviceID;
import com.ti.eps.nav.host.session.StudentSession;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.Test;

/**
 * The class screen capture window for three logged-in TI-83 Plus calculators played over the hub
 * stand-in: ann (node 13) answers the screen request with a screen the test made, bob (node 14)
 * never answers, cyn (node 15) answers only the DBUS request that follows an unanswered one. Runs
 * under Xvfb.
 */
public class ScreenCaptureTest {
    /**
     * UDP base for this test's navstack traffic, set as navstack.basePort before NavstackSocket
     * starts; every socket here sits at BASE + node × 256 + port byte, so ann's message port is
     * 28416 + 3328 + 81 = 31825.
     */
    private static final int BASE = 28416;
    /**
     * Navstack node numbers of the calculators; each is also the first byte of that student's
     * device ID and the second header byte of every packet sent from it.
     */
    private static final int ANN = 13, BOB = 14, CYN = 15;
    /**
     * Low bytes of the message and screen navstack ports; packets pair them with the high byte
     * 0x40, so the message port reads 0x4051 in a header.
     */
    private static final int MSG_PORT = 0x51, SCREEN_PORT = 0x21;
    /**
     * Expected ARGB values; the alpha byte is FF because getRGB reports the pixels of an RGB image
     * as opaque.
     */
    private static final int DARK = 0xFF000000, LIGHT = 0xFFEFEFEF;

    /** 96x64, one bit a pixel, leftmost in the high bit: a diagonal pattern and a dark block. */
    private static final byte[] SCREEN = new byte[12 * 64];
    static {
        // Sets bit x % 8, counted from the high end, of byte y × 12 + x / 8, since 12 bytes hold a
        // 96-pixel row; for x = 3, y = 2, 3 + 4 = 7 is a multiple of 7, so byte 24 gets mask 0x10.
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 96; x++) {
                if ((x + 2 * y) % 7 == 0 || (x >= 40 && x < 56 && y >= 20 && y < 30)) {
                    SCREEN[y * 12 + x / 8] |= 0x80 >> (x % 8);
                }
            }
        }
    }

    /**
     * Shift binds tighter than &, so the mask is 0x80 >> (x % 8); x = 10 tests 0x20 in byte y × 12
     * + 1.
     */
    private static boolean dark(int x, int y) {
        return (SCREEN[y * 12 + x / 8] & 0x80 >> (x % 8)) != 0;
    }

    /** Answers each screen request (offset, most bytes) with the part of SCREEN asked for. */
    private static Thread answerScreenRequests(DatagramSocket calc) {
        // Loops until the socket is closed, which makes receive throw and ends the thread; each
        // datagram gets exactly one reply.
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    DatagramPacket in = new DatagramPacket(new byte[300], 300);
                    calc.receive(in);
                    byte[] d = in.getData();
                    // After the 4-byte header, bytes 4–7 hold a big-endian offset and byte count;
                    // the count is cut to what is left of SCREEN, so offset 512 asking for 300
                    // bytes gets 256.
                    int offset = (d[4] & 0xFF) << 8 | d[5] & 0xFF;
                    int count = Math.min((d[6] & 0xFF) << 8 | d[7] & 0xFF, SCREEN.length - offset);
                    byte[] out = new byte[8 + count];
                    // The reply header names node ANN and navstack port 0x40 with SCREEN_PORT,
                    // then echoes the offset and the trimmed count before the bytes.
                    out[1] = ANN;
                    out[2] = 0x40;
                    out[3] = SCREEN_PORT;
                    out[4] = (byte) (offset >> 8);
                    out[5] = (byte) offset;
                    out[6] = (byte) (count >> 8);
                    out[7] = (byte) count;
                    System.arraycopy(SCREEN, offset, out, 8, count);
                    // Replies to the sender's own UDP port, rebuilt from its node (bytes 0–1) and
                    // its port's low byte (byte 3) by the BASE + node × 256 + port rule.
                    int host = BASE + ((d[0] & 0xFF) << 8 | d[1] & 0xFF) * 256 + (d[3] & 0xFF);
                    calc.send(new DatagramPacket(out, out.length, InetAddress.getLoopbackAddress(), host));
                }
            } catch (Exception closed) {
                // the test is over
            }
        });
        // Daemon, so a thread still blocked in receive cannot keep the JVM alive after the test.
        t.setDaemon(true);
        t.start();
        return t;
    }

    /** Answers the DBUS screen request on the raw port with an ACK, then SCREEN and its sum. */
    private static void answerOverDbus(DatagramSocket raw) {
        // Takes a single request, sends one reply and ends.
        Thread t = new Thread(() -> {
            try {
                DatagramPacket in = new DatagramPacket(new byte[300], 300);
                raw.receive(in);
                byte[] d = in.getData();
                int host = BASE + ((d[0] & 0xFF) << 8 | d[1] & 0xFF) * 256 + (d[3] & 0xFF);
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                // Bytes 6–7 read low byte first give 3 × 256 = 768, the length of SCREEN.
                reply.write(new byte[] { (byte) 0x83, 0x56, 0, 0, (byte) 0x83, 0x15, 0, 3 }); // 768 bytes
                reply.write(SCREEN);
                // The sum adds the bytes as unsigned values; write(int) keeps only the low byte of
                // its argument, so the two writes send the sum's low 16 bits, low byte first.
                int sum = 0;
                for (byte b : SCREEN) {
                    sum += b & 0xFF;
                }
                reply.write(sum);
                reply.write(sum >> 8);
                byte[] all = reply.toByteArray();
                // 8 + 768 + 2 = 778 bytes go out as chunks of 200, 200, 200 and 178, each behind a
                // 4-byte header from node CYN, navstack port 0.
                for (int at = 0; at < all.length; at += 200) {
                    byte[] out = new byte[4 + Math.min(200, all.length - at)];
                    out[1] = CYN;
                    System.arraycopy(all, at, out, 4, out.length - 4);
                    raw.send(new DatagramPacket(out, out.length, InetAddress.getLoopbackAddress(), host));
                }
            } catch (Exception closed) {
                // the test is over
            }
        });
        t.setDaemon(true);
        t.start();
    }

    @Test
    public void screensAreShownSavedAndAMissingAnswerShowsAsFailed() throws Exception {
        // The base port property is set before NavstackSocket.initialize so the host side uses
        // this test's ports.
        RosterActionsTest.installApplication();
        System.setProperty("navstack.basePort", String.valueOf(BASE));
        NavstackSocket.initialize();
        // A TI-83 Plus period in the roster, and a class session holding one logged-in
        // StudentSession per calculator.
        ClassPeriod period = new ClassPeriod(new ClassPeriodName("Captures"), ClassPeriod.DEVICE_TYPE_83PLUS);
        Application app = Application.getInstance();
        app.getHostModelManager().getRoster().add(period);
        ClassSession session = new ClassSession(period);
        Student ann = student(period, session, "ann", ANN);
        Student bob = student(period, session, "bob", BOB);
        Student cyn = student(period, session, "cyn", CYN);
        // the program's background services, as Application starts them
        Constructor<ServiceManager> ctor = ServiceManager.class.getDeclaredConstructor();
        // The constructor is not accessible from here, so reflection builds the manager and puts
        // it in Application's serviceManager field before run() starts the services.
        ctor.setAccessible(true);
        ServiceManager services = ctor.newInstance();
        Field field = Application.class.getDeclaredField("serviceManager");
        field.setAccessible(true);
        field.set(app, services);
        services.run();
        // Each calculator gets a message socket; only ann gets a screen socket and only cyn a raw
        // socket (navstack port 0, UDP 28416 + 3840 = 32256), so bob can answer nothing.
        DatagramSocket annMsg = new DatagramSocket(BASE + ANN * 256 + MSG_PORT, InetAddress.getLoopbackAddress());
        DatagramSocket bobMsg = new DatagramSocket(BASE + BOB * 256 + MSG_PORT, InetAddress.getLoopbackAddress());
        DatagramSocket cynMsg = new DatagramSocket(BASE + CYN * 256 + MSG_PORT, InetAddress.getLoopbackAddress());
        DatagramSocket annScreen = new DatagramSocket(BASE + ANN * 256 + SCREEN_PORT, InetAddress.getLoopbackAddress());
        DatagramSocket cynRaw = new DatagramSocket(BASE + CYN * 256, InetAddress.getLoopbackAddress());
        // One-element array so the event-thread lambda can hand back the frame it finds.
        ScreenCaptureFrame[] frame = new ScreenCaptureFrame[1];
        try {
            // The answer threads start only after the host lists all three as subscribed, waiting
            // up to 500 × 20 ms.
            subscribe(annMsg, ANN);
            subscribe(bobMsg, BOB);
            subscribe(cynMsg, CYN);
            until(() -> MessageService.isSubscribedToMessageService(NavstackAddress.getByAddress(ANN))
                    && MessageService.isSubscribedToMessageService(NavstackAddress.getByAddress(BOB))
                    && MessageService.isSubscribedToMessageService(NavstackAddress.getByAddress(CYN)), 500);
            answerScreenRequests(annScreen);
            answerOverDbus(cynRaw);

            // Selection and action run on the event thread, and invokeAndWait returns only after
            // the action has run, so the new frame can be looked up among all frames by type and
            // visibility.
            SwingUtilities.invokeAndWait(() -> {
                SelectionManager sm = SelectionManager.getAppSelectionManager();
                sm.setSelectedClassPeriod(period);
                sm.setSelection(new PersonSelection(new java.util.ArrayList(Arrays.asList(ann, bob, cyn)), period));
                new ScreenCaptureAction().actionPerformed(new ActionEvent(new Object(), ActionEvent.ACTION_PERFORMED, ""));
                for (Frame f : Frame.getFrames()) {
                    if (f instanceof ScreenCaptureFrame && f.isShowing()) {
                        frame[0] = (ScreenCaptureFrame) f;
                    }
                }
            });
            assertNotNull(frame[0]);
            // The test takes the controls in selection order: ann, bob, cyn.
            List controls = frame[0].getScreenShots();
            assertEquals(3, controls.size());
            CapturedScreenControl annControl = (CapturedScreenControl) controls.get(0);
            CapturedScreenControl bobControl = (CapturedScreenControl) controls.get(1);
            assertEquals(ann, annControl.getUser());
            CapturedScreen screen = annControl.getScreen();
            // Up to 10 s for ann's screen reply to arrive and become an image.
            until(() -> screen.getLastGoodImage() != null, 500);

            // the window shows ann's screen at twice its size
            BufferedImage shown = new BufferedImage(192, 128, BufferedImage.TYPE_INT_RGB);
            SwingUtilities.invokeAndWait(() -> {
                java.awt.Graphics g = shown.getGraphics();
                screen.paint(g);
                g.dispose();
            });
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 96; x++) {
                    int want = dark(x, y) ? DARK : LIGHT;
                    assertEquals(x + "," + y, want, shown.getRGB(2 * x, 2 * y));
                    assertEquals(x + "," + y, want, shown.getRGB(2 * x + 1, 2 * y + 1));
                }
            }

            // Save Screen writes the selected screen as a calculator picture: ann's bits as they came
            File dir = Files.createTempDirectory("capture").toFile();
            // A press at (5, 5) on ann's screen makes hers the selected screen that Save Screen
            // writes.
            SwingUtilities.invokeAndWait(() -> screen.dispatchEvent(
                    new MouseEvent(screen, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false)));
            JFileChooser chooser = save(frame[0], SaveScreenCaptureAction.class);
            assertEquals(Arrays.asList("8xi"), extensions(chooser)); // no PNG on this path
            // No extension typed: the saved name gains .8xi, as the next lines expect.
            approve(chooser, new File(dir, "ann"), null);
            File picture = new File(dir, "ann.8xi");
            until(picture::exists, 500);
            // The file can exist before all bytes are written, so the test waits a little longer
            // before reading it.
            Thread.sleep(200);
            byte[] file = Files.readAllBytes(picture.toPath());
            // Bytes 72–73 hold the data length low byte first, 768, and the picture bits follow
            // unchanged from byte 74.
            assertEquals(SCREEN.length, (file[72] & 0xff) | (file[73] & 0xff) << 8);
            assertArrayEquals(SCREEN, Arrays.copyOfRange(file, 74, 74 + SCREEN.length));

            // the class picture has a PNG form: the captured screens doubled, side by side
            chooser = save(frame[0], SaveClassScreenCaptureAction.class);
            // The class save offers four image types in this order, and approve picks png by its
            // filter.
            assertEquals(Arrays.asList("png", "gif", "jpg", "bmp"), extensions(chooser));
            approve(chooser, new File(dir, "class"), "png");
            File png = new File(dir, "class.png");
            until(png::exists, 500);
            Thread.sleep(200);
            BufferedImage saved = ImageIO.read(png);
            // Only ann's area is checked, at the lower right pixel of each 2×2 block, with her
            // screen expected at the left edge.
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 96; x++) {
                    assertEquals(x + "," + y, dark(x, y) ? DARK : LIGHT, saved.getRGB(2 * x + 1, 2 * y + 1));
                }
            }

            // saved again under that name, the Replace question closed unanswered: the file stays
            Files.write(png.toPath(), new byte[] { 1, 2, 3 });
            chooser = save(frame[0], SaveClassScreenCaptureAction.class);
            approve(chooser, new File(dir, "class"), "png");
            closeQuestion();
            // Gives a write that is expected not to happen time to show.
            Thread.sleep(300);
            assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(png.toPath()));

            // cyn's screen comes over DBUS once the screen request has gone unanswered for 15 seconds
            CapturedScreen cynScreen = ((CapturedScreenControl) controls.get(2)).getScreen();
            // Up to 1000 × 20 ms = 20 s, which covers the 15-second wait plus the DBUS transfer.
            until(() -> cynScreen.getLastGoodImage() != null, 1000);

            // bob never answers: after navstack and DBUS give up his screen shows the failed capture
            until(() -> bobControl.getScreen().isLoaded(), 2000);
            assertNull(bobControl.getScreen().getLastGoodImage());
            // The failed control takes the warning colour while ann's does not, which tells
            // failure from success.
            assertEquals(GuiUtils.WARNING_COLOR, bobControl.getBackground());
            assertTrue(annControl.getBackground() != GuiUtils.WARNING_COLOR);
        } finally {
            // Runs even when an assertion fails; closing the calculator sockets makes the answer
            // threads' receive throw, and the services, session and navstack shut down after them.
            if (frame[0] != null) {
                SwingUtilities.invokeAndWait(frame[0]::dispose);
            }
            annScreen.close();
            cynRaw.close();
            cynMsg.close();
            annMsg.close();
            bobMsg.close();
            services.shutdown();
            session.close();
            NavstackSocket.shutdown();
        }
    }

    /**
     * Adds a student with password pass1 to the period and a session for it at the given node,
     * with a TI-83 Plus device ID whose first byte is the node so the three IDs differ.
     */
    private static Student student(ClassPeriod period, ClassSession session, String name, int node) {
        Student s = new Student(new PersonName(name, "Lee", null), new UserInfo(name, "pass1"));
        period.add(s);
        session.addUserSession(new StudentSession(node, name, NavstackAddress.getByAddress(node),
                new DeviceID(DBUSDeviceCode.UNIT_83PLUS, new byte[] { (byte) node, 1, 2, 3, 4 })));
        return s;
    }

    /** The calculator subscribes to the host's message service as the hub would carry it. */
    private static void subscribe(DatagramSocket calc, int node) throws Exception {
        // Header of the node and navstack port 0x4051, then payload 1 to subscribe; it goes to UDP
        // BASE + 0x51, the host's message port, the host being node 0.
        byte[] out = { 0, (byte) node, 0x40, MSG_PORT, 1 };
        calc.send(new DatagramPacket(out, out.length, InetAddress.getLoopbackAddress(), BASE + MSG_PORT));
    }

    /** Clicks the toolbar button of the save action; its file chooser opens. */
    private static JFileChooser save(ScreenCaptureFrame frame, Class action) throws Exception {
        // find searches the whole content pane; the button must be enabled for the click to do
        // anything.
        AbstractButton button = find(frame.getContentPane(), action);
        assertTrue(button.isEnabled());
        // The click is queued rather than awaited, so this thread stays free to find and fill in
        // the chooser dialog the click opens.
        SwingUtilities.invokeLater(button::doClick);
        JFileChooser[] chooser = new JFileChooser[1];
        // Polls up to 100 × 20 ms for a showing JDialog that contains a JFileChooser.
        until(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    chooser[0] = findChooser(((JDialog) w).getContentPane());
                }
            }
            return chooser[0] != null;
        }, 100);
        return chooser[0];
    }

    /**
     * With an extension, the CustomFileFilter carrying that extension is chosen first; with null
     * the chooser keeps its current filter. approveSelection then acts as a press of the approve
     * button.
     */
    private static void approve(JFileChooser chooser, File file, String extension) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (extension != null) {
                for (FileFilter f : chooser.getChoosableFileFilters()) {
                    if (f instanceof CustomFileFilter
                            && extension.equals(((CustomFileFilter) f).getFilterExtension())) {
                        chooser.setFileFilter(f);
                    }
                }
            }
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    /** Closes the shown question with the window's close button, as Escape would. */
    private static void closeQuestion() throws Exception {
        // Looks for a showing dialog whose content begins with a JOptionPane, then sends it
        // WINDOW_CLOSING so it closes with no option chosen.
        JDialog[] question = new JDialog[1];
        until(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()
                        && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    question[0] = (JDialog) w;
                }
            }
            return question[0] != null;
        }, 100);
        SwingUtilities.invokeAndWait(() -> question[0].dispatchEvent(
                new WindowEvent(question[0], WindowEvent.WINDOW_CLOSING)));
    }

    /**
     * Extensions of the chooser's CustomFileFilters in the chooser's order; filters of other types
     * are left out.
     */
    private static List<String> extensions(JFileChooser chooser) {
        List<String> list = new java.util.ArrayList<String>();
        for (FileFilter f : chooser.getChoosableFileFilters()) {
            if (f instanceof CustomFileFilter) {
                list.add(((CustomFileFilter) f).getFilterExtension());
            }
        }
        return list;
    }

    /**
     * Depth-first: a button whose Action is an instance of the given class wins, else each child
     * container is searched in turn; null when nothing matches.
     */
    private static AbstractButton find(Container c, Class action) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof AbstractButton && action.isInstance(((AbstractButton) child).getAction())) {
                return (AbstractButton) child;
            }
            AbstractButton match = child instanceof Container ? find((Container) child, action) : null;
            if (match != null) {
                return match;
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first JFileChooser below c, or null.
     */
    private static JFileChooser findChooser(Container c) {
        for (java.awt.Component child : c.getComponents()) {
            JFileChooser match = child instanceof JFileChooser ? (JFileChooser) child
                    : child instanceof Container ? findChooser((Container) child) : null;
            if (match != null) {
                return match;
            }
        }
        return null;
    }

    /**
     * Polls every 20 ms up to tries times, then checks once more so a timeout fails the test; 500
     * tries allow about 10 s.
     */
    private static void until(BooleanSupplier done, int tries) throws Exception {
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
