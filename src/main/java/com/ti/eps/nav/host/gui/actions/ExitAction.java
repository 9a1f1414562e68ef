package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;

import java.awt.event.ActionEvent;

/**
 * Closes the program: Application.shutdown saves roster, settings and history and exits.
 */
public class ExitAction extends BaseAbstractAction {

    public ExitAction() {
        super("action.exit");
    }

    public void actionPerformed(ActionEvent e) {
        // All the exit work, saving included, is left to shutdown.
        Application.getInstance().shutdown();
    }
}
