/*
 * Writes classroom sessions to CSV logs under the application's data directory: one row per class
 * session, one per attending student and one per activity, all joined by a generated class session
 * ID. start opens the files and registers static listeners on the class session, activity, quick
 * poll and screen capture sources. Those listeners turn events into rows through beginClass,
 * endClass, logAttendance and logActivity. The session ID, writers and listeners are static state
 * shared by all of them, so attendance and activity rows need beginClass to have run first. A
 * writer left null turns its file's logging off without error.
 */
package com.ti.eps.nav.host.session;

import com.ti.eps.io.CsvPrintWriter;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.activities.ActivityData;
import com.ti.eps.nav.host.gui.activities.ActivityEvent;
import com.ti.eps.nav.host.gui.activities.ActivityType;
import com.ti.eps.nav.host.gui.screenCapture.ScreenCaptureFrame;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.host.model.quickpoll.QuickPollData;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.quickpoll.QuickPollEvent;
import com.ti.eps.nav.host.quickpoll.QuickPollManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.rmi.dgc.VMID;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class SessionLogger
{
    /**
     * Each constant is written as the ID column of ActivityTypes.csv and as the ActivityTypeID
     * cell of Activities.csv, and its label fills the Description column, so the two files join on
     * the constant.
     */
    public static enum ACTIVITY_TYPE
    {
        SC("Screen Capture"), QP("Quick Poll"), EQ("Equation Activity"),
        PT("Point Activitiy"), LS("List Activity"), FM("Form Activity"),
        NL("Number Line Activity"), ES("Estimation Activity"), CF("Collect File"),
        DF("Delete File"), SF("Send File");

        private String name;

        private ACTIVITY_TYPE(String name)
        {
            this.name = name;
        }

        public String getName()
        {
            return name;
        }
    }

    /**
     * Twelve-hour clock with an AM/PM marker, used for every Start and End cell in all the logs.
     */
    private static final SimpleDateFormat dateFmt = 
        new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
    private static final Logger                 LOGGER = 
        Logger.getLogger("SessionLogger");
    private static final String SESSION_LOGS       = "SessionLogs";
    private static final String CLASS_SESSION_FILE = "ClassSessions.csv";
    private static final String ATTENDANCE_FILE    = "Attendance.csv";
    private static final String ACTIVITY_TYPES_FILE    = "ActivityTypes.csv";
    private static final String ACTIVITIES_FILE    = "Activities.csv";

    /**
     * Set by beginClass and cleared by endClass; while it is null, logActivity and logAttendance
     * throw IllegalStateException if their writer is open.
     */
    private static String                       classSessionId;
    /**
     * Each writer is null until start opens it, and stays null if the folder is missing or opening
     * failed.
     */
    private static CsvPrintWriter               classSessionOut;
    private static CsvPrintWriter               attendanceOut;
    private static CsvPrintWriter               activitiesOut;

    /**
     * Single static instances, so stop can unregister exactly the objects that start registered.
     */
    private static ClassSessionListener         classSessionListener =
        new ClassSessionListener();
    private static ActivityListener             activityListener = 
        new ActivityListener();
    private static QuickPollListener            quickPollListener =
        new QuickPollListener();
    private static ClassRecordListener          classRecordListener =
        new ClassRecordListener();
    private static ScreenCaptureListener        screenCaptureListener =
        new ScreenCaptureListener();

    /**
     * Returns before opening any file or registering any listener when the SessionLogs folder is
     * missing, so logging stays off for the run. Any Throwable is logged rather than rethrown, so
     * a failure never reaches the caller.
     */
    public static void start()
    {
        try
        {
            File dataDirectory = 
                Application.getInstance().getDataDirectory();
            File sessionLogsDirectoryFile = 
                new File(dataDirectory, SESSION_LOGS);
            if (!sessionLogsDirectoryFile.exists())
            {
                LOGGER.warning(sessionLogsDirectoryFile + " does not exist. " +
                               "Session logging will be disabled.");
                return;
            }

            // Existing files are appended to, so rows from earlier runs are kept and the header
            // appears only once per file.
            classSessionOut = openCsvFile(
                new File(sessionLogsDirectoryFile, CLASS_SESSION_FILE),
                new String[]
                {
                    "ClassSessionID",
                    "ClassName",
                    "Start",
                    "End",
                    "NumStudents"
                });

            attendanceOut = openCsvFile(
                new File(sessionLogsDirectoryFile, ATTENDANCE_FILE),
                new String[]
                {
                    "ClassSessionID",
                    "StudentName",
                    "StudentID"
                });

            activitiesOut = openCsvFile(
                new File(sessionLogsDirectoryFile, ACTIVITIES_FILE),
                new String[]
                {
                    "ClassSessionID",
                    "ActivityTypeID",
                    "ActivityDetail",
                    "Start",
                    "End",
                    "NumStudents"
                });
            
            File activityTypesFile = new File(sessionLogsDirectoryFile, ACTIVITY_TYPES_FILE);
            // Rewrite so it's always the latest version
            if (activityTypesFile.exists())
            {
                activityTypesFile.delete();
            }
            CsvPrintWriter activityTypesOut = null;
            try
            {
                activityTypesOut = 
                    new CsvPrintWriter(new FileOutputStream(activityTypesFile));
                activityTypesOut.printRow(new String[] {"ID", "Description"});
                // One row per constant in declaration order, so eleven rows follow the header,
                // starting with SC and its label.
                for (ACTIVITY_TYPE type : ACTIVITY_TYPE.values())
                {
                    activityTypesOut.printCell(type);
                    activityTypesOut.printCell(type.getName());
                    activityTypesOut.printRow();
                }
                activityTypesOut.close();
            }
            catch (FileNotFoundException e)
            {
                LOGGER.log(Level.WARNING, "Error while generating " + 
                           ACTIVITY_TYPES_FILE, e);
            }

            // Registered only after all writers have been opened or left null.
            ClassSession.addListener(classSessionListener);
            Activities.getInstance().addActivityListener(activityListener);
            QuickPollManager.getInstance().addListener(quickPollListener);
            ScreenCaptureFrame.addListener(screenCaptureListener);

        }
        catch (Throwable t)
        {
            LOGGER.log(Level.SEVERE, "Error during init", t);
        }
    }

    /**
     * Unregisters the listeners before closing the writers, so those listeners no longer receive
     * events that would write to the closed files.
     */
    public final static void stop()
    {
        ClassSession.removeListener(classSessionListener);
        Activities.getInstance().removeActivityListener(activityListener);
        QuickPollManager.getInstance().removeListener(quickPollListener);
        ScreenCaptureFrame.removeListener(screenCaptureListener);

        // The writers stay null when logging was disabled or a file failed to open.
        if (classSessionOut != null)
        {
            classSessionOut.close();
        }
        if (attendanceOut != null)
        {
            attendanceOut.close();
        }
        if (activitiesOut != null)
        {
            activitiesOut.close();
        }
    }

    /**
     * Returns null instead of throwing when the file cannot be opened; callers treat a null writer
     * as that log being off. A new file gets its header row flushed at once, while an existing
     * file opens in append mode with no header.
     */
    private static final CsvPrintWriter openCsvFile(File file, String[] header)
    {
        CsvPrintWriter out = null;
        try
        {
            if (!file.exists())
            {
                out = new CsvPrintWriter(new FileOutputStream(file));
                out.printRow(header);
                out.flush();
            }
            else
            {
                out = new CsvPrintWriter(new FileOutputStream(file, true));
            }
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Error while opening " + file, e);
        }
        return out;
    }

    /**
     * Writes only the first three cells and leaves the row open; endClass appends End and
     * NumStudents and ends it, so each class session becomes a single row. A fresh ID is made for
     * each class.
     */
    private static final void beginClass(String periodName)
    {
        if (classSessionOut != null)
        {
            classSessionId = createGUID();
            classSessionOut.printCell(classSessionId);
            classSessionOut.printCell(periodName);
            classSessionOut.printCell(dateFmt.format(new Date()));
            classSessionOut.flush();
        }
    }

    /**
     * Completes the row begun by beginClass, then clears the session ID so activity and attendance
     * events throw until the next class starts.
     */
    private static final void endClass(int numStudents)
    {
        if (classSessionOut != null)
        {
            classSessionOut.printCell(dateFmt.format(new Date()));
            classSessionOut.printCell(numStudents);
            classSessionOut.printRow();
            classSessionOut.flush();
            classSessionId = null;
        }
    }

    /**
     * End is the time of this call, so a start captured 90000 ms earlier gives an End 90 seconds
     * after Start. A negative numStudents leaves the NumStudents cell empty, as screen capture
     * does by passing -1.
     */
    private static final void logActivity(ACTIVITY_TYPE type, 
                                          String detail, 
                                          long start, 
                                          int numStudents)
    {
        if (activitiesOut != null)
        {
            if (classSessionId == null)
            {
                LOGGER.severe(
                    "Attempted to log activity with no active class session");
                throw new IllegalStateException(
                    "Attempted to log activity with no active class session");
            }

            activitiesOut.printCell(classSessionId);
            activitiesOut.printCell(type);
            activitiesOut.printCell(detail);
            activitiesOut.printCell(dateFmt.format(new Date(start)));
            activitiesOut.printCell(dateFmt.format(new Date()));
            if (numStudents >= 0)
            {
                activitiesOut.printCell(numStudents);
            }
            else
            {
                activitiesOut.printCell("");
            }
            activitiesOut.printRow();
            activitiesOut.flush();
        }
    }

    private static final void logAttendance(String name, String studentId)
    {
        if (attendanceOut != null)
        {
            if (classSessionId == null)
            {
                LOGGER.severe(
                    "Attempted to log attendance with no active class session");
                throw new IllegalStateException(
                    "Attempted to log attendance with no active class session");
            }

            attendanceOut.printCell(classSessionId);
            attendanceOut.printCell(name);
            attendanceOut.printCell(studentId);
            attendanceOut.printRow();
            attendanceOut.flush();
        }
    }

    /**
     * The string form of a java.rmi VMID, designed to be unique across virtual machines, is the
     * key linking the three CSV files.
     */
    private static final String createGUID()
    {
        return new VMID().toString();
    }

    /**
     * Counts distinct students per class: logins holds roster IDs already logged, so a student who
     * logs in twice during one class gives one attendance row and adds one to the count. Both are
     * reset in closed.
     */
    private static class ClassSessionListener implements ClassSession.Listener
    {
        private int             numStudents = 0;
        private final Set<String>   logins      = new HashSet<String>();

        public void open(ClassPeriod current)
        {
            // Starts the class row and begins watching the class queue history, whose changes
            // ClassRecordListener turns into file transfer rows.
            beginClass(current.getName().getName());
            Application.getInstance().getHostModelManager().getClassQueueHistoryModel().addTableModelListener(
                classRecordListener);
        }

        public void close()
        {
        }

        /**
         * Stops watching the queue before writing the end of the class row, then resets the
         * counter and login set for the next class.
         */
        public void closed()
        {
            Application.getInstance().getHostModelManager().getClassQueueHistoryModel().removeTableModelListener(
                classRecordListener);
            endClass(numStudents);
            numStudents = 0;
            logins.clear();
        }

        public void addUserSession(UserSession session)
        {
            String sessionUserName = session.getUserName();
            // A participant that is not a Student, or a null result, fails the instanceof check
            // and gets no attendance row.
            Person p = ClassSession.getCurrent().getPeriod().getRoster().getParticipantById(sessionUserName);
            if (p instanceof Student)
            {
                Student s = (Student)p;
                String id = s.getID();
                if (!logins.contains(id))
                {
                    String name = s.getLastName() + ", " + s.getFirstName();
                    // De-duplication uses getID while the logged StudentID cell holds
                    // getStudentID.
                    logAttendance(name, s.getStudentID());
                    numStudents++;
                    logins.add(id);
                }
            }
        }

        public void removeUserSession(UserSession session)
        {
        }
    }

    /**
     * Tracks one activity at a time: its start time, mapped type, queue element ID and best
     * completion count, all overwritten by each activityStarted. ClassRecordListener reads
     * classRecordId and calls updateCount directly.
     */
    private static class ActivityListener
        implements com.ti.eps.nav.host.gui.activities.ActivityListener
    {
        ACTIVITY_TYPE   type;
        long            start;
        int             numStudents;
        int             classRecordId;

        public void activityStarted(ActivityEvent e)
        {
            start = System.currentTimeMillis();
            type = null;
            Activities activities = e.getActivities();
            ActivityData activityData = activities.getActivityData();
            classRecordId = activityData.getQueueElementID();
            ActivityType activityType = 
                activityData.getActivityConfiguration().getActivityType();

            // Activity types without a case here leave type null, and that null is passed on to
            // logActivity when the activity stops.
            switch (activityType)
            {
                case CURSOR:
                    type = ACTIVITY_TYPE.PT;
                    break;
                case EQUATION:
                    type = ACTIVITY_TYPE.EQ;
                    break;
                case ESTIMATION:
                    type = ACTIVITY_TYPE.ES;
                    break;
                case FORM:
                    type = ACTIVITY_TYPE.FM;
                    break;
                case LIST:
                    type = ACTIVITY_TYPE.LS;
                    break;
                case NUMBERLINE:
                    type = ACTIVITY_TYPE.NL;
                    break;
            }
            // Reset before the first read so a previous activity's count does not carry over into
            // this one.
            numStudents = 0;
            updateCount();
        }

        public void activityStopped(ActivityEvent e)
        {
            // Detail is empty; start and numStudents are whatever the latest activityStarted and
            // updateCount calls left.
            logActivity(type, "", start, numStudents);
        }

        public void activityPaused(ActivityEvent e)
        {
        }

        public void activityResumed(ActivityEvent e)
        {
        }

        /**
         * Keeps the highest completion count seen, so the logged count never drops: with
         * numStudents 3 and countComplete 2 it stays 3, and with countComplete 5 it becomes 5.
         */
        private void updateCount()
        {
            ClassQueueHistoryModel model = 
                Application.getInstance().getHostModelManager().getClassQueueHistoryModel();
            if (model != null)
            {
                ClassQueueHistoryElement elem = model.findByElementId(classRecordId);
                if (elem != null)
                {
                    numStudents = 
                        Math.max(elem.countComplete(), numStudents);
                }
            }
        }
    }

    /**
     * startTime holds the running poll's start in milliseconds and is 0 between polls.
     */
    private static final class QuickPollListener
        implements QuickPollManager.Listener
    {
        private long    startTime   = 0;

        public void pollStateChanged(QuickPollEvent event)
        {
            // Acts only when the event's state differs from the manager's current state, that is
            // on a transition, then switches on the new state; other states are ignored.
            if (event.getState() != event.getManager().getState())
            {
                switch (event.getManager().getState())
                {
                    case STARTED :
                        LOGGER.warning("QP Started");
                        startTime = System.currentTimeMillis();
                        break;
                    case STOPPED :
                        LOGGER.warning("QP Stopped");
                        int numStudents = event.getPollData().getTotalResponses();
                        QuickPollData pollData = event.getPollData();
                        // Detail joins the poll type and prompt with a colon, and the count is the
                        // poll's total responses rather than distinct students.
                        String detail = pollData.getPollType().toString() + ":" + 
                            pollData.getPrompt();
                        logActivity(ACTIVITY_TYPE.QP, detail, startTime, numStudents);
                        startTime = 0;
                        break;
                }
            }

        }

        public void pollSendResults(QuickPollEvent event)
        {

        }
    }

    /**
     * Both start and refresh events are logged at once, with Start and End at about the current
     * time and a blank student count.
     */
    private static final class ScreenCaptureListener
        implements ScreenCaptureFrame.Listener
    {
        public void screenCaptureStarted(ScreenCaptureFrame.Event evt)
        {
            logActivity(ACTIVITY_TYPE.SC,
                        "Started",
                        System.currentTimeMillis(),
                        -1);
        }
        
        public void screenCaptureRefreshed(ScreenCaptureFrame.Event evt)
        {
            logActivity(ACTIVITY_TYPE.SC,
                        "Refreshed",
                        System.currentTimeMillis(),
                        -1);
        }
    }

    /**
     * Times file transfers in the class queue: an element inserted in state 0 gets a start time,
     * and a later update to state 1 logs one send, collect or delete row and drops that start
     * time.
     */
    private static final class ClassRecordListener
        implements TableModelListener
    {
        Map<Integer, Long>  startTimes = new HashMap<Integer, Long>();

        public void tableChanged(TableModelEvent e)
        {
            ClassQueueHistoryModel source = (ClassQueueHistoryModel)e.getSource();
            // The event's row range is inclusive at both ends.
            for (int i = e.getFirstRow(); i <= e.getLastRow(); i++)
            {
                ClassQueueHistoryElement item = source.getHistoryElement(i);
                if (e.getType() == TableModelEvent.UPDATE)
                {
                    // Updates to the running activity's own queue element only refresh its
                    // completion count and are never logged as transfers.
                    if (item.getElementId() == activityListener.classRecordId)
                    {
                        activityListener.updateCount();
                    }
                    else
                        // State 1: the queue element has completed
                        if (item.getState() == 1)
                        {
                            Long start = startTimes.get(item.getElementId());
                            if (start != null)
                            {
                                ACTIVITY_TYPE type = null;
                                // Action codes: 0 send, 1 collect, 2 delete
                                switch (item.getAction())
                                {
                                    case 0 :
                                        type = ACTIVITY_TYPE.SF;
                                        break;
                                    case 1 :
                                        type = ACTIVITY_TYPE.CF;
                                        break;
                                    case 2 :
                                        type = ACTIVITY_TYPE.DF;
                                        break;
                                }

                                // Actions outside 0 to 2 give no row, but their start time is
                                // still removed below.
                                if (type != null)
                                {
                                    int numStudents = item.countComplete();
                                    logActivity(type,
                                                item.getDisplayName().toString(),
                                                start.longValue(),
                                                numStudents);
                                }
                                startTimes.remove(item.getElementId());
                            }
                        }
                }
                else if (e.getType() == TableModelEvent.INSERT)
                {
                    // State 0: the queue element has just become active
                    if (item.getState() == 0)
                    {
                        // Only elements inserted in state 0 get a start time; an element inserted
                        // in any other state gives no row when it completes.
                        startTimes.put(item.getElementId(),
                                       System.currentTimeMillis());
                    }
                }
            }
        }
    }
}
