/*
 * Shows a scrollable list under a heading with the class plan caption and icon; LabeledPanel.add
 * places the scroll pane in the centre below that heading, and the list starts empty.
 */
package com.ti.eps.nav.host.gui;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;

import java.util.logging.Logger;

import javax.swing.JList;
import javax.swing.JScrollPane;

class ClassPlanPanel extends LabeledPanel
{
 private static final Logger log = 
  Logger.getLogger(ClassPlanPanel.class.getName());

 private JList list = null;

 ClassPlanPanel()
 {
  super(MessageUtils.lookupMessage("classPlan.label"),
        GuiUtils.createImageIcon("class24.gif"));
  
  list = new JList();

  add(new JScrollPane(list));
 }
}
