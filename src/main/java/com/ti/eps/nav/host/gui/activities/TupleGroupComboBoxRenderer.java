/*
 * Shows each combo-box entry, a TupleGroup or null, as localized text. The default list renderer
 * builds the label, and getStringFromTupleGroup then replaces its text with a template filled with
 * the group's identifier and its comma-separated coordinates.
 */
package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.nav.host.MessageUtils;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class TupleGroupComboBoxRenderer extends DefaultListCellRenderer
{
  @Override
  public Component
  getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
  {
    DefaultListCellRenderer component = (DefaultListCellRenderer)
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

    // The cast expects every list value to be a TupleGroup or null. A null value passes the cast
    // and gets the empty-data-set message.
    String displayText = getStringFromTupleGroup ( (TupleGroup) value);
    component.setText(displayText);
    return component;
  }

  static String
  getStringFromTupleGroup(TupleGroup group)
  {
    String retStr;
    if (group != null)
    {
      StringBuffer indexBuf = new StringBuffer();
      // This reads the first size() entries of getCoords(). For coordinates 3 and 7 the buffer
      // becomes "3, 7", with a separator only before the second and later entries.
      for (int i = 0; i < group.size(); i++)
      {
        if (i > 0)
          indexBuf.append(", ");
        indexBuf.append(group.getCoords()[i]);
      }

      String template;
      if (group.isIndividualList())
      {
        template = "activities.plotChooser.list.text";
      }
      else
      {
        template = "activities.plotChooser.dataSet.text";
      }

      // A group with no identifier yet is shown under the uncreated-list message instead.
      String identifier = group.getIdentifier() != null ?
          group.getIdentifier() :
          MessageUtils.lookupMessage("activities.plotChooser.uncreatedList.text");

      retStr = MessageUtils.formatMessage(template, new String[] {
          identifier, indexBuf.toString() });
    }
    else
    {
      retStr = MessageUtils.lookupMessage("activities.plotChooser.emptyDataSet.text");
    }

    return retStr;
  }
}
