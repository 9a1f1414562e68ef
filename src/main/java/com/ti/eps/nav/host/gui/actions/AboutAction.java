package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.gui.dialogs.AboutDialog;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * Opens the About dialog, parented to the window the menu item lives in.
 */
public class AboutAction extends BaseAbstractAction {

  private static final Logger logger = Logger.getLogger(AboutAction.class.getName());

  public AboutAction() {
    super("action.About");
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ti.eps.nav.host.gui.actions.BaseAbstractAction#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    showDialog(e);

  }

  private void showDialog(ActionEvent e) {
    Frame frame = getFrameFromSource(e);
    // The popup menu's parent is the JPopupMenu not the JMenu. So we don't
    // want to show the About Dialog based on the
    // JPopupMenu's root pane.
    // If this is from a popup menu then get the top window from the JMenu
    // instead (the invoker for the JPopupMenu)
    if (e.getSource() instanceof Component) {
      Component c = (Component) e.getSource();
      if (c.getParent() instanceof JPopupMenu) {
        JPopupMenu pop = (JPopupMenu) c.getParent();
        // Only a JMenu invoker is expected here; any other invoker type would throw a
        // ClassCastException on this cast.
        JMenu invoker = (JMenu) pop.getInvoker();
        Frame topFrame = (Frame) invoker.getRootPane().getParent();
        if (frame != topFrame) frame = topFrame;
      }
    }
    // With no frame found, no dialog is shown and the action does nothing.
    if (frame != null) {
      AboutDialog dialog = new AboutDialog(frame);
      dialog.show();
    }

  }

}
