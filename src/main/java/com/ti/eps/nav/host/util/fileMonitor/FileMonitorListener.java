package com.ti.eps.nav.host.util.fileMonitor;

/**
 * Interface for a file monitor listener. The listener must first be registered by calling the appropriate method in
 * file monitor.
 */
public interface FileMonitorListener {

    /**
     * New files were created.
     * 
     * @param fme the event.
     */
    void filesCreated(FileMonitorEvent fme);

    /**
     * Files were modified (based upon modification timestamp).
     * 
     * @param fme the event.
     */
    void filesModified(FileMonitorEvent fme);

    /**
     * Files were deleted.
     * 
     * @param fme the event.
     */
    void filesDeleted(FileMonitorEvent fme);

} // FileMonitorListener
