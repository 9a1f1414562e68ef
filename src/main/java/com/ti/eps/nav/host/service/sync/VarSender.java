package com.ti.eps.nav.host.service.sync;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DeviceFile;
import com.ti.eps.calc.dbus.InvalidDeviceFileException;
import com.ti.eps.nav.host.service.SyncWorker;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.SocketException;

/**
 * Handles the sending of a variable to a single calculator.
 * Really just a pattern of calls to {@link SyncWorker#sendMessage(SyncMessage)}.
 */
public class VarSender {

    private final SyncWorker worker;
    private final QueueProcessor queueProc;
    private ByteArrayInputStream fileIn;
    private byte[] dataBuf;
    private int len = 0;

    /**
     * Handles the sending of a variable to an individual calculator.  Requires a {@link SyncWorker} for messaging send
     * calls and a {@link QueueProcessor} for updating variable status's if anything goes wrong.
     * @param worker the <code>SyncWorker</code> that spawned the sender.
     * @param queueProc the <code>QueueProcessor</code> the variable transfer was initiated by.
     */
    public VarSender(SyncWorker worker, QueueProcessor queueProc) {
        this.worker = worker;
        this.queueProc = queueProc;
    }

    /**
     * Handles an incoming <code>SyncMessage</code> relating to a variable sending.  If it is a sending message, it is
     * just passed on.  If the message is an <code>ErrorMessage</code> it could be cause for an error or a signal to
     * stop the transfer.
     * @param message the <code>SyncMessage</code> received containing a calculator message associated with the file sending.
     * @throws java.io.IOException thrown in case of an IO error.
     * @throws java.net.SocketException thrown in case of a socket error.
     * @throws com.ti.eps.calc.dbus.InvalidDeviceFileException thrown in case an invalid file is trying to be sent.
     */
    public void process(SyncMessage message) throws IOException, SocketException, InvalidDeviceFileException {
        if (message instanceof ErrorMessage) {
            int errorCode = ((ErrorMessage)message).getCode();
            // Code 1 ends the transfer without touching the queue item; any other code removes it
            // with status 3.
            if (errorCode != 1) {
                queueProc.queue.remove(queueProc.item, 3);
            }
            worker.setState(SyncWorker.State.IDLE);
            return;
        }
        else if (!(message instanceof RdyForDataMessage) && !(message instanceof MoreDataMessage)) {
            throw new IllegalStateException("got unexpected message: " + message);
        }
        else if (!(message instanceof MoreDataMessage) && !worker.verifySession()) {
            return;
        }

        try {
            if (message instanceof RdyForDataMessage) {
                sendVar();
            }
            else {
                sendChunck();
            }

            // queueMoreData sets dataBuf to null once the stream is exhausted, so null here means
            // the last chunk has gone out.
            if (dataBuf == null) {
                // there is no more data to be sent
                queueProc.queue.remove(queueProc.item, true);

                worker.setState(SyncWorker.State.IDLE);
            }
        }
        catch (SocketException ex) {
            // A socket failure only updates the status to 1 and keeps the item queued; other
            // failures remove it with status 4. All are rethrown.
            queueProc.queue.updateStatus(queueProc.item, 1);

            throw ex;
        }
        catch (IOException ex) {
            queueProc.queue.remove(queueProc.item, 4);

            throw ex;
        }
        catch (RuntimeException ex) {
            queueProc.queue.remove(queueProc.item, 4);

            throw ex;
        }
    }

    /**
     * Sends the data in the proper format to the remote calculator.  This is done by creating a DeviceFile using the
     * datablock obtained from the queue item contained within.
     * @throws java.net.SocketException thrown in case of a socket error.
     * @throws java.io.IOException thrown in case of an IO error.
     * @throws com.ti.eps.calc.dbus.InvalidDeviceFileException thrown in case the file is invalid.
     */
    private void sendVar() throws SocketException, IOException, InvalidDeviceFileException {
        // payload size of a single data chunk
        dataBuf = new byte[199];
        // The file is read again from the host file on each send, so the item's current host file
        // is what goes out.
        DeviceFile varFile = TiCalc.parseDeviceFile(queueProc.item.getHostFile());

        fileIn = new ByteArrayInputStream(varFile.getDatablock());
        queueMoreData();
    }

    /**
     * Sends a broken up piece of a chunk of data to remote calculator.
     * @throws java.net.SocketException thrown in case of a socket error.
     * @throws java.io.IOException thrown in case of an IO error.
     */
    private void sendChunck() throws SocketException, IOException {
        // len limits the message to the bytes actually read, so the last, shorter chunk does not
        // send stale buffer contents.
        DataMessage outDataMsg = new DataMessage(dataBuf, len);

        worker.sendMessage(outDataMsg);

        queueMoreData();
    }

    /**
     * Checks to see if there is more data in the file to be sent.  If so, a <code>MoreDataMessage</code> is added to the
     * outgoing messages queue.
     * @throws java.io.IOException thrown in case of an IO error reading the file.
     */
    private void queueMoreData() throws IOException {
        // Reading ahead decides whether another chunk follows; an empty datablock returns -1 at
        // once and nothing is sent.
        len = fileIn.read(dataBuf, 0, dataBuf.length);

        // if there is still data, add the handler, otherwise clean up the streams
        if (len != -1) {
            // Pushing a MoreDataMessage back into the worker drives the next sendChunck call, one
            // chunk per message.
            worker.pushMessage(new MoreDataMessage());
        }
        else {
            fileIn.close();
            dataBuf = null;
            len = 0;
        }
    }
}
