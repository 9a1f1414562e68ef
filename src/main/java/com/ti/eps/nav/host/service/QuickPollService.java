package com.ti.eps.nav.host.service;

import com.learningsoft.navstack.NavstackAddress;
import com.learningsoft.navstack.NavstackPacket;
import com.ti.eps.nav.host.service.quickpoll.QuickPollMessage;
import com.ti.eps.nav.host.service.quickpoll.QuickPollProtocolHandler;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This service handles QuickPoll packets from clients.
 *
 */
public class QuickPollService {
    /**
     * Listeners are called in the order they were added, on the thread that calls process.
     */
    private static final Logger log = Logger.getLogger("QuickPollWorker");

	private final MessageService msgSvc;
	private final ArrayList<Listener> listeners = new ArrayList<Listener>();
    private QuickPollProtocolHandler qpph;

    /**
     * Handles polls from the client
     */
    public interface Listener extends EventListener {
        public void messageReceived(UserSession s, QuickPollMessage msg, QuickPollService svc);
    }
    
    /**
     * This constructor takes a message service instance. 
     * The Quick Poll service uses the message service to send 
     * messages to the client devices.
     */
    QuickPollService(final MessageService svc) {
        this.msgSvc = svc;
    }
    
    
    /**
     * Adds a listener to send messages to.
     */
    public void addListener(Listener l) {
        this.listeners.add(l); 
    }
    
    
    /**
     * Removes a listener from the list to send messages to.
     */
    public void removeListener(Listener l) {
        this.listeners.remove(l);
    }
    
    
    /**
     * Sends a message to a student device of the specified address.
     */
    public void sendMessage(QuickPollMessage msg, NavstackAddress addr) 
        throws SocketException {
        
        msgSvc.sendMessage(msg, addr, false);
    }

    /**
     * Sends a message to the device of the specified session. This is just a 
     * pass through to actually do the work to send the message.
     */
    public void sendMessage(final QuickPollMessage msg, final UserSession session) 
        throws SocketException {
        
        // A null session is logged and ignored instead of failing, so the caller sees no
        // exception.
        if(session == null) {
            log.severe("!!!!!!!!! Trying to send quick poll message to null session");
            return;
        }
        
        sendMessage(msg, session.getAddress());
        
    }
    
    /**
     * Getter for the protocol handler.
     */
    public QuickPollProtocolHandler getProtocolHandler() {
        return qpph;
    }
    
    
    /**
     * Cleans up the protocol handler and removes all listeners.
     */
    void stop() {
        // setup must run before stop, otherwise the handler is still null here.
        qpph.cleanUp();
        listeners.clear();
    }
    
    
    /**
     * Creates the protocol handler for this service.
     */
    void setup() {
        // create an instance of the protocol handler
        log.finer("creating quickpoll protocol handler instance");
        qpph = new QuickPollProtocolHandler(this);
    }
    
    
    /**
     * Takes a navstack packet that was received from a student, parses it into a 
     * QuickPollMessage, and broadcasts that message to the listeners.
     */
    void process(NavstackPacket pack) {
        // turn the navstack packet into a message
        QuickPollMessage msg = null;
        
        try {
            // The packet's data array can be longer than the received length, so only getLength
            // bytes are copied before parsing.
            byte [] copy = new byte[pack.getLength()];
            System.arraycopy(pack.getData(), 0, copy, 0, copy.length);
            msg = QuickPollMessage.parseMessage(copy);
        } catch(InvalidMessageException ime) {
            log.log(Level.WARNING, String.format("[%s] bad message received", 
                pack.getSocketAddress().getAddress()), ime);
            return;
        }

        // The session may be null when no user session matches the sender's address; listeners
        // receive it as is.
        UserSession session = ClassSession.getCurrent().findUserSessionByAddress(pack.getSocketAddress().getAddress());
        
        // send the message to all listeners
        for(Listener l : this.listeners) {
            l.messageReceived(session, msg, this);
        }
    }

}
