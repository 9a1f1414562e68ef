/*
 * Combo box listing the valid plot options of one tuple group, optionally led by a null entry
 * shown as an empty-plot label. It reads PlotSettings without creating them, so a group with no
 * stored settings yields only the null entry. Its setSelectedItem override rejects items not in
 * the model and fires an action event even when the selection is unchanged. The renderer shows
 * each option as a label followed by its axis names.
 */
package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.nav.host.MessageUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class PlotSelector extends JComboBox implements ActionListener {
    
    protected ActivityData activityData;
    
    /**
     * Null until setTupleGroup; the constructor builds its model with a null group, which HashMap
     * accepts as a key.
     */
    protected TupleGroup tupleGroup;
    
    public PlotSelector(ActivityData activityData) {
        this.activityData = activityData;
        initModel(true);
        setRenderer(new PlotComboBoxRenderer());
        
        addActionListener(this);
    }
    
    
    public void setTupleGroup(TupleGroup tupleGroup, boolean includeNullItem) {
        this.tupleGroup = tupleGroup;
        initModel(includeNullItem);
    }
    
    public void initModel(boolean includeNullItem) {
        
        // Uses getPlotSettings rather than getPlotOption, so this lookup never creates settings
        // for the group.
        PlotSettings plotSettings = activityData.getPlotConfiguration().getPlotSettings(tupleGroup);
        
        ArrayList plotList = new ArrayList();
        if (includeNullItem) plotList.add(null);
        if (plotSettings != null) {
            int numberOfPlotOptions = PlotSettings.getNumberOfPlotOptions();
            for (int i=0; i<numberOfPlotOptions; i++) {
                PlotOption plotOption = plotSettings.getPlotOption(i);
                // Options without both axis names are left out; together with the null item, index
                // 0 is either the empty entry or the first valid option.
                if (plotOption.isValid()) {
                    plotList.add(plotOption);
                }
            }
        }
        setModel(new DefaultComboBoxModel(plotList.toArray()));
        // With includeNullItem false and no valid options the model is empty, and
        // nothing is selected.
        if (plotList.size() > 0) setSelectedIndex(0);
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
    }
    
    
    /*
     * Selects the item only if it is in the model; an action
     * event is fired in any case.
     */
    @Override
    public void setSelectedItem(Object anObject) {
        // Follows JComboBox's own selection logic, using its inherited selectedItemReminder and
        // dataModel fields.
        Object oldSelection = selectedItemReminder;
        if (oldSelection == null || !oldSelection.equals(anObject)) {
            // Null is always accepted and clears the selection.
            if (anObject != null && !isEditable()) {
                // For non editable combo boxes, an invalid selection
                // will be rejected.
                boolean found = false;
                for (int i = 0; i < dataModel.getSize(); i++) {
                    if (anObject.equals(dataModel.getElementAt(i))) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    return;
                }
            }
            
            dataModel.setSelectedItem(anObject);
            // selectedItemChanged runs only when the model actually switched items, so item
            // listeners hear nothing for a repeated selection.
            if (selectedItemReminder != dataModel.getSelectedItem()) {
                selectedItemChanged();
            }
        }
        // Sits outside the change check, so a repeated selection still sends an action event; a
        // rejected item returned above and sends none.
        fireActionEvent();
    }
    
    
    
    
    
    
    
    /**
     * Custom renderer for this combo box
     */
    private class PlotComboBoxRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus) {
            DefaultListCellRenderer result = (DefaultListCellRenderer) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // Null for the empty entry, otherwise a PlotOption.
            PlotOption po = (PlotOption)value;
            StringBuffer sb = new StringBuffer();
            if (po != null) {
                sb.append(MessageUtils.lookupMessage("activities.plotChooser.plot.text"));
                sb.append(" (");
                // Example: axes "time" and "speed" give the text of
                // activities.plotChooser.plot.text followed by " (time, speed)".
                for (int i=0; i<po.getPlotGroup().size(); i++) {
                    if (i>0) sb.append(", ");
                    sb.append(po.getPlotGroup().getCoords()[i]);
                }
                sb.append(")");
            } else {
                sb.append(MessageUtils.lookupMessage("activities.plotChooser.emptyPlot.text"));
            }
            result.setText(sb.toString());
            return result;
        }
    }
    
    
}
