/*
 * Opens the compiled help file, resolved against the working directory, with explorer.exe. When a
 * context message exists for the action key, it jumps to that topic. If the file is absent or
 * launching throws, an error dialog is shown instead.
 */
package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * This action launches a compiled HTML (chm) help file
 */
public class LaunchHelpAction extends BaseAbstractAction {
    private static final Logger logger = Logger.getLogger(LaunchHelpAction.class.getName());
    /**
     * The file name is looked up once, when the class is loaded.
     */
    private static final String helpFile = MessageUtils.lookupMessage("help.fileName");

    /**
     * Used both as the action's message key and to find the help context message.
     */
    private final String key;
    
    public LaunchHelpAction() {
        this("action.LaunchHelp");
    }

    /**
     * Constructor for the action
     *
     */
    public LaunchHelpAction(String key) {
        super(key);
        this.key = key;
    }

    /**
     * Performs the action
     */
    public void actionPerformed(ActionEvent event) {
        Application application = Application.getInstance();
        Window parent = application.getGui().getAppFrame();
        showHelp(parent);
    }

    public void showHelp(Window parent) {
        try {
            File file = new File(".", helpFile);
            if (!file.exists()) {
                displayError(parent);
                return;
            }
            String[] cmd = new String[2];
            cmd[0] = "explorer.exe";
            // For example, with key "action.LaunchHelp" whose "action.LaunchHelp.helpContext"
            // message is "intro.htm", the argument becomes the absolute path followed by
            // "::/intro.htm". An empty or null context passes only the path.
            cmd[1] = buildUrl(file);

            Runtime.getRuntime().exec(cmd);
        }
        catch (Exception ex) {
            // Any launch failure gets the same dialog as a missing file. The exception itself is
            // not passed to the log.
            displayError(parent);
            logger.log(Level.WARNING, "Unable to launch Help File");
        }
    }

    private String buildUrl(File file) {
        StringBuilder buffer = new StringBuilder(file.getAbsolutePath());
        String helpContext = MessageUtils.lookupMessage(key.concat(".helpContext"));
        if (helpContext != null && helpContext.length() > 0) {
            buffer.append("::/");
            buffer.append(helpContext);
        }
        return buffer.toString();
    }

    private static void displayError(Window parent) {
        JOptionPane.showMessageDialog(parent,
                MessageUtils.lookupMessage("error.cannotLaunchHelp.text"),
                MessageUtils.lookupMessage("error.cannotLaunchHelp.title"),
                JOptionPane.ERROR_MESSAGE);
    }
}
