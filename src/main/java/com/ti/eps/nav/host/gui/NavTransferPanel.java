package com.ti.eps.nav.host.gui;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.actions.ActionManager;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The transfer buttons (send, collect and delete calculator files) above the class history;
 * hidden until the teacher toggles it with its hotkey.
 */
@SuppressWarnings("serial")
public class NavTransferPanel extends JPanel {

    public NavTransferPanel() {
        super(new FlowLayout(FlowLayout.LEFT));
        ActionManager actions = Application.getInstance().getActionManager();
        // Each button is built from the ActionManager's shared action, so its label and enabled
        // state follow the menu and tool bar entries.
        add(new JButton(actions.getAction(ActionManager.SEND_FILES_ACTION)));
        add(new JButton(actions.getAction(ActionManager.COLLECT_FILES_ACTION)));
        add(new JButton(actions.getAction(ActionManager.DELETE_FILES_ACTION)));
        setVisible(false);
    }
}
