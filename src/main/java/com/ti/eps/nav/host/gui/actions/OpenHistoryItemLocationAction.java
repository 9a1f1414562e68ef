package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.ErrorUtils;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An action that opens up the location of a selected ClassQueueHistory item.
 * 
 */
@SuppressWarnings("serial")
public class OpenHistoryItemLocationAction extends BaseAbstractAction {

    private static final Logger log = Logger.getLogger("action.history.openLocation");
    private ClassQueueHistoryElement historyElement;

    /**
     * Creates a new OpenHistoryItemLocationAction.
     */
    public OpenHistoryItemLocationAction() {
        super("action.history.openLocation");
        updateEnabledState();
    }

    /**
     * Sets the ClassQueueHistoryElement this action will use.
     * 
     * @param historyElement The ClassQueueHistoryElement
     */
    public void setClassQueueHistoryElement(ClassQueueHistoryElement historyElement) {
        this.historyElement = historyElement;
        updateEnabledState();
    }

    /**
     * Determines the path to the location the selected history item.
     * 
     * @return a File object for the path to the history item location; null if one doesn't exist
     */
    public File pathToLocation() {
        File file = null;

        // An absent, empty or whitespace-only path yields null instead of a File for the working
        // directory.
        if ((historyElement != null) && (null != historyElement.getPathFilename())
                && (historyElement.getPathFilename().trim().length() != 0)) {
            file = new File(historyElement.getPathFilename());
            // A path naming a file is narrowed to its parent directory, so the viewer opens the
            // folder that holds the item; a path without a parent yields null here.
            if ((file != null) && !file.isDirectory())
                // get the parent directory
                file = file.getParentFile();
        }

        return file;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Enablement is checked again because the action can be invoked directly while disabled.
        if (!isEnabled())
            return;

        // get location
        File file = pathToLocation();
        try {
            // launch file viewer
            String params[] = {System.getProperty("history.viewer"), file.getAbsolutePath()};
            if (log.isLoggable(Level.FINEST))
                log.finest(Arrays.asList(params).toString());
            Runtime.getRuntime().exec(params);
        } catch (Exception exception) {
            ErrorUtils.showError("error.history.viewer", exception);
            log.log(Level.WARNING, "error launching viewer", exception);
        }
    }

    /**
     * Enablement depends on the element's action code: -1 needs the file itself, 0 needs the file
     * (or its object-name variant) outside the temp directory, 1 needs only the parent directory;
     * any other code disables.
     */
    public void updateEnabledState() {
        boolean enabled = false;
        
        if (historyElement != null && (null != historyElement.getPathFilename())) {
            File file = new File(historyElement.getPathFilename());
            switch (historyElement.getAction()) {
                case -1:
                    enabled = file.exists();
                    break;
                case 0:
                    // files in the temporary directory are never opened
                    if (file.getParent() == null)
                        break;
                    File parent = new File(file.getParent());
                    File temp = new File(System.getProperty("java.io.tmpdir"));
                    if (parent.getAbsolutePath().equals(temp.getAbsolutePath())) {
                        enabled = false;
                    } else {
                        enabled = file.exists();
                        
                        // if the file does not have the correct name in the directory
                        // then check to see if the file exists under the object name
                        if (!enabled && historyElement.getObjectName().toString().toLowerCase().endsWith(".edc")) {
                            String fName = parent.getAbsolutePath() + '/' + historyElement.getObjectName();
                            File nFile = new File(fName);
                            enabled = nFile.exists();
                        }
                    }
                    break;
                case 1:
                    enabled = (file.getParentFile() != null)
                            && file.getParentFile().exists();
                    break;
                default:
                    break;
            }
        }
        setEnabled(enabled);
    }

}
