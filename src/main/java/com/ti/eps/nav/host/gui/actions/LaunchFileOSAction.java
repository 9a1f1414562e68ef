package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.gui.utilities.GuiUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This action opens the file named by the action command with its
 * associated application on the host OS.
 */
public class LaunchFileOSAction extends BaseAbstractAction {
    private static final Logger log = Logger.getLogger(LaunchActivitiesAction.class.toString());

    private static final Dimension DEFAULT_FRAME_SIZE = new Dimension(800, 600);

    public LaunchFileOSAction() {
        super("action.launchFileOS", //title
                GuiUtils.createImageIcon("launchFileOS16.gif"),
                GuiUtils.createImageIcon("launchFileOS24.png"));
    }

    /**
     *
     * @param e the event that characterizes the action
     */
    public void actionPerformed(ActionEvent e) {

        // Hands the action command to the Windows URL handler, which opens the file with the
        // application associated with it.
        String[] cmdStr = new String[3];
        cmdStr[0] = "rundll32.exe";
        cmdStr[1] = "url.dll,FileProtocolHandler";
        cmdStr[2] = e.getActionCommand();

        try {
            java.lang.Runtime.getRuntime().exec(cmdStr);
        }
        catch (IOException ex) {
            log.log(Level.WARNING, "Failed to launch file", ex);
        }
    }

    public void updateEnableState() {
        // Always enabled.
        setEnabled(true);
    }
}
