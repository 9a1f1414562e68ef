package com.ti.eps.nav.host.session;

import com.learningsoft.navstack.NavstackAddress;
import com.learningsoft.navstack.NavstackPacket;
import com.learningsoft.navstack.NavstackSocket;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.service.ClientWorker;
import com.ti.eps.nav.host.service.MessageFactory;
import com.ti.eps.nav.host.service.MessageService;
import com.ti.eps.nav.host.service.PacketQueue;
import com.ti.eps.nav.host.service.Service;
import com.ti.eps.nav.host.service.WorkerListener;
import com.ti.eps.nav.host.service.WorkerQueuePair;

import java.net.SocketException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This service listens on the login port and processes all of the messages
 * related to logging in and out of a class session.
 * 
 * This implementation of this service:
 *  1.) starts multiple workers, one for each address that communicates
 *      with the server.
 *  2.) A worker can process a single login command but it must communicate with
 *      the calculator multiple times to process this command. 
 *  3.) The worker must be tied to an address so responses from the calculator
 *      can be tied to the worker (and only the worker). 
 */
public class LoginService implements Service, ClassSession.Listener, WorkerListener {
    /** The log */
    private static final Logger log = Logger.getLogger(LoginService.class.getName());
    /**
     * The well known port that the login service listens on.
     */
    public static final int PORT_LOGIN = 16464;

    /** The login service socket */
    private NavstackSocket socket;

    /** The MessageService used to communicate with calculators. */
    private final MessageService msgService;

    /**
     * Map containing a worker and a packet queue for each active session.
     * This map is accessed from different threads, so it must be synchronized.
     */
    private final Map addressQueueMap;

    /** The login manager. */
    private final LoginManager loginManager;

    /** Indicates if the server should finish */
    private volatile boolean shouldStop;

    /**
     * Standard Constructor.
     */
    public LoginService(LoginManager loginManager) throws IllegalStateException, SocketException {
        // The service registers with the current class session, so one must already exist; without
        // it the constructor fails before any socket is opened.
        if (ClassSession.getCurrent() == null) {
            throw new IllegalStateException("There must be an active classroom session to run this service.");
        }

        this.loginManager = loginManager;

        // get the Message Service.
        msgService = (MessageService)(Application.getInstance().getServiceManager().findService(MessageService.class));
        // Closing sessions sends end messages through the message service, so construction fails
        // early if it is not registered.
        if (msgService == null) {
            throw new IllegalStateException("Cannot find MessageService.");
        }

        // initialize the login service
        socket = new NavstackSocket("login", PORT_LOGIN);
        // Receive thread and worker threads both add and remove entries, hence the synchronized
        // wrapper; iteration over its key set still needs external locking to be consistent.
        addressQueueMap = Collections.synchronizedMap(new HashMap(10));
        shouldStop = false;
    }

    /**
     * Receives and dispatches packets until the service is stopped.
     */
    public void run() {
        try {
            try {
                // Each pass blocks in receive until a packet arrives; stop() closes the socket so
                // the blocked receive throws and the loop ends.
                while (!(shouldStop())) {
                    process();
                }
            } finally {
                // Workers are stopped before the map is cleared so no worker thread keeps reading
                // a queue that nobody will feed again.
                // The map is copied under its lock, as stopping workers remove their entries.
                Map copy;
                synchronized (addressQueueMap) {
                    copy = new HashMap(addressQueueMap);
                }
                Iterator iter = copy.keySet().iterator();
                while (iter.hasNext()) {
                    NavstackAddress address = (NavstackAddress)(iter.next());
                    WorkerQueuePair wqp = (WorkerQueuePair)(copy.get(address));
                    try {
                        // A failure stopping one worker is logged and the loop goes on, so the
                        // other workers are still stopped.
                        wqp.getClientWorker().stop();
                    } catch (Exception ex) {
                        log.log(Level.WARNING, "error stop client worker: " + address, ex);
                    }
                }
            }
            // Only reached after a normal loop exit; if the finally block itself throws, the map
            // keeps its entries.
            addressQueueMap.clear();
        } catch (Throwable ex) {
            // Errors that arrive after stop() was requested are the expected result of closing the
            // socket, so only unexpected ones are logged as severe.
            if (!(shouldStop())) {
                log.log(Level.SEVERE, "error processing packet", ex);
            }
        } finally {
            try {
                log.finer("closing socket");
                // Closed here as well as in stop() so the socket is released even when the loop
                // ends by an exception; a second close is swallowed.
                socket.close();
            } catch (Exception ex) {
                // no op
            }
        }
    }

    /** Return if the server is shutting down. */
    private synchronized boolean shouldStop() {
        return shouldStop;
    }

