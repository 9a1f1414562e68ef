package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.activities.UserData;

import java.awt.event.ActionEvent;
import java.util.Arrays;

/**
 * Hides or shows the user data (lists, equations, points, estimates) selected in the Activity
 * Center; hidden data is left off the graph. One shared instance each (ShowHidePanel's buttons).
 */
public class HideShowAction extends BaseAbstractAction {

    /**
     * The two instances differ only in the flag handed to ActivityData.show. The private
     * constructor keeps these the only ones.
     */
    public static final HideShowAction HIDE = new HideShowAction("action.hide", false);
    public static final HideShowAction SHOW = new HideShowAction("action.show", true);

    private final boolean show;

    private HideShowAction(String key, boolean show) {
        super(key);
        this.show = show;
    }

    public void actionPerformed(ActionEvent e) {
        UserData[] selected = Application.getInstance().getActivitySelectionManager().getSelectedUserData();
        // Before any user data has been selected, the action does nothing.
        if (selected != null) {
            // The whole selection is hidden or shown in one call.
            Application.getInstance().getGui().getActivities().getActivityData().show(Arrays.asList(selected), show);
        }
    }

    @Override
    public void updateEnableState() {
        // Nothing is selected (null) until the first user data selection.
        UserData[] selected = Application.getInstance().getActivitySelectionManager().getSelectedUserData();
        setEnabled(selected != null && selected.length > 0);
    }
}
