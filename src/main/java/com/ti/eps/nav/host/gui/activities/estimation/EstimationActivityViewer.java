package com.ti.eps.nav.host.gui.activities.estimation;

import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.activities.ShowHidePanel;
import com.ti.eps.nav.host.gui.selection.EmptySelection;

import java.awt.BorderLayout;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * The viewer for estimation activities. 
 *
 */
public class EstimationActivityViewer extends JPanel {

	private Activities activities;
	private JSplitPane splitPane;

	private EstimationControl control;
	private EstimationTable table;

	/**
	 * Constructor; create the UI
	 * 
	 * @param activities
	 */
	public EstimationActivityViewer(final Activities activities) {
		this.activities = activities;
		initUI();
	}

	/**
	 * Initializes the UI
	 */
	private void initUI() {
		setLayout(new BorderLayout());

		control = new EstimationControl(activities);
		table = new EstimationTable(activities);

		
		
		// Create the bottom show/hide panel
		final ShowHidePanel showHidePanel = new ShowHidePanel();
		
		// Add the show/hide panel beneath the estimation table
		final JPanel leftPane = new JPanel(new BorderLayout());
		leftPane.add(table, BorderLayout.CENTER);
		leftPane.add(showHidePanel, BorderLayout.SOUTH);
				
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, control, leftPane);
		add(splitPane, BorderLayout.CENTER);

		// The weight gives 80% of any later resize to the control pane on the left.
		splitPane.setResizeWeight(.8);
		// take an inelegant approach to setting the initial left/right divider location, to get the 80% click-on-open result we want
		splitPane.addHierarchyListener(new HierarchyListener() {

			@Override
			public void hierarchyChanged(HierarchyEvent e) {
				// The width is 0 until the pane is shown, so the divider is placed on the first
				// showing change and the listener then removes itself. For example, a width of
				// 1000 puts the divider at 800.
				if (((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) && splitPane.isVisible()) {
					splitPane.removeHierarchyListener(this);
					int currentDivLoc = (int) (splitPane.getWidth() * .8);
					System.out.println("setting divider loc: " + currentDivLoc);
					splitPane.setDividerLocation(currentDivLoc);
				}
			}

		});

		// Clicking in any of the background panels as well as the activity viewer itself
		// clears the current selection
		final MouseAdapter clearSelectionListener = new MouseAdapter(){
			// Pressing on background areas clears the selection. Child components that handle
			// their own mouse events do not reach this listener.
			public void mousePressed(final MouseEvent e) {
				activities.getActivityData().getActivitySelectionManager().setSelection(new EmptySelection());
			}
		};

		this.addMouseListener(clearSelectionListener);
		showHidePanel.addMouseListener(clearSelectionListener);
		leftPane.addMouseListener(clearSelectionListener);
		splitPane.addMouseListener(clearSelectionListener);
		
	}
	

	

	

	

}
