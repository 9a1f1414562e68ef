package com.ti.eps.nav.host.service.sync;

import com.ti.eps.nav.host.service.SyncWorker;

import java.net.SocketException;
import java.util.logging.Logger;

/**
 * Handles the deletion of a variable from all remote calculators.
 */
public class VarDeletion {
    private static final Logger log = Logger.getLogger("service.sync.varDeletion");

    private final SyncWorker worker;
    private final QueueProcessor queueProc;

    /**
     * Handles the deletion of a variable from all remote calculators.  Requires a {@link SyncWorker} for state
     * changes and a {@link QueueProcessor} for file deletions once everything has been handled.
     * @param worker the worker that spawned the deletion.
     * @param queueProc the <code>QueueProcessor</code> the deletion occured through.
     */
    public VarDeletion(SyncWorker worker, QueueProcessor queueProc) {
        this.worker = worker;
        this.queueProc = queueProc;
    }

    /**
     * Processes the incoming <code>SyncMessage</code> associated with the variable deletion process.
     * @param message the <code>SyncMessage</code> to process
     * @throws java.net.SocketException thrown in case of a socket error.
     */
    public void process(SyncMessage message) throws SocketException {
        // Deletion reports its result only through an ErrorMessage; any other reply means the
        // exchange is out of step.
        if (!(message instanceof ErrorMessage)) {
            throw new IllegalStateException("Received unexpected message: " + message);
        }

        processStatus((ErrorMessage)message);
    }

    /**
     * Handles the incoming <code>SyncMessage</code> containing the variable deletion status.  The queue item is
     * removed with a status depending on the result, and the worker is set to idle.
     * @param message the <code>SyncMessage</code> received containing the current variable deletion state.
     */
    private void processStatus(ErrorMessage message) {
        // Code 0 means success and the item is removed normally; any nonzero code removes it with
        // status 3. The worker goes idle either way.
        if (message.getCode() == 0) {
            // remove the item from the queue
            queueProc.queue.remove(queueProc.item);
        }
        else {
            // remove the item from the queue with status 3
            queueProc.queue.remove(queueProc.item, 3);
        }

        worker.setState(SyncWorker.State.IDLE);
    }
}
