package com.ti.eps.nav.host.model.queue;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.service.SyncService;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps one ParticipantQueue of pending file operations per user of a class session's period;
 * the sync service works them off as each calculator asks for its queue.
 */
public class QueueManager {

    private final ClassPeriod period;

    /**
     * User name to that user's queue.
     */
    private final Map queues = new HashMap();

    public QueueManager(ClassPeriod period) {
        this.period = period;
    }

    /**
     * The queue of one user, made on first use.
     */
    public synchronized ParticipantQueue getQueue(String userName) {
        // The lookup and the insert share one lock, so two threads asking for a new user never
        // make two queues.
        ParticipantQueue queue = (ParticipantQueue) queues.get(userName);
        if (queue == null) {
            queue = new ParticipantQueue(userName);
            queues.put(userName, queue);
        }
        return queue;
    }

    /**
     * Queues each file to be sent to every student of the class, with one history row per file.
     * Forced files are pushed to the students logged in now.
     */
    public void addToQueue(File[] files, boolean forced) {
        // Names are read once, so every file of this call goes to the same students; with no files
        // nothing is queued.
        List userNames = getUsernames(period);
        for (int i = 0; i < files.length; i++) {
            ClassQueueHistoryElement element = new ClassQueueHistoryElement(
                    ClassQueueHistoryElement.ACTION_SEND, files[i].getName(), files[i].getPath(),
                    new ArrayList(userNames), ClassQueueHistoryElement.STATE_ACTIVE);
            element.setForced(forced);
            Application.getInstance().getHostModelManager().getClassQueueHistoryModel().addRow(element);
            for (Iterator it = userNames.iterator(); it.hasNext();) {
                String userName = (String) it.next();
                ParticipantQueueItem item = new ParticipantQueueItem(
                        ParticipantQueueItem.ACTION_SEND, userName, files[i], forced);
                // The element ID ties each user's item back to its history row.
                item.setQueueElementId(element.getElementId());
                getQueue(userName).add(item);
            }
        }
        // Forcing happens once, after all files are queued; with no open session the items just
        // wait in their queues.
        if (forced && ClassSession.getCurrent() != null) {
            force(ClassSession.getCurrent().findStudentSessions());
        }
    }

    /**
     * Tells the calculators of the given user sessions to work off their queues now.
     */
    public void force(Collection sessions) {
        SyncService sync = (SyncService) Application.getInstance().getServiceManager()
                .findService(SyncService.class);
        // Without a sync service nothing is pushed, and the items stay queued.
        if (sync == null) {
            return;
        }
        for (Iterator it = sessions.iterator(); it.hasNext();) {
            sync.queueForce(((UserSession) it.next()).getAddress());
        }
    }

    /**
     * The user names of the students of the current class session's period; empty when no
     * session is open.
     */
    public static List getUsernamesInCurrentClass() {
        ClassSession session = ClassSession.getCurrent();
        // A new list on each call, so callers may change it.
        return session == null ? new ArrayList() : getUsernames(session.getPeriod());
    }

    private static List getUsernames(ClassPeriod period) {
        List userNames = new ArrayList();
        for (Iterator it = period.getStudents().iterator(); it.hasNext();) {
            // Names come in the order of the period's students.
            userNames.add(((Student) it.next()).getUserInfo().getUserName());
        }
        return userNames;
    }
}
