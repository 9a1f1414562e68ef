package com.ti.eps.nav.host.util.fileMonitor;

import java.io.File;
import java.util.List;

/**
 * A file monitor event.
 */
public class FileMonitorEvent {
    private List<File> files;

    /**
     * Constructor
     * 
     * @param files the files associated with the event.
     */
    public FileMonitorEvent(List<File> files) {
        // The list is stored as passed; FileMonitor always passes an unmodifiable copy.
        this.files = files;
    } // FileMonitorEvent()

    /**
     * Gets the files associated with the event.
     * 
     * @return the files associated with the event.
     */
    public List<File> getFiles() {
        return files;
    } // getFiles()
}
