package com.ti.eps.nav.host.gui.activities;

import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The list view: one list table a tuple group, side by side, each with an editor row and an add
 * button for the teacher's values; rebuilt when the tuple groups change.
 */
class ListControl extends JPanel {
    private final Activities activities;

    ListControl(Activities activities) {
        super(new FlowLayout(FlowLayout.LEFT, 6, 0));
        this.activities = activities;
        rebuild();
        activities.getActivityData().addActivityDataListener(new ActivityDataAdapter() {
            public void activityTupleGroupsChanged(ActivityDataEvent event) {
                // The rebuild is deferred to the Swing event thread, whichever thread sends the
                // event.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        rebuild();
                    }
                });
            }
        });
    }

    private void rebuild() {
        // Every table is thrown away and made again, so per-table state such as scroll position
        // does not survive.
        removeAll();
        TupleGroup[] groups = activities.getActivityData().getTupleGroups();
        // Null or no groups leaves the panel empty.
        for (int i = 0; groups != null && i < groups.length; i++) {
            Box list = Box.createVerticalBox();
            list.add(new JScrollPane(new ListTableViewer(activities, groups[i]),
                    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER));
            ListTableEditor editor = new ListTableEditor(activities, groups[i]);
            list.add(editor);
            list.add(new JButton(editor.getAddTupleAction()));
            add(list);
        }
        // Needed after changing children outside layout, so the panel is laid out and drawn again.
        revalidate();
        repaint();
    }
}
