/*
 * Builds the side panel for browsing plots of activity data. It holds a plot-options button, a
 * data-set selector, a row that steps between plots and switches the active one on or off, a
 * fraction toolbar, a scrolling data table and a show/hide strip. Listeners on the activity data
 * and on its plot configuration call updateDataSetSelector and updateGUIFromPlotOptions. Those two
 * methods read the active tuple group and plot option, then set the labels, the check box and
 * which parts are visible.
 */
package com.ti.eps.nav.host.gui.activities;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.utilities.ShapeIcon;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PlotTableViewerControl extends JPanel implements ItemListener {


	private ActivityDataListener activityDataListener;
	private Activities activities;
	private JButton configurePlotButton;
	private PlotDataSetSelector plotDataSetSelector;
	private JPanel plotControlPanel;
	private JLabel plotSymbol;
	private JLabel plotLabel;
	private JCheckBox plotOnCheckBox;
	private JButton prevPlotButton;
	private JButton nextPlotButton;
	private JScrollPane dataTable;
	private ListTableViewer plViewer;
	private FractionToolbar fractionToolbar;

	PlotTableViewerControl(Activities activities) {
		this.activities = activities;
		initUI();
	}

	/**
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public void itemStateChanged(ItemEvent e) {
		// Copies the check box state into the active plot option. When setSelected in
		// updateGUIFromPlotOptions changes the state, it also fires this, which writes back the
		// value just read from that option.
		activities.getActivityData().getPlotConfiguration().getActivePlotOption().setOn(plotOnCheckBox.isSelected());
	}

	private void initUI() {

		CellConstraints cc = new CellConstraints();

		configurePlotButton = new JButton(Application.getInstance().getActionManager().getAction("EditPlotOptions"));
		configurePlotButton.setIcon(null);
		plotDataSetSelector = new PlotDataSetSelector(activities.getActivityData());
		plotControlPanel = new JPanel();
		plViewer = new ListTableViewer(activities, null);
		dataTable = new JScrollPane(plViewer,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		dataTable.setBorder(null);
		// A change in content only needs the table laid out again, but a change in tuple groups
		// can add or remove data sets, so the selector is refreshed.
		activityDataListener = new ActivityDataAdapter() {
			public void activityDataChanged(ActivityDataEvent ade) {
				dataTable.getViewport().invalidate();
				PlotTableViewerControl.this.revalidate();
			}

			public void activityTupleGroupsChanged(ActivityDataEvent ade) {
				updateDataSetSelector();		
			}

		};
		activities.getActivityData().addActivityDataListener(activityDataListener);
		// A configuration change can alter both the active tuple group and the active plot option,
		// so both refresh methods run.
		activities.getActivityData().getPlotConfiguration().addPlotConfigurationListener(
			new ActivityPlotConfigurationListener() {
				public void activityPlotConfigurationChanged(ActivityPlotConfigurationEvent evt) {
					updateDataSetSelector();
					updateGUIFromPlotOptions();
				}
			}
		);

		fractionToolbar = new FractionToolbar();

		// Define the layout columnwise and rowwise.
		FormLayout layout = new FormLayout(
				"0dlu, fill:d:grow, 0dlu",
				"0dlu, d, 2dlu, d, 2dlu, d, 2dlu, d, 2dlu, fill:d:grow, 2dlu, d, 0dlu");
		// Group the rows for equal heights.
		layout.setRowGroups(new int[][]{{2, 4, 6}});

		// Components sit in the even rows of the one growing column. Only row 10 grows vertically,
		// so the data table takes the spare height, and rows 2, 4 and 6 share one height.
		setLayout(layout);

		add(configurePlotButton,  cc.xy(2,2));
		add(plotDataSetSelector,  cc.xy(2,4));
		add(createControlPanel(), cc.xy(2,6));
		add(fractionToolbar,      cc.xy(2,8));
		add(dataTable,            cc.xy(2,10));
		add(new ShowHidePanel(),  cc.xy(2,12));

		// Both refreshes run once to match the current state. updateGUIFromPlotOptions runs
		// second, so its visibility choice for the plot row, toolbar and table replaces the one
		// updateDataSetSelector just made.
		updateDataSetSelector();
		updateGUIFromPlotOptions();
	}

	/**
	 * Fills plotControlPanel, which initUI created before calling this, and stores the buttons,
	 * labels and check box in the fields the refresh methods use.
	 */
	private JPanel createControlPanel() {

		activities.getActivityData().getPlotConfiguration().getActivePlotOption();
		prevPlotButton = new JButton(Application.getInstance().getActionManager().getAction("PreviousPlot"));
		nextPlotButton = new JButton(Application.getInstance().getActionManager().getAction("NextPlot"));
		activities.getActivityData().getPlotConfiguration().getActivePlotIndex();
		plotSymbol = new JLabel();
		plotSymbol.setBackground(Color.black);
		plotSymbol.setForeground(Color.white);
		plotLabel = new JLabel();
		plotOnCheckBox = new JCheckBox(MessageUtils.lookupMessage("activities.plotChooser.plotOn.text"));
		plotOnCheckBox.addItemListener(this);

		CellConstraints cc = new CellConstraints();

		// Define the layout columnwise and rowwise.
		FormLayout layout = new FormLayout(
				"0dlu, d, 0dlu:grow, d, 2dlu, d, 2dlu, d, 0dlu:grow, d",
 				"0dlu, d, 0dlu");
		// Group the columns for equal widths.
		layout.setColumnGroups(new int[][]{{2, 10}, {3, 9}});

		// Columns 2 and 10, holding the previous and next buttons, share a width, and so do the
		// growing gaps 3 and 9, which keeps the symbol, label and check box centred.
		plotControlPanel.setLayout(layout);

		plotControlPanel.add(prevPlotButton, cc.xy(2, 2));
		plotControlPanel.add(plotSymbol,     cc.xy(4, 2));
		plotControlPanel.add(plotLabel,      cc.xy(6, 2));
		plotControlPanel.add(plotOnCheckBox, cc.xy(8, 2));
		plotControlPanel.add(nextPlotButton, cc.xy(10, 2));

		return plotControlPanel;
	}

	private void updateGUIFromPlotOptions() {
		PlotOption plotOption = activities.getActivityData().getPlotConfiguration().getActivePlotOption();

		if (plotOption != null) {
			int activePlotIndex = activities.getActivityData().getPlotConfiguration().getActivePlotIndex();
			ShapeIcon shapeIcon = new ShapeIcon(plotOption.getPlotSymbol(), true);
			shapeIcon.setInsets(2, 2, 2, 2);
			plotSymbol.setIcon(shapeIcon);
			// The index is zero-based, so index 0 shows as plot 1.
			plotLabel.setText(MessageUtils.lookupMessage("activities.plotChooser.plot.text") + " " +
					(activePlotIndex + 1));
			plotOnCheckBox.setSelected(plotOption.isOn());
		}

		// Controls show only for a non-null, valid option. With a null option the earlier icon and
		// text stay in place but are hidden.
		boolean visible = plotOption != null && plotOption.isValid();
		prevPlotButton.setVisible(visible);
		plotSymbol.setVisible(visible);
		plotLabel.setVisible(visible);
		plotOnCheckBox.setVisible(visible);
		nextPlotButton.setVisible(visible);
		fractionToolbar.setVisible(visible);
		dataTable.setVisible(visible);
	}

	/**
	 * Rebuilds the selector's model only when its selection is null or differs from the active
	 * tuple group, compared by TupleGroup.equals. Then it shows or hides every plot part together,
	 * depending on whether any data sets exist.
	 */
	private void updateDataSetSelector() {

		boolean visible = plotDataSetSelector.getItemCount() > 0;

		//Check selected tuple group. If selection differs from current tuple group, reset combo box model.
		Object selectedTupleGroup = plotDataSetSelector.getSelectedItem();
		TupleGroup tupleGroup = null;
		try {
			// If the active group cannot be read it stays null, which forces the rebuild below and
			// asks the selector to select null.
			tupleGroup = activities.getActivityData().getPlotConfiguration().getActiveTupleGroup();
		} catch (Exception e) {
			//ignore
		}
		if (selectedTupleGroup == null || !selectedTupleGroup.equals(tupleGroup)) {
			plotDataSetSelector.initModel();
			// The count is read again because initModel may have changed the items.
			visible = plotDataSetSelector.getItemCount() > 0;
			if (visible) {
				try {
					plotDataSetSelector.setSelectedItem(tupleGroup);
				} catch (Exception e) {
					//ignore
				}
			}
		}

		plotDataSetSelector.setVisible(visible);
		if (plotDataSetSelector.isVisible())
			plotControlPanel.repaint();
		configurePlotButton.setVisible(visible);
		prevPlotButton.setVisible(visible);
		plotSymbol.setVisible(visible);
		plotLabel.setVisible(visible);
		plotOnCheckBox.setVisible(visible);
		nextPlotButton.setVisible(visible);
		fractionToolbar.setVisible(visible);
		dataTable.setVisible(visible);
		plotControlPanel.setVisible(visible);
	}

}
