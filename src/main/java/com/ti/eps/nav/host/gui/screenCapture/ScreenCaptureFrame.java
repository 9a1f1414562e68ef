package com.ti.eps.nav.host.gui.screenCapture;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.actions.RefreshScreenCaptureAction;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * The class screen capture window: the screens of the given people side by side, with refresh,
 * constant refresh, zoom and save. A click on a screen selects it for saving.
 */
@SuppressWarnings("serial")
public class ScreenCaptureFrame extends JFrame {

    /**
     * Shared by every frame and guarded by its own lock. Listeners hear about all capture windows.
     */
    private static final List listeners = new ArrayList();

    private final JPanel screens = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private final SaveScreenCaptureAction saveAction = new SaveScreenCaptureAction(this);
    private CapturedScreenControl selected;
    private int zoomScale = CapturedScreen.DEFAULT_SCALE;

    /**
     * @param people the people whose screens are shown; those not logged in show as such
     */
    public ScreenCaptureFrame(Person[] people) {
        super(MessageUtils.lookupMessage("screenCapture.title"));
        ClassSession session = ClassSession.getCurrent();
        MouseAdapter selector = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // A press lands either on the control or on its screen, the control's child. Both
                // select the control.
                select((CapturedScreenControl) (e.getComponent() instanceof CapturedScreenControl
                        ? e.getComponent() : e.getComponent().getParent()));
            }
        };
        for (int i = 0; i < people.length; i++) {
            CapturedScreenControl control = new CapturedScreenControl(people[i],
                    session == null ? null : session.findUserSession(people[i].getUserInfo()));
            control.showLabel(true);
            control.addMouseListener(selector);
            // Mouse events go to the deepest component with a mouse listener, so the screen needs
            // the selector too.
            control.getScreen().addMouseListener(selector);
            screens.add(control);
        }

        JToolBar toolBar = new JToolBar();
        toolBar.add(new RefreshScreenCaptureAction(this));
        toolBar.add(new JToggleButton(new ConstantRefreshAction(screens)));
        toolBar.add(saveAction);
        toolBar.add(new JButton(new SaveClassScreenCaptureAction(this)));

        JMenu zoom = new JMenu(MessageUtils.lookupMessage("screenCapture.zoom"));
        // One radio item per scale, both ends included. Each action hears zoomScale changes.
        for (int scale = CapturedScreen.MIN_ZOOM_SCALE; scale <= CapturedScreen.MAX_ZOOM_SCALE; scale++) {
            DirectZoomAction action = new DirectZoomAction(scale, this);
            addPropertyChangeListener("zoomScale", action);
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(action);
            // Only the item for the starting scale begins checked.
            item.setSelected(scale == zoomScale);
            zoom.add(item);
        }
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(zoom);
        setJMenuBar(menuBar);

        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(screens), BorderLayout.CENTER);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        // "Started" is fired once, when the window is built; refresh() fires "refreshed".
        fire(true);
    }

    /** Selects the screen that Save Screen saves. */
    private void select(CapturedScreenControl control) {
        if (selected != null) {
            selected.setSelected(false);
        }
        selected = control;
        control.setSelected(true);
        // Save Screen always saves the last selected screen.
        saveAction.setScreen(control.getScreen());
    }

    /** Captures every screen again. */
    public void refresh() {
        for (int i = 0; i < screens.getComponentCount(); i++) {
            ((CapturedScreenControl) screens.getComponent(i)).getScreen().refresh();
        }
        // New images can change whether there is anything to save.
        saveAction.updateEnableState();
        fire(false);
    }

    /** Enlarges every screen's pixels by the scale. */
    public void setZoomScale(int scale) {
        int old = zoomScale;
        zoomScale = scale;
        for (int i = 0; i < screens.getComponentCount(); i++) {
            ((CapturedScreenControl) screens.getComponent(i)).getScreen().setScale(scale);
        }
        // A new scale changes the screens' sizes, so the panel is laid out again.
        screens.revalidate();
        // No event fires when the scale is unchanged.
        firePropertyChange("zoomScale", old, scale);
    }

    /** @return the CapturedScreenControls shown, in order. */
    public List getScreenShots() {
        List list = new ArrayList();
        for (int i = 0; i < screens.getComponentCount(); i++) {
            // Only CapturedScreenControls are ever added, so every entry is one.
            list.add(screens.getComponent(i));
        }
        return list;
    }

    public static void addListener(Listener l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    public static void removeListener(Listener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    private void fire(boolean started) {
        Listener[] array;
        synchronized (listeners) {
            // Copied under the lock and called outside it, so a listener may add or remove
            // listeners while being told.
            array = (Listener[]) listeners.toArray(new Listener[0]);
        }
        Event evt = new Event(this);
        for (int i = 0; i < array.length; i++) {
            if (started) {
                array[i].screenCaptureStarted(evt);
            } else {
                array[i].screenCaptureRefreshed(evt);
            }
        }
    }

    /** Told when a screen capture window opens and whenever it refreshes. */
    public interface Listener {
        void screenCaptureStarted(Event evt);

        void screenCaptureRefreshed(Event evt);
    }

    public static class Event extends EventObject {
        public Event(ScreenCaptureFrame source) {
            super(source);
        }
    }
}
