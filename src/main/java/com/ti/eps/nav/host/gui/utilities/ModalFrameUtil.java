package com.ti.eps.nav.host.gui.utilities;

import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ModalFrameUtil {
  /**
   * Runs a nested event loop on the current thread until the frame stops showing, so the caller
   * blocks while input is still dispatched.
   */
  static class EventPump implements InvocationHandler {
    Frame frame;

    public EventPump(final Frame frame) {
      this.frame = frame;
    }

    /**
     * Pump condition: events are pumped only while this returns TRUE, that is, while the frame is
     * showing.
     */
    public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
      return this.frame.isShowing() ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * Uses non-public AWT classes through reflection. The current thread is the receiver, so this
     * must run on the event dispatch thread or Method.invoke throws.
     */
    public void start() throws Exception {
      final Class conditionalClass = Class.forName("java.awt.Conditional");
      final Object conditional = Proxy.newProxyInstance(conditionalClass.getClassLoader(),
          new Class[] {conditionalClass}, this);
      final Class pumpEventsClass = Class.forName("java.awt.EventDispatchThread");
      final Method method = pumpEventsClass.getDeclaredMethod("pumpEvents", new Class[] {conditionalClass});
      method.setAccessible(true);
      method.invoke(Thread.currentThread(), new Object[] {conditional});
    }
  }

  /**
   * This method shows a frame so that it is perceived by the host windowManager/os as
   * an application modal dialog. The owner frames are disabled while the frame is
   * showing, and the call does not return until the frame is hidden.
   * 
   * @param parentModalFrame - the frame to show as application modal.
   * @param windowsToRestoreAfterModalClosed - the frames that are disabled
   * while the modal frame is showing and enabled again after it is hidden.
   */
  public static void showAsAppModal(final Frame parentModalFrame,
      final Frame... windowsToRestoreAfterModalClosed) {
    final Frame frame = parentModalFrame;// application modal frame
    final Frame[] arr = windowsToRestoreAfterModalClosed;// windows to restore after
                                                         // not modal

    // remember states
    final int[] states = new int[arr.length];
    // States are captured before showing so that activation restores each owner, for example to
    // maximized.
    for (int i = 0; i < arr.length; i++) {
      states[i] = arr[i].getExtendedState();
    }

    // iconify and restore the owners together with the modal frame
    final WindowAdapter windowAdapter = new WindowAdapter() {

      public void windowIconified(WindowEvent e) {
        System.out.println("in windowActivated");
        for (int i = 0; i < arr.length; i++) {
          arr[i].setExtendedState(Frame.ICONIFIED);
        }
      }

      public void windowActivated(WindowEvent e) {
        System.out.println("in windowActivated");
        for (int i = 0; i < arr.length; i++) {
          arr[i].setExtendedState(states[i]);
        }
        frame.toFront();
      }

    };
    // Owners are disabled and the window listener attached only while shown. Hiding undoes both
    // and removes these listeners.
    frame.addComponentListener(new ComponentAdapter() {
      @Override
      public void componentHidden(ComponentEvent e) {
        System.out.println("in componentHidden");
        for (final Frame element : arr) {
          element.setEnabled(true);
        }
        arr[arr.length - 1].toFront();
        frame.removeWindowListener(windowAdapter);
        frame.removeComponentListener(this);
      }

      @Override
      public void componentShown(ComponentEvent e) {
        System.out.println("in componentShown");
        frame.addWindowListener(windowAdapter);
        for (final Frame element : arr) {
          element.setEnabled(false);
        }
      }
    });

    // bring the modal frame to front when an owner is activated
    for (final Frame f : arr) {
      // Each listener removes itself on the first activation after the frame is hidden.
      f.addWindowListener(new WindowAdapter() {

        @Override
        public void windowActivated(WindowEvent e) {
          if (frame.isShowing()) {
            frame.toFront();
          } else {
            f.removeWindowListener(this);
          }
        }
      });
    }
    // application modal
    frame.setVisible(true);
    // Blocks until the frame is hidden. Any failure is rethrown as RuntimeException.
    try {
      new EventPump(frame).start();
    } catch (Throwable thr) {
      throw new RuntimeException(thr);
    }
  }
}
