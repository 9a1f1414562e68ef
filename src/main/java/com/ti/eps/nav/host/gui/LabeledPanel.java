package com.ti.eps.nav.host.gui;

import com.ti.eps.nav.host.gui.utilities.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * LabeledPanel represents a group of components in this application.
 * It contains an AA label in the heading font, and a Component in the CENTER.
 *
 */
public class LabeledPanel extends JPanel
{
 private JLabel label = null;
 
 public LabeledPanel()
 {
  // A null name is passed to the label factory unchanged.
  this(null, null);
 }
 
 public LabeledPanel(String name)
 {
  this(name, null);
 }
 
 public LabeledPanel(String name, Icon icon)
 {
  super(new BorderLayout());

  this.label = GuiUtils.createAaLabel(name);
  if (icon != null) {
   this.label.setIcon(icon);
   // Left alignment is applied only when an icon is shown.
   this.label.setHorizontalAlignment(SwingConstants.LEFT);
  }
  this.label.setFont(GuiUtils.getHeadingFont(this.label.getFont()));
  this.label.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));

  add(label, BorderLayout.NORTH);
 }

 /**
  * Every child goes to CENTER, so adding another replaces the previous one in the layout.
  */
 public Component add(Component child)
 {
  super.add(child, BorderLayout.CENTER);
  return child;
 }
}
