/*
 * Lays out the numberline control on the left and the numberline table on the right in a
 * horizontal split pane. The constructor builds the layout, calls updateACActions, then adds
 * listeners. Those listeners rerun updateACActions on every activity configuration change and send
 * focus to the table after clicks on the control's list, point graph or ruler.
 */
package com.ti.eps.nav.host.gui.activities.numberline;

import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.activities.ActivityConfigurationAdapter;
import com.ti.eps.nav.host.gui.activities.ActivityConfigurationEvent;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class NumberlineViewer extends JPanel {

	private JSplitPane splitPane;
	private NumberlineControl control;
	private NumberlineTable table;

	public NumberlineViewer() {
		initUI();
		updateACActions();
		addListeners();
	}

	public void focusConfiguration() {
		control.transferFocus();
	}

	private void initUI() {
		this.setLayout(new BorderLayout());

		/*
		 * Create a split pane with the left component being the numberline control and the
		 * right being the numberline table.
		 */

		// SPLIT PANE

		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, control = new NumberlineControl(), table = new NumberlineTable());
		this.add(splitPane, BorderLayout.CENTER);

		splitPane.setResizeWeight(0.80);
		// Places the divider at the control's minimum width until the pane gets its real size from
		// the first resize events.
		splitPane.setDividerLocation(control.getMinimumSize().width);
		splitPane.addComponentListener(new ComponentAdapter() {
			private int count = 0;

			@Override
			public void componentResized(ComponentEvent ce) {
				// Sets the divider to 80% of the width on the first two resizes. The listener then
				// removes itself so that later resizes keep whatever divider position the user
				// chose.
				if (++count > 1) {
					splitPane.removeComponentListener(this);
				}
				splitPane.setDividerLocation(0.80);
			}
		});
	}

	private void addListeners() {
		Activities.getInstance().getActivityData().getActivityConfiguration().addActivityConfigurationListener(new ActivityConfigurationAdapter() {
			@Override
			public void activityConfigurationChanged(ActivityConfigurationEvent ace) {
				updateACActions();
			}
		});

		// add a mouse listener to move the focus back to the table when clicking on a control component.
		MouseAdapter updateFocus = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent ce) {
				table.requestFocus();
			}
		};
		control.list.addMouseListener(updateFocus);
		control.pointGraph.addMouseListener(updateFocus);
		control.ruler.addMouseListener(updateFocus);
	}

	private void updateACActions() {
		Activities.getInstance().getActivityData();
	}
}
