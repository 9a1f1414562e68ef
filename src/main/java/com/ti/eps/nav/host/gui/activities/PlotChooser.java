/*
 * Builds a panel with a row for each non-null plot option, where the user picks x and y columns
 * and, when the constructor flags allow, toggles each plot on and its preview. Columns come either
 * from the plot configuration's active tuple group or from one group passed to the constructor.
 * Activity data and plot configuration events call updateGUI, which refills the combo boxes only
 * when the viewed group changes. User edits flow from actionPerformed and itemStateChanged into
 * the PlotOption at the same index, and the check boxes stay enabled only while both axes name a
 * column.
 */
package com.ti.eps.nav.host.gui.activities;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.gui.utilities.ShapeIcon;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * PlotChooser controls user interactions for plot configuration.
 * 
 */
public class PlotChooser extends JPanel implements ActivityDataListener,
        ActivityPlotConfigurationListener, ActionListener, ItemListener {
    private Activities activities;
    /**
     * Length of every chooser and check-box array; a row is laid out only for indexes whose plot
     * option is non-null.
     */
    private int maxNumPlots;
    /**
     * When a flag is false, its check-box array is allocated but its entries stay null, so code
     * touching them tests the flag or null first.
     */
    private boolean configureOnOff;
    private boolean configurePreview;
    private JComboBox[] xListChooser;
    private JComboBox[] yListChooser;
    private JCheckBox[] plotOn;
    private JCheckBox[] plotPreview;
    
    /** If tuple group is null then use activity data. */
    private boolean tupleGroupsFromActivityData 
            = true;
    
    /** Single tuple group used when tupleGroupsFromActivityData is false. */
    private TupleGroup singleTupleGroup = null; 
    
    /** Currently viewed tuple group. */
    private TupleGroup viewedTupleGroup 
            = new TupleGroup(null, new String[] {});

    /**
     * Creates a PlotChooser.
     * 
     * @param activities An Activities object which the PlotChooser will use for
     *            interaction with Activity Center modules.
     * @param maxNumPlots The maximum number of plots that may ever be selected.
     * @param tupleGroup the tuple group to view, if <code>null</code> then
     * activity data tuple groups are used. This would generally only be used 
     * for anonymous tuple groups that are not part of the activity.
     * @param configureOnOff true if this GUI allows on/off configuration of
     *            plots.
     * @param configurePreview true if this GUI allows configuration of
     *            visibility/preview of plots.
     */
    public PlotChooser(Activities activities, int maxNumPlots, 
            TupleGroup tupleGroup,
            boolean configureOnOff, boolean configurePreview) {
        // A null group means the columns follow the configuration's active tuple group and the
        // group selector is shown.
        tupleGroupsFromActivityData = tupleGroup == null;
        
        if (tupleGroup != null) {
            this.singleTupleGroup = tupleGroup;
        }
        
        this.activities = activities;
        this.maxNumPlots = maxNumPlots;
        this.configureOnOff = configureOnOff;
        this.configurePreview = configurePreview;
        
        // initUI runs first because the listeners registered next may call updateGUI, which uses
        // the arrays it creates; updateGUI then fills the combos for the current group.
        initUI();
        initListeners();
        updateGUI();
    }
    
    private void initUI() {
        PlotDataSetSelector selector = new PlotDataSetSelector(
                activities.getActivityData());

        // Set up components.
        JLabel header = new JLabel(MessageUtils
                .lookupMessage("activities.plotChooser.plotOptions.text")); //$NON-NLS-1$

        header.setFont(GuiUtils.getHeadingFont(header.getFont()));

        // Arrays are sized for every possible plot, but the check-box arrays get entries only when
        // their flag is set.
        xListChooser = new JComboBox[maxNumPlots];
        yListChooser = new JComboBox[maxNumPlots];
        plotOn = new JCheckBox[maxNumPlots];
        plotPreview = new JCheckBox[maxNumPlots];

        for (int i = 0; i < maxNumPlots; i++) {
            xListChooser[i] = new JComboBox();
            xListChooser[i].addActionListener(this);
            yListChooser[i] = new JComboBox();
            yListChooser[i].addActionListener(this);
            if (configureOnOff) {
                plotOn[i] = new JCheckBox();
                plotOn[i].addItemListener(this);
            }
            if (configurePreview) {
                plotPreview[i] = new JCheckBox();
                plotPreview[i].addItemListener(this);
            }
        }

        String layoutSpec = "right:p, 4dlu, p, 4dlu, max(p;50dlu), 4dlu, max(p;50dlu), 4dlu, p"; //$NON-NLS-1$
        // The empty row spec lets DefaultFormBuilder add rows as components are appended.
        FormLayout thePlotLayout = new FormLayout(layoutSpec, ""); //$NON-NLS-1$
        DefaultFormBuilder thePlotBuilder = new DefaultFormBuilder(
                thePlotLayout);

        thePlotBuilder.setDefaultDialogBorder();

        /*-----------------------------------------------*
         * Two columns just for spacing.
         *-----------------------------------------------*/
        thePlotBuilder.append(new JLabel("")); //$NON-NLS-1$
        // The two blank labels fill the symbol and plot-label columns so the x and y headings sit
        // over the combo boxes.
        thePlotBuilder.append(new JLabel("")); //$NON-NLS-1$
        thePlotBuilder.append(new JLabel(MessageUtils.lookupMessage(
                "activities.plotChooser.xList.text"))); //$NON-NLS-1$
        thePlotBuilder.append(new JLabel(MessageUtils.lookupMessage(
                "activities.plotChooser.yList.text"))); //$NON-NLS-1$
        if (configureOnOff) {
            thePlotBuilder.append(new JLabel(MessageUtils.lookupMessage(
                    "activities.plotChooser.plotOn.text"))); //$NON-NLS-1$
        }
        if (configurePreview) {
            thePlotBuilder.append(new JLabel(MessageUtils.lookupMessage(
                    "activities.plotChooser.plotPreview.text"))); //$NON-NLS-1$
        }
        thePlotBuilder.nextLine();

        // The selector ends up showing the tuple group of the last non-null plot option.
        for (int i = 0; i < maxNumPlots; i++) {
            PlotOption plot = activities.getActivityData()
                    .getPlotConfiguration().getPlotOption(i);
            
            if (plot != null) { 
                selector.setSelectedItem(plot.getTupleGroup());
                ShapeIcon symbol = new ShapeIcon(plot.getPlotSymbol(), true);
                symbol.setInsets(2, 2, 2, 2);
                JLabel v = new JLabel(symbol);
                v.setBackground(Color.black);
                v.setForeground(Color.white);
                thePlotBuilder.append(v);
                // Plot labels are 1-based, so index 0 is shown as plot 1.
                thePlotBuilder.append(new JLabel(MessageUtils.lookupMessage(
                        "activities.plotChooser.plot.text")//$NON-NLS-1$
                        + " " + (i + 1))); //$NON-NLS-1$
                thePlotBuilder.append(xListChooser[i]);
                thePlotBuilder.append(yListChooser[i]);
                if (configureOnOff) {
                    thePlotBuilder.append(plotOn[i]);
                }
                if (configurePreview) {
                    thePlotBuilder.append(plotPreview[i]);
                }
                thePlotBuilder.nextLine();
            }
        }

        JPanel thePlotPanel = thePlotBuilder.getPanel();

        // Package everything up.
        FormLayout theLayout = new FormLayout(//
                "fill:d:grow", ""); //$NON-NLS-1$ //$NON-NLS-2$
        DefaultFormBuilder theBuilder = new DefaultFormBuilder(theLayout);
        theBuilder.append(header);
        theBuilder.nextLine();
        theBuilder.appendSeparator();
        theBuilder.nextLine();
        
        // With activity data the user picks the group from the selector; with a fixed group only
        // its name is shown.
        if (tupleGroupsFromActivityData) {
            theBuilder.append(selector);
        } else {
            theBuilder.append(new JLabel(
                    TupleGroupComboBoxRenderer.getStringFromTupleGroup(
                            singleTupleGroup)));
        }
        
        JPanel surroundingPanel 
                = theBuilder.getPanel();
        
        String layout = "0dlu, fill:d:grow, 0dlu"; //$NON-NLS-1$
        
        String rowSpec = //
            "0dlu, d, 2dlu, d, 2dlu, d, 0dlu"; //$NON-NLS-1$
        
        // Outer grid: zero-width margins, the header block in row 2 and the plot rows in row 4.
        setLayout(new FormLayout(layout, rowSpec));
        CellConstraints cc = new CellConstraints();

        add(surroundingPanel, cc.xy(2, 2));
        add(thePlotPanel, cc.xy(2, 4));
    }
    
    private void initListeners() {
        // Set up listeners.
        activities.getActivityData().addActivityDataListener(this);
        activities.getActivityData().getPlotConfiguration()
                .addPlotConfigurationListener(this);
    }
    
    /**
     * Updates the entire gui.
     */
    private void updateGUI() {
        // With no group to show, the method returns before touching any combo or check box,
        // including their enabling.
        synchronized (viewedTupleGroup) {
            PlotConfiguration pltConf = activities.getActivityData()
                    .getPlotConfiguration();
            TupleGroup tg = tupleGroupsFromActivityData ? pltConf
                    .getActiveTupleGroup() : singleTupleGroup;
            if (tg == null) {
                return;
            }
            
            // Combos and check-box states are rebuilt only when the group changes; events for the
            // same group only refresh the enabling and keep current choices.
            if (viewedTupleGroup == null || !tg.equals(viewedTupleGroup)) {
                viewedTupleGroup = tg;

                for (int i = 0; i < maxNumPlots; i++) {
                    PlotOption plot = pltConf.getPlotOption(i);
                    if (plot == null) {
                        continue;
                    }

                    // Update the x and y column choosers.
                    String[] columns = new String[tg.getCoords().length + 1];
                    columns[0] = ""; //$NON-NLS-1$
                    System.arraycopy(
                        tg.getCoords(),
                        0, 
                        columns, 
                        1,
                        tg.getCoords().length);
    
                    if (configureOnOff) {
                        // Setting a check box can fire an ItemEvent, which itemStateChanged writes
                        // back to the same plot option.
                        plotOn[i].setSelected(plot.isOn());
                    }
                    if (configurePreview) {
                        plotPreview[i].setSelected(plot.isPreview());
                    }
                    
                    // x and y get separate models because a combo box model holds its own
                    // selection; a shared model would force both boxes to one choice.
                    DefaultComboBoxModel xModel
                            = new DefaultComboBoxModel(columns);
                    
                    DefaultComboBoxModel yModel 
                            = new DefaultComboBoxModel(columns);
                    
                    xListChooser[i].setModel(xModel);
                    // setSelectedItem can fire an ActionEvent, which reaches actionPerformed and
                    // writes the same column back to the plot option.
                    xListChooser[i].setSelectedItem(plot.getPlotGroupX());
                    
                    yListChooser[i].setModel(yModel);
                    yListChooser[i].setSelectedItem(plot.getPlotGroupY());
                }
            }
            
            // Runs after any rebuild so the enabling matches the selections just made.
            updatePlotOnAndPreview();
        }
    }
    
    public void activityDataChanged(ActivityDataEvent evt) {
        updateGUI();
    }
    
    public void xEntryVisibleChanged(ActivityDataEvent evt) {
        // DO NOTHING
    }
    
    public void activityDataCleared(ActivityDataEvent evt) {
        // DO NOTHING
    }
    
    public void activityTupleGroupsChanged(ActivityDataEvent evt) {
        // DO NOTHING
    }
    
    public void teacherMaskingChanged(ActivityDataEvent evt) {
        // DO NOTHING
    }
    
    public void activityPlotConfigurationChanged(
        ActivityPlotConfigurationEvent evt) {
        
        // Something changed, update the GUI!
        updateGUI();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // The source is matched against each x and y combo; the first match writes its selected
        // column name into plot option i and ends the search.
        Object source = e.getSource();
        for (int i = 0; i < maxNumPlots; i++) {
            if (xListChooser[i].equals(source)) {
                activities.getActivityData().getPlotConfiguration()
                        .getPlotOption(i).setPlotGroupX(
                                (String) xListChooser[i].getSelectedItem());
                break;
            } else if (yListChooser[i].equals(source)) {
                activities.getActivityData().getPlotConfiguration()
                        .getPlotOption(i).setPlotGroupY(
                                (String) yListChooser[i].getSelectedItem());
                break;
            }
        }

        // Enabling is refreshed for every plot, since the changed axis may have become empty or
        // filled.
        updatePlotOnAndPreview();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();
        // A preview box takes its state from the event, while an on box reads its own isSelected,
        // which holds the same state here.
        boolean selected = e.getStateChange() == ItemEvent.SELECTED;
        synchronized (viewedTupleGroup) {
            for (int i = 0; i < maxNumPlots; i++) {
                // Each flag is tested before its array entry because, with the flag off, the entry
                // is null.
                if (configureOnOff && plotOn[i].equals(source)) {
                    activities.getActivityData().getPlotConfiguration()
                            .getPlotOption(i).setOn(plotOn[i].isSelected());
                    break;
                } else if (configurePreview && plotPreview[i].equals(source)) {
                    activities.getActivityData().getPlotConfiguration()
                            .getPlotOption(i).setPreview(selected);
                    break;
                }
            }
        }
    }
    
    /**
     * The number of plots currently set to be visible.
     *
     * @return The number of plots set to be visible.
     */
    private int getNumPlotsSelected() {
        // Reads every preview box, so it relies on configurePreview having created them. With
        // boxes 0 and 2 of 3 ticked, it returns 2.
        int countPlots = 0;
        for (int i = 0; i < maxNumPlots; i++) {
            if (plotPreview[i].isSelected()) {
                countPlots++;
            }
        }
        return countPlots;
    }

    /**
     * Disables the On/Off and Preview check-boxes if no data is on the x/y
     * axis. Enables them if all data axes are valid (no empty string).
     */
    private void updatePlotOnAndPreview() {
        // For each of the plots...
        for (int i = 0; i < maxNumPlots; i++) {
            // Grab the selected string item of the x/y combo boxes...
            Object itemX = xListChooser[i].getSelectedItem();
            Object itemY = yListChooser[i].getSelectedItem();

            // If all of the data is valid...
            boolean dataSelectionValid = //
            (itemX != null
                    && itemX.toString().length() > 0 && //
                    (itemY != null && itemY.toString().length() > 0));

            // Adjust the x/y check-boxes accordingly.
            if (plotOn[i] != null) {
                // Boxes are enabled only when both x and y have a non-empty selection, so x = a
                // with y = "" disables them. Null entries from a flag that is off are skipped.
                plotOn[i].setEnabled(dataSelectionValid);
            }
            if (plotPreview[i] != null) {
                plotPreview[i].setEnabled(dataSelectionValid);
            }
        }
    }
}
