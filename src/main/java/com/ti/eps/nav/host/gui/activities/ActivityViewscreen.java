/*
 * Keeps a viewscreen frame in step with the activity data. It registers itself as a data listener
 * on construction, and on data changes, clears and tuple group changes it renders the graph into a
 * byte buffer and sends that buffer as one frame.
 */
package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.nav.host.gui.activities.grapher.Grapher_84;
import com.ti.eps.nav.host.service.Viewscreen;

public class ActivityViewscreen implements ActivityDataListener {
    ActivityData activityData;

    public ActivityViewscreen(ActivityData activityData) {
        this.activityData = activityData;
        activityData.addActivityDataListener(this);
    }

    private void updateViewscreen() {
        int icon_wordspan = 211;
        int icon_height = 127;
        byte[] icon = Grapher_84.createGraph(activityData, icon_wordspan, icon_height);

        // Bytes per row of the rendered graph: its total length divided by its 127 rows.
        int icon_bytespan = icon.length / icon_height;
        int lcd_bytespan = 30;
        int lcd_yoffset = 0;
        byte[] lcd = new byte[128 * lcd_bytespan];
        // Row i of the graph is copied to row i of the 128-row frame, which has 30 bytes per row;
        // each row receives icon_bytespan bytes, and the last frame row stays zero.
        for (int i = lcd_yoffset; i < (icon_height + lcd_yoffset); i++) {
            System.arraycopy(icon, i * icon_bytespan, lcd, i * lcd_bytespan, icon_bytespan);
        }
        Viewscreen.sendFrame(lcd);
    }

    @Override
    public void activityDataChanged(ActivityDataEvent e) {
        updateViewscreen();
    }

    @Override
    public void xEntryVisibleChanged(ActivityDataEvent e) {
    }

    @Override
    public void activityDataCleared(ActivityDataEvent e) {
        updateViewscreen();
    }

    @Override
    public void activityTupleGroupsChanged(ActivityDataEvent e) {
        updateViewscreen();
    }

    @Override
    public void teacherMaskingChanged(ActivityDataEvent e) {
    }
}
