/*
 * Combo box listing the activity's tuple groups in reverse order, plus the group of the active
 * plot option if ActivityData does not list it. Choosing an entry makes that group active in the
 * PlotConfiguration, which fires a type 2 event.
 */
package com.ti.eps.nav.host.gui.activities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class PlotDataSetSelector extends JComboBox implements ActionListener {
    
    protected ActivityData activityData;
    
    public PlotDataSetSelector(ActivityData activityData) {
        this.activityData = activityData;
        initModel();
        setRenderer(new TupleGroupComboBoxRenderer());
        
        addActionListener(this);
    }
    
    public void initModel() {
        
        // Copied into an ArrayList because the list from Arrays.asList cannot grow and the active
        // group may need appending.
        List setList = new ArrayList(Arrays.asList(activityData.getTupleGroups()));
        try {
            PlotOption option = activityData.getPlotConfiguration().getActivePlotOption();
            TupleGroup group = option.getTupleGroup();
            if (!setList.contains(group)) {
                setList.add(group);
            }
        } catch (Exception e) {
            // ignore - NullPointerException for no active plotoption.
        }
        
        // Reversal puts the last element first: listed groups [A, B] plus active group C give the
        // model [C, B, A], so an appended group appears at the top.
        TupleGroup[] tupleGroups = new TupleGroup[setList.size()];
        // reverse order
        for (int i=0; i<setList.size(); i++) {
            tupleGroups[i] = (TupleGroup)setList.get(setList.size()-i-1);
        }
        setModel(new DefaultComboBoxModel(tupleGroups));
        
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // With nothing selected this is null, and the active group is set to null.
        TupleGroup group = (TupleGroup)getSelectedItem();
        activityData.getPlotConfiguration().setActiveTupleGroup(group);
        
    }
    
}
