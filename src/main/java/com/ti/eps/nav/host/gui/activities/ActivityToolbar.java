/*
 * Builds a toolbar for an active view whose content depends on two flags. forList adds list action
 * buttons, and forGraph adds axis, label and grid check boxes plus three cursor-mode toggles. User
 * actions go through one shared listener that writes into the configuration's WindowSettings. A
 * configuration listener pulls WindowSettings back into the controls through setupEntryFields.
 * Graph controls stay null when forGraph is false, which is why the sync code checks each one.
 */
package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * A transient toolbar which is used to provide active views with controls for
 * interacting with/configuring such views.
 * 
 */
class ActivityToolbar extends JToolBar {

	private boolean forList = false;
	private boolean forGraph = false;
	private Activities activities;
	private JCheckBox axesCheckBox;
	private JCheckBox showLabelsCheckBox;
	private JCheckBox gridCheckBox;
	private JToggleButton cursorSelectionMode;
	private JToggleButton cursorPanMode;
	private JToggleButton cursorZoomMode;

	/**
	 * initUI must run before addListeners so that setupEntryFields has controls to fill. With both
	 * flags false the toolbar is empty.
	 */
	ActivityToolbar(Activities activity, boolean forList, boolean forGraph) {
		this.activities = activity;
		this.forList = forList;
		this.forGraph = forGraph;
		initUI();
		addListeners();
	}

	private void initUI() {

		ActivitiesToolbarActionListener listener = new ActivitiesToolbarActionListener();

		setFloatable(false);
		setRollover(true);

		if (forList) {
			Action a = Application.getInstance().getActionManager().getAction("CreateNewLists");
			add(new JButton(a));
			
			a = Application.getInstance().getActionManager().getAction("ShowStackPlot");
			add(new JButton(a));
		}
		// The separator is added only between the two groups, so a toolbar with a single group
		// does not start with one.
		if (forGraph && forList) {
			addSeparator();
		}
		
		if (forGraph) {
			axesCheckBox = new JCheckBox(MessageUtils.lookupMessage("activities.graphSettings.axes.label"));
			axesCheckBox.addActionListener(listener);

			showLabelsCheckBox = new JCheckBox(MessageUtils.lookupMessage("activities.graphSettings.axisLabelsOn.label"));
			showLabelsCheckBox.addActionListener(listener);

			gridCheckBox = new JCheckBox(MessageUtils.lookupMessage("activities.graphSettings.grid.label"));
			gridCheckBox.addActionListener(listener);

			cursorSelectionMode = new JToggleButton(GuiUtils.createImageIcon("pointer16.png"));
			cursorSelectionMode.setToolTipText(MessageUtils.lookupMessage("activities.graphSettings.selectionMode.tooltip"));
			cursorSelectionMode.addActionListener(listener);

			cursorPanMode = new JToggleButton(GuiUtils.createImageIcon("pan16.png"));
			cursorPanMode.setToolTipText(MessageUtils.lookupMessage("activities.graphSettings.panMode.tooltip"));
			cursorPanMode.addActionListener(listener);

			cursorZoomMode = new JToggleButton(GuiUtils.createImageIcon("zoom16.png"));
			cursorZoomMode.setToolTipText(MessageUtils.lookupMessage("activities.graphSettings.zoomMode.tooltip"));
			cursorZoomMode.addActionListener(listener);

			// The group keeps at most one cursor mode pressed, matching the single cursor mode
			// value held in WindowSettings.
			ButtonGroup grp = new ButtonGroup();
			grp.add(cursorSelectionMode);
			grp.add(cursorPanMode);
			grp.add(cursorZoomMode);

			add(axesCheckBox);
			add(showLabelsCheckBox);
			add(gridCheckBox);

			addSeparator();

			add(cursorSelectionMode);
			add(cursorPanMode);
			add(cursorZoomMode);
		}

		// Fills the new controls from the current settings so they start out matching the
		// configuration.
		setupEntryFields();
	}

	private static JButton addToolbarItemFromAction(JToolBar bar, Action a) {
		JButton b = bar.add(a);
		b.setToolTipText((String) a.getValue(Action.NAME));
		b.setMnemonic(0);
		return b;
	}

	private void addListeners() {
		activities.getActivityData().getActivityConfiguration()
				.addActivityConfigurationListener(new ActivityConfigurationAdapter() {
					public void activityConfigurationChanged(ActivityConfigurationEvent e) {
						setupEntryFields();
					}
				});

	}

	/**
	 * Reads WindowSettings afresh on each call and copies its flags and cursor mode into whichever
	 * controls exist. setSelected fires no action events, so this does not write back into the
	 * settings.
	 */
	private void setupEntryFields() {

		WindowSettings s = activities.getActivityData().getActivityConfiguration().getWindowSettings();

		if (axesCheckBox != null) {
			axesCheckBox.setSelected(s.isAxesOn());
		}
		if (showLabelsCheckBox != null) {
			showLabelsCheckBox.setSelected(s.isShowingLabels());
		}
		if (gridCheckBox != null) {
			gridCheckBox.setSelected(s.isGridOn());
		}
		// The three toggles are always created together, so checking one of them covers all three.
		if (cursorSelectionMode != null) {
			// cursor modes: 0 selection, 1 pan, 2 zoom
			cursorSelectionMode.setSelected(s.getCursorMode() == 0);
			cursorPanMode.setSelected(s.getCursorMode() == 1);
			cursorZoomMode.setSelected(s.getCursorMode() == 2);
		}
	}

	/**
	 * A shared listener for the controls of this toolbar.
	 */
	private class ActivitiesToolbarActionListener implements ActionListener {

		/**
		 * The settings are fetched on every event, so changes land in the configuration's current
		 * WindowSettings. Events from any other source are ignored.
		 */
		public void actionPerformed(ActionEvent e) {

			WindowSettings s = activities.getActivityData().getActivityConfiguration().getWindowSettings();
			Object source = e.getSource();
			if (source == axesCheckBox) {
				s.setAxesOn(axesCheckBox.isSelected());
			} else if (source == showLabelsCheckBox) {
				s.setShowingLabels(showLabelsCheckBox.isSelected());
			} else if (source == gridCheckBox) {
				s.setGridOn(gridCheckBox.isSelected());
			} else if (source == cursorSelectionMode) {
				s.setCursorMode(0);
			} else if (source == cursorPanMode) {
				s.setCursorMode(1);
			} else if (source == cursorZoomMode) {
				s.setCursorMode(2);
			}
		}
	}

}
