/*
 * Drives one participant's queue for a single sync connection. The constructor resolves the
 * participant's queue from the worker's client address through the current class session. process
 * drops invalid entries from the head of the queue and dispatches the first valid one by action
 * code: 0 sends a file, 1 collects a var and 2 deletes one. Each start method prepares the
 * worker's handler, sets its state and then sends the request. An empty queue produces
 * QueueEmptyMessage and returns the worker to IDLE. Both item and queue are package-visible and
 * shared with other code in this package.
 */
package com.ti.eps.nav.host.service.sync;

import com.learningsoft.navstack.NavstackAddress;
import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DeviceFile;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.ErrorUtils;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ParticipantQueue;
import com.ti.eps.nav.host.model.queue.ParticipantQueueItem;
import com.ti.eps.nav.host.service.SyncWorker;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.text.ParseException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Takes the next valid item from a participant's queue and starts sending,
 * collecting or deleting the var it refers to on the {@link SyncWorker}.
 */
public class QueueProcessor
{
    private static final Logger log = Logger.getLogger("service.sync.queueProcessor");
    private final SyncWorker worker;
    private final NavstackAddress addr;
    /**
     * This may be null when the queue manager has no queue for the user, and findNextItem then
     * reports nothing to do.
     */
    final ParticipantQueue queue;
    ParticipantQueueItem item;


    public QueueProcessor(SyncWorker worker)
    {
        super();
        this.worker = worker;
        // Requires that the current session already has a user session for this address, or the
        // lookup of the user name fails.
        this.addr = worker.getClientAddress();
        ClassSession session = ClassSession.getCurrent();
        UserSession userSession = session.findUserSessionByAddress(addr);
        this.queue = session.getQueueManager().getQueue(userSession.getUserName());
    }

    public void process() throws SocketException, ParseException
    {
        // This replaces item on every call, so getItem always returns the entry most recently
        // dispatched.
        item = findNextItem();
        if (item == null)
        {
            try
            {
                worker.sendMessage(new QueueEmptyMessage());
            }
            finally
            {
                // This runs in finally, so the worker returns to IDLE even if sending the empty
                // notice throws.
                worker.setState(SyncWorker.State.IDLE);
            }
        }
        else
        {
            // findNextItem returns only actions 0, 1 and 2 because isValid rejects all others, so
            // this switch covers every item that reaches it.
            switch (item.getAction())
            {
            case 0:
                startSend();
                break;

            case 1:
                startCollect();
                break;

            case 2:
                startDelete();
                break;

            }
        }

    }

    /**
     * The queue item that this QueueProcessor instance is currently servicing.
     * May be null before {@link #process()} is called the first time.
     */
    public ParticipantQueueItem getItem()
    {
        return item;
    }

    private void startSend() throws SocketException, ParseException
    {
        DeviceFile file = null;
        try
        {
            // The host file is parsed now, so a corrupt file is found before any message reaches
            // the device.
            file = TiCalc.parseDeviceFile(item.getHostFile());
        }
        catch (IOException ex)
        {
            log.log(Level.WARNING, "couldn't send file, was invalid", ex);

            // remove it from the queue and carry on. Only display a dialog if its
            // history element isn't in state 1.
            ClassQueueHistoryElement el = Application.getInstance()
                .getHostModelManager().getClassQueueHistoryModel().findByElementId(item.getQueueElementId());
            // The dialog is shown when no history element exists or its state is anything other
            // than 1.
            boolean showDialog = (el == null || el.getState() != 1);
            // The item is removed before the dialog and the retry, so the recursive process call
            // cannot pick up the same file again.
            queue.remove(item, false);

            if (showDialog)
                ErrorUtils.showErrorAndProceed("error.queueSender.InvalidDeviceFile",
                                               item.getHostFile(), ex);

            // This moves on to the next item. Each failure removes one entry, so the recursion
            // ends when the queue is exhausted.
            process();
            return;
        }

        // The request is built from the parsed file and the item, and the item's name and target
        // memory override the file's.
        RqstToSendVarMessage message = new RqstToSendVarMessage(file, item);
        // The sender exists and the state is SENDING_VAR before the request goes out.
        worker.createVarSender();
        worker.setState(SyncWorker.State.SENDING_VAR);
        worker.sendMessage(message);
    }


    private void startCollect() throws SocketException, ParseException
    {
        DeviceFile file = null;
        // A collect request needs only the type and name from the item. No host file is read.
        RqstForVarMessage message = new RqstForVarMessage(item.getDeviceFileType(), item.getDeviceFileName());
        worker.createVarCollector();
        worker.setState(SyncWorker.State.COLLECTING_VAR);
        worker.sendMessage(message);
    }

    private void startDelete() throws SocketException, ParseException
    {
        log.finest("[" + worker.getClientAddress() + "] In Start Delete");

        DeviceFile file = null;
    	log.finest("[" + worker.getClientAddress() + "] item.getDevicefileName\t" + item.getDeviceFileName());
        // A delete request uses the same type and name layout as a collect request.
        DeleteVarMessage message = new DeleteVarMessage(item.getDeviceFileType(), item.getDeviceFileName());
        worker.createVarDeletion();
        worker.setState(SyncWorker.State.DELETING_VAR);
        worker.sendMessage(message);
    }


    private ParticipantQueueItem findNextItem()
    {
        if (queue == null || queue.getLength() == 0)
            return null;

        ParticipantQueueItem item = null;
        // Invalid head items are removed permanently, so after this loop the queue either starts
        // with the returned item or is empty.
        while (queue.getLength() > 0)
        {
            item = queue.getFirst();
            if (isValid(item))
                return item;
            queue.remove(item, false);
        }
        return null;
    }

    private boolean isValid(ParticipantQueueItem item)
    {
        switch (item.getAction())
        {
        case 0:
            File file = item.getHostFile();
            // A send is valid only when the host path exists and is a regular file, not a
            // directory.
            return file.exists() && file.isFile();

        case 1:  // TODO: validate relative name
        case 2:  // TODO: validate relative name
            return true;
        }

        // An unknown action code makes the item invalid, so it is discarded.
        return false;
    }

}
