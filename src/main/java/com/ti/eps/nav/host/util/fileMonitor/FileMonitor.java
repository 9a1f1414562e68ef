package com.ti.eps.nav.host.util.fileMonitor;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Monitors directories for created, modified and deleted files. All state is static; the directories are polled by a
 * single shared timer once every {@link #MONITOR_PERIOD} milliseconds while any listener is registered.
 */
public class FileMonitor {
    /**
     * Poll interval in milliseconds, passed as the repeat period when the timer task is scheduled.
     */
    private static final int MONITOR_PERIOD = 1000;
    /**
     * One task instance is shared while polling runs, so its working lists and snapshots
     * carry over from run to run; a new one is made when polling starts again.
     */
    private static TimerTask fileMonitorTimerTask = new FileMonitorTimerTask();
    private static FileMonitorTimer timer = new FileMonitorTimer("FileMonitor");
    /**
     * Keyed by directory, and guarded by its own monitor; the timer task holds this lock for a
     * whole poll, so registration calls wait until a poll finishes.
     */
    private static final Map<File, List<FileMonitorListener>> listenerMap = new HashMap<File, List<FileMonitorListener>>();
    /**
     * Last known snapshot per directory, touched only from the timer task while it holds the
     * listenerMap lock.
     */
    private static final Map<File, DirectoryInformation> directoryInfo = new HashMap<File, DirectoryInformation>();
    private static final Logger logger = Logger.getLogger(FileMonitor.class.getName());

    /**
     * Prevent instantiation
     */
    private FileMonitor() {
    }

    /**
     * Adds an ofs file monitor event listener.
     * 
     * @param listener the file monitor listener.
     * @param directory the directory to watch for file changes.
     */
    public static void addFileMonitorListener(FileMonitorListener listener, File directory) {
        synchronized (listenerMap) {
            List<FileMonitorListener> listenerList = listenerMap.get(directory);

            if (listenerList == null) {
                listenerList = new ArrayList<FileMonitorListener>();
            } // if

            // Removing before adding keeps a listener at most once per directory, so a repeated
            // registration does not cause double notification; it moves to the end of the
            // notification order.
            listenerList.remove(listener);
            listenerList.add(listener);

            // A new list is stored here; an existing list is already in the map, so this put just
            // replaces it with itself.
            listenerMap.put(directory, listenerList);

            // Called on every registration so the first listener starts polling without a separate
            // start call.
            updateActive();
        } // synchronized
    } // addFileMonitorListener

    /**
     * Removes the ofs file monitor event listener.
     * 
     * @param listener the file monitor listener.
     * @param directory the directory to stop monitoring for file changes.
     */
    public static void removeFileMonitorListener(FileMonitorListener listener, File directory) {
        synchronized (listenerMap) {
            List<FileMonitorListener> listenerList = listenerMap.get(directory);

            if (listenerList != null) {
                // A directory whose list becomes empty is dropped from the map, so it is no longer
                // polled.
                listenerList.remove(listener);
                if (listenerList.isEmpty()) {
                    listenerMap.remove(directory);
                } // if
            } // if

            updateActive();
        } // synchronized
    } // removeFileMonitorListener

    /**
     * Removes the ofs file monitor event listener (from all directories being monitored).
     * 
     * @param listener the file monitor listener.
     */
    public static void removeFileMonitorListener(FileMonitorListener listener) {
        synchronized (listenerMap) {
            for (Iterator<List<FileMonitorListener>> it = listenerMap.values().iterator(); it.hasNext();) {
                List<FileMonitorListener> listenerList = it.next();
                listenerList.remove(listener);
                if (listenerList.isEmpty()) {
                    it.remove();
                } // if
            } // for

            updateActive();
        } // synchronized
    } // removeFileMonitorListener

    /**
     * Updates the timer, activating or deactivating it if needed.
     */
    private static void updateActive() {
        synchronized (listenerMap) {
            // The timer is stopped when the map has no directory keys left; directories whose
            // listener list becomes empty are removed from the map.
            if (listenerMap.size() == 0) {
                if (timer != null && timer.isActive()) {
                    timer.cancel();
                    timer = null;
                } // if
            } // if
            else {
                if (timer == null) {
                    timer = new FileMonitorTimer("FileMonitor");
                    fileMonitorTimerTask = new FileMonitorTimerTask();
                } // if
                if (!timer.isActive()) {
                    // First run is due immediately, then repeats every MONITOR_PERIOD ms with
                    // fixed delay, so a slow poll pushes later runs back instead of bunching them.
                    timer.schedule(fileMonitorTimerTask, Calendar.getInstance().getTime(), MONITOR_PERIOD);
                } // if
            } // else
        } // synchronized
    } // updateActive()

    /**
     * Returns a copy of the listeners for the directory, empty if there are none.
     */
    private static List<FileMonitorListener> listenersOf(File directory) {
        List<FileMonitorListener> listeners = listenerMap.get(directory);
        return listeners == null ? new ArrayList<FileMonitorListener>() : new ArrayList<FileMonitorListener>(listeners);
    } // listenersOf()

    /**
     * Timer that keeps track of whether it currently has a task scheduled.
     */
    private static class FileMonitorTimer extends Timer {
        /**
         * Set by every schedule overload and cleared by cancel, letting updateActive tell whether
         * the shared task is already running.
         */
        private boolean isActive = false;

        public FileMonitorTimer(String name) {
            super(name);
        } // FileMonitorTimer()

        public boolean isActive() {
            return isActive;
        } // isActive()

        @Override
        public void cancel() {
            super.cancel();
            isActive = false;
        } // cancel()

        @Override
        public void schedule(TimerTask task, Date time) {
            super.schedule(task, time);
            isActive = true;
        } // schedule()

        @Override
        public void schedule(TimerTask task, Date time, long period) {
            super.schedule(task, time, period);
            isActive = true;
        } // schedule()

        @Override
        public void schedule(TimerTask task, long delay) {
            super.schedule(task, delay);
            isActive = true;
        } // schedule()

        @Override
        public void schedule(TimerTask task, long delay, long period) {
            super.schedule(task, delay, period);
            isActive = true;
        } // schedule()

        @Override
        public void scheduleAtFixedRate(TimerTask task, Date firstTime, long period) {
            super.scheduleAtFixedRate(task, firstTime, period);
            isActive = true;
        } // scheduleAtFixedRate()

        @Override
        public void scheduleAtFixedRate(TimerTask task, long delay, long period) {
            super.scheduleAtFixedRate(task, delay, period);
            isActive = true;
        } // scheduleAtFixedRate()
    } // FileMonitorTimer

    /**
     * The repeating task that polls each monitored directory and notifies its listeners. The result lists are
     * instance fields so they can be cleared and reused on every run.
     */
    private static class FileMonitorTimerTask extends TimerTask {
        private List<File> newFiles = new ArrayList<File>();
        private List<File> modifiedFiles = new ArrayList<File>();
        private List<File> deletedFiles = new ArrayList<File>();

        @Override
        public void run() {
            synchronized (listenerMap) {
                for (File directory : new ArrayList<File>(listenerMap.keySet())) {
                    // Clear the lists in case we're just reusing
                    newFiles.clear();
                    modifiedFiles.clear();
                    deletedFiles.clear();

                    DirectoryInformation lastDirInfo = directoryInfo.get(directory);
                    // listFiles returns null when the path is not a readable directory.
                    File[] currentFiles = directory.listFiles();

                    // A missing or unreadable directory is treated as empty
                    if (currentFiles == null) {
                        currentFiles = new File[0];
                    } // if

                    // The first poll of a directory reports everything already in it as created;
                    // there is no baseline run without events.
                    if (lastDirInfo == null) {
                        DirectoryInformation newDirInfo = new DirectoryInformation(currentFiles, newFiles);
                        directoryInfo.put(directory, newDirInfo);
                    } // if
                    else {
                        lastDirInfo.update(currentFiles, newFiles, modifiedFiles, deletedFiles);
                    } // else

                    if (deletedFiles.size() > 0) {
                        System.out.println("Files Deleted " + deletedFiles.size());
                        // Listeners get an unmodifiable copy, so clearing the working
                        // lists on the next run doesn't affect them.
                        List<File> deletedView = Collections.unmodifiableList(new ArrayList<File>(deletedFiles));
                        FileMonitorEvent fme = new FileMonitorEvent(deletedView);

                        // Events go out in the order deleted, modified, created; a listener that
                        // throws is logged and skipped so the others are still notified.
                        for (FileMonitorListener listener : listenersOf(directory)) {
                            try {
                                listener.filesDeleted(fme);
                            } // try
                            catch (Throwable t) {
                                logger.log(Level.WARNING, "Caught file monitor exception [deleted]", t);
                            } // catch
                        } // for
                    } // if

                    if (modifiedFiles.size() > 0) {
                        System.out.println("Files Modified " + modifiedFiles.size());
                        List<File> modifiedView = Collections.unmodifiableList(new ArrayList<File>(modifiedFiles));
                        FileMonitorEvent fme = new FileMonitorEvent(modifiedView);

                        for (FileMonitorListener listener : listenersOf(directory)) {
                            try {
                                listener.filesModified(fme);
                            } // try
                            catch (Throwable t) {
                                logger.log(Level.WARNING, "Caught file monitor exception [modified]", t);
                            } // catch
                        } // for
                    } // if

                    if (newFiles.size() > 0) {
                        System.out.println("Files Added " + newFiles.size());
                        List<File> createdView = Collections.unmodifiableList(new ArrayList<File>(newFiles));
                        FileMonitorEvent fme = new FileMonitorEvent(createdView);

                        for (FileMonitorListener listener : listenersOf(directory)) {
                            try {
                                listener.filesCreated(fme);
                            } // try
                            catch (Throwable t) {
                                logger.log(Level.WARNING, "Caught file monitor exception [created]", t);
                            } // catch
                        } // for
                    } // if
                } // for
            } // synchronized
        } // run()
    } // FileMonitorTimerTask

    /**
     * Snapshot of a file's name, modification timestamp and size.
     */
    private static class FileInfo {
        private File file;
        private String name;
        private long lastModified;
        private long length;

        /**
         * Timestamp and size are read once here; later comparisons use these stored values, not
         * the file's live state.
         */
        private FileInfo(File file) {
            this.file = file;
            name = file.getName();
            lastModified = file.lastModified();
            length = file.length();
        } // FileInfo()
    } // FileInfo

    /**
     * Class to store all of the file information so we can figure out what has changed.
     */
    private static class DirectoryInformation {
        private List<FileInfo> filesInfo = new ArrayList<FileInfo>();

        /**
         * Constructs the directory information object.
         * 
         * @param files the list of files in the directory.
         * @param newFiles the new files, pushed on at initialization.
         */
        public DirectoryInformation(File[] files, List<File> newFiles) {
            // Each entry becomes both a reported new file and a baseline record for the next
            // update.
            for (File file : files) {
                newFiles.add(file);
                filesInfo.add(new FileInfo(file));
            } // for
        } // DirectoryInformation()

        /**
         * Updates the directory information, returning the new files created, modified files and deleted files within
         * the 3 input parameters.
         * 
         * @param files the list of files currently in the directory
         * @param newFiles the list to fill with new files
         * @param modifiedFiles the list to fill with modified files
         * @param deletedFiles the list to fill with deleted files
         */
        public synchronized void update(File[] files, List<File> newFiles, List<File> modifiedFiles,
                List<File> deletedFiles) {
            // We'll copy through the current files file info and "cross off" the old
            // files as they are processed. The remaining files in the list are deleted.

            List<FileInfo> tempFilesInfo = new ArrayList<FileInfo>(filesInfo);

            for (File file : files) {
                // Matching is by file name only, which is enough because every file in one
                // snapshot comes from the same directory.
                FileInfo fileInfo = getFileInfo(file);

                if (fileInfo == null) {
                    newFiles.add(file);
                    filesInfo.add(new FileInfo(file));
                } // if
                else {
                    // If we're found in our info, check to see if our signature has been altered
                    if (fileInfo.lastModified != file.lastModified()) {
                        modifiedFiles.add(file);

                        // Update the info for the modified file
                        filesInfo.remove(fileInfo);
                        filesInfo.add(new FileInfo(file));
                    } // if
                } // else

                // tempFilesInfo holds the old record, which is the same object removed from
                // filesInfo above, so removal by identity still works here.
                if (fileInfo != null) {
                    tempFilesInfo.remove(fileInfo);
                } // if
            } // for

            // Any file info objects left in the list represent deleted files

            for (FileInfo fileInfo : tempFilesInfo) {
                // The reported File is the one held from when the file was last recorded, since
                // the current listing no longer has it.
                deletedFiles.add(fileInfo.file);
                filesInfo.remove(fileInfo);
            } // for
        } // update()

        /**
         * Gets the file info that matches the file or null if not found.
         * 
         * @param file the file to search for
         * @return the file info object found or null if we don't have the file.
         */
        private FileInfo getFileInfo(File file) {
            for (FileInfo fileInfo : filesInfo) {
                // Linear search, so each update costs the number of current files times the number
                // of known files.
                if (fileInfo.name.equals(file.getName())) {
                    return fileInfo;
                } // if
            } // for

            return null;
        } // getFileInfo()
    } // DirectoryInformation
} // FileMonitor
