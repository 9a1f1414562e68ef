package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.selection.EquationSelection;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * <code>UserEquationButtonPanel</code> is a panel which, when left-clicked,
 * sets the activity selection to an equation selection.
 */
class UserEquationButtonPanel extends ShowHidePanel
{
  public UserEquationButtonPanel()
  {
    addListeners();
  }

  /**
   * Set up mouse listeners
   */
  private void addListeners()
  {
    addMouseListener(new MouseAdapter()
    {
      /**
       * Selects equations on a left mouse click.
       * 
       * @param event
       *          the mouse event
       */
      public void mouseClicked(MouseEvent event)
      {
        // Only left clicks replace the selection; other buttons are ignored here.
        if (SwingUtilities.isLeftMouseButton(event))
        {
          // A new EquationSelection replaces whatever activity selection was current.
          Application.getInstance().getActivitySelectionManager()
            .setSelection(new EquationSelection());
        }
      }
    });
  }
}