    /**
     * Mark this service as stopping and close its socket.
     */
    public synchronized void stop() {
        // The flag is set before closing the socket so the loop sees it when the blocked receive
        // fails.
        shouldStop = true;
        try {
            log.finer("closing socket");
            socket.close();
        } catch (Exception ex) {
            // no op
        }
    }

    /** Return the name of this service. */
    public String getName() {
        return "LoginService:" + Integer.toHexString(PORT_LOGIN);
    }

    /**
     * Called by the {@link ClassSession} this service is in
     * when the session is opened.
     *
     * @param period the current {@link ClassPeriod} being recorded.
     */
    public void open(ClassPeriod period) {
        // no op
    }

    /**
     * Called by the {@link ClassSession} this service is in
     * when the session is closed.
     */
    public void close() {
        log.finer("got a close from the class session");
        // Every user session in the current class gets an end message; send failures for one
        // address are ignored so the rest are still notified.
        Iterator itr = ClassSession.getCurrent().getUserSessions().iterator();
        while (itr.hasNext()) {
            UserSession userSession = (UserSession)(itr.next());
            try {
                msgService.sendMessage(MessageFactory.createEndMessage(), userSession.getAddress(), false);
            } catch (SocketException ex) {
                // no op
            } catch (IllegalStateException ex) {
                // no op
            }
        }
        log.finer("finished ending sessions");
    }

    /**
     * Called by the {@link ClassSession} this service is in
     * when the session is closed an removed.
     */
    public void closed() {
        // no op
    }

    /**
     * Called by the {@link ClassSession} this service is in
     * when a new user session is added.
     *
     * @param session the new user session added.
     */
    public void addUserSession(UserSession session) {
        // no op
    }

    /**
     * Called by the {@link ClassSession} this service is in
     * when a user session is removed.
     *
     * @param session the user session removed.
     */
    public void removeUserSession(UserSession session) {
        // no op
    }

   /**
     * Receive a single packet and hand it to the worker for its address.
     */
    public void process() throws SocketException {
        // read a packet into this buffer
        byte []what = new byte[254];
        // A fresh 254-byte buffer per packet is needed because the packet is handed to a worker
        // queue and must not be overwritten by the next receive.
        NavstackPacket p = new NavstackPacket(what);

        // read in a packet
        socket.receive(p);

        // process the packet
        processPacket(p);
    }

    /**
     * Notifies us that a worker stopped.
     *
     * @param clientWorker    The client worker that stopped
     */
    public void workerStopped(ClientWorker clientWorker) {
        log.finest("got a workerStopped");

        // remove clientWorker and queue reference.
        synchronized (addressQueueMap) {
        Iterator iter = addressQueueMap.keySet().iterator();
        while (iter.hasNext()) {
            NavstackAddress address = (NavstackAddress)(iter.next());
            WorkerQueuePair wqp = (WorkerQueuePair)(addressQueueMap.get(address));
            if (clientWorker.equals(wqp.getClientWorker())) {
                log.finest("[" + address + "] removing worker");

                // Remove worker and queue pair from map of process queues.
                addressQueueMap.remove(address);
                break;
            }
        }
        }
    }

    /**
     * Process the packet and send to correct queue.
     * 
     * @param packet    The packet to process.
     */
    private void processPacket(NavstackPacket packet) throws SocketException {
        // Parse the packet to learn to whom it is for.
        NavstackAddress address = packet.getSocketAddress().getAddress();
        // Packets are routed by sender address only, so all replies from one calculator reach the
        // same worker and its state machine.
        WorkerQueuePair wqp = (WorkerQueuePair)(addressQueueMap.get(address));

        // Create worker and queue if necessary.
        if (wqp == null) {
            log.finest("creating worker for: " + address);
            // The first packet from an unknown address creates its worker; later packets from that
            // address go to the same queue until the worker stops.
            wqp = createNewWorker(address);
        }

        // Queue packet.
        log.finest("[" + address + "] putting packet onto the queue");
        // The packet is queued after the worker exists, so a newly created worker always sees the
        // packet that triggered it.
        wqp.getPacketQueue().put(packet);
    }
 
    /**
     * Create, start and return a new worker.
     *
     * @param address    The address that the worker services.
     */
    private WorkerQueuePair createNewWorker(NavstackAddress address) throws SocketException {
        PacketQueue qp = new PacketQueue();
        LoginWorker worker = new LoginWorker(
        		loginManager, 
        		address,
        		socket,
                qp);
        // The listener is attached before the thread starts so a worker that stops at once still
        // gets removed from the map.
        worker.addListener(this);
        Thread thread = new Thread(worker, "LoginWorker(" + address + ")");

        WorkerQueuePair wqp = new WorkerQueuePair(qp, worker);
        // The pair is stored before the thread starts so workerStopped can find it even if the
        // worker finishes immediately.
        addressQueueMap.put(address, wqp);

        thread.start();
        return wqp;
    }
}
