/*
 * Button set up from an Action whose setIcon does nothing, so no icon passed through setIcon is
 * ever applied.
 */
package com.ti.eps.nav.host.gui.utilities;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

public class NoIconJButton extends JButton {
  
  public NoIconJButton(Action a) {
    super(a);
  }
  
  // icons are ignored
  public void setIcon(Icon defaultIcon) { 
    
  }
  
}
