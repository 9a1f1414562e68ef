package com.ti.eps.nav.host.session;

import com.learningsoft.navstack.NavstackAddress;
import com.learningsoft.navstack.NavstackPacket;
import com.learningsoft.navstack.NavstackSocket;
import com.learningsoft.navstack.NavstackSocketAddress;
import com.ti.eps.nav.host.DebugUtils;
import com.ti.eps.nav.host.service.AbstractWorker;
import com.ti.eps.nav.host.service.MessageService;
import com.ti.eps.nav.host.service.PacketQueue;

import java.net.SocketException;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The calculator directly interact with this worker to process login,
 * validate session and get user attribute messages.
 *
 */
public class LoginWorker extends AbstractWorker {
    public static final int CMD_LOGIN = 0x01;
    public static final int CMD_VALIDATE_SESSION = 0x02;
    public static final int CMD_GET_USER_ATTRIBUTE = 0x03;

    //! Static Inner Class representing the various state of this worker.
    private static class State {
        //! The name of the internal state
        private final String state;

        //! Hide constructor
        private State(String state) {
            this.state = state;
        }

        //! Get a string representation of the state.
        public String toString() {
            return state;
        }

        //! Command State
        public static final State COMMAND    = new State("Command");
        //! Waiting on response to getDeviceId
        public static final State DEV_ID     = new State("Device ID");
        //! State when processing login
        public static final State LOGIN      = new State("Login");
        //! State when processing validate
        public static final State VALIDATE   = new State("Validate");
        //! State when processing get user attribute
        public static final State GET_ATTRIBUTE   = new State("Get Attribute");
        //! Finished -- wait for the queue to stop processing
        public static final State FINISH     = new State("Finish");
    }

    //! Inner static class that describes a state element.
    private static class StateElement {
        //! An Internal state
        public final State state;
        //! argument from state
        public final LoginServicePacketHandler.Args args;

        //! Public constructor
        public StateElement(State state, LoginServicePacketHandler.Args args) {
            this.state = state;
            this.args  = args;
        }
    }

    //! Inner static class that stores final results to be returned
    private static class FinishArgs extends LoginServicePacketHandler.Args {
        //! The session from the log ins
        private final UserSession session;

        //! Private constructor
        private FinishArgs(UserSession session) {
            this.session = session;
        }
    }

    // -------------------------------------
    // Main Code of Class
    // -------------------------------------

    /** The Login worker log */
    private static final Logger log = Logger.getLogger(LoginWorker.class.getName());

    /** The navstack address that this worker is waiting on. */
    private final NavstackAddress address;
    /** The login manage for this session. */
    private final LoginManager loginManager;
    /** The packets to process. */
    private final PacketQueue packetQueue;
    /** The service socket. */
    private final NavstackSocket socket;

    /** Internal list used to keep track of the various state we are waiting on */
    private LinkedList stateList;

    /**
     * Standard Constructor.
     *
     * @param address The address to watch for.
     * @param socket The socket to watch.
     */
    public LoginWorker(LoginManager loginManager,
            NavstackAddress address,
            NavstackSocket socket,
            PacketQueue packetQueue) throws IllegalStateException, SocketException{
        this.loginManager = loginManager;
        this.address = address;
        this.socket = socket;
        this.packetQueue = packetQueue;

        stateList = new LinkedList();
    }

    /**
     * Process the queued packets one by one.
     *
     */
    public void run() {
        try {
            while (!shouldStop()) {
                // pop is expected to block until a packet arrives; packets are handled strictly
                // one at a time in arrival order.
                process_packet(packetQueue.pop());
            }
        } catch (Throwable ex) {
            log(Level.SEVERE, "error processing packet", ex);
            // Any failure ends the worker, and listeners are still told so the service drops its
            // map entry.
            stop();
        }
        // Notify Listeners that we stopped.
        fireWorkerStopped();
    }

    /**
     * Process the login packet. This processor is a state machine. In the Command
     * state, calling receives a packet and sets the processor to the DEV_ID State,
     * and sends a 'getDeviceID' command to the calculator. When a response is
     * received, the processor then takes one of the action:
     *
     * LOGIN -- process the login data with the device ID, & send response msg
     * VALIDATE -- process the validate data with the device ID, & send response msg
     * GET_ATTRIBUTE -- process the get action data with the device ID, & send response msg
     *
     */
    private void process_packet(NavstackPacket currentPacket) throws SocketException {
        // Empty packets are dropped without changing state.
        if (currentPacket.getLength() == 0) {
            log(Level.WARNING, "Bad login packet (no payload).");
            return;
        }

        // read the command loginPacket the current packet
        NavstackPacket responsePacket = null;
        byte [] buf = currentPacket.getData();

        // Get the current loginState
        StateElement state = this.getStateElement();
        log(Level.FINEST, "Current state = " + state.state.toString());

        // create a new handler to process this packget
        LoginServicePacketHandler handler = new LoginServicePacketHandler(loginManager);
        // based on the current state, process the packet.
        if (State.COMMAND == state.state) {
            // process the various login commands
            switch (buf[0]) {
                case CMD_LOGIN: {
                    log(Level.FINEST, "Parsing login packet");
                    LoginServicePacketHandler.LoginArgs args =
                        handler.parseLoginPacket(currentPacket);

                    if (args != null) {
                        log(Level.FINEST, "Valid login packet detected.");
                        // check the credentials.
                        int result = loginManager.validate(args.username, args.password);
                        if (result == 1) {
                        	// Credentials passed, but a calculator not subscribed to the message
                        	// service gets the 0x80 reply instead of a session.
                        	if (MessageService.isSubscribedToMessageService(args.address.getAddress())) {
	                            // set the loginState to wait for deviceID
	                            pushStateElement(new StateElement(State.LOGIN, args));
	                            pushStateElement(new StateElement(State.DEV_ID, null));
	                            // send the get deviceID command.
	                            sendGetDeviceID();
                        	}
                        	else
                        	{
                        		byte [] responseBuf = {(byte)(0x80)};
                    			socket.send(new NavstackPacket(responseBuf, args.address));
                        	}
                        }
                        // bad login
                        else {
                            log(Level.FINEST, "sending invalidResponsePacket");
                            socket.send(
                                handler.generateInvalidResponsePacket(
                                    args.address));

                            // if the packet queue is empty
                            // we are finished
                            if (packetQueue.size() == 0) {
                                log(Level.FINEST, "Packet queue is empty -- stopping worker");
                                // no more commands need to be processed.
                                stop();
                            }
                        }
                    } else {
                        log(Level.FINEST, "Malformed login packet detected.");
                    }
                    break;
                }
                case CMD_VALIDATE_SESSION: {
                    log(Level.FINEST, "Validating session handle");
                    LoginServicePacketHandler.ValidateSessionArgs
                        args = handler.parseValidateSessionPacket(currentPacket);
                    // ignore the packet if there is an error
                    if (args != null) {
                        log(Level.FINEST, "Valid validate session packet detected.");
                        // set the loginState to wait for deviceID
                        pushStateElement(new StateElement(State.VALIDATE, args));
                        pushStateElement(new StateElement(State.DEV_ID, null));
                        // send the get deviceID command.
                        sendGetDeviceID();
                    } else {
                        log(Level.FINEST, "Malformed validate session packet detected.");
                    }
                    break;
                }
                case CMD_GET_USER_ATTRIBUTE: {
                    log(Level.FINEST, "Getting user attribute");
                    LoginServicePacketHandler.GetUserAttributeArgs
                        args = handler.parseGetUserAttributePacket(currentPacket);
                    if (args != null) {
                        // set the loginState to wait for deviceID
                        pushStateElement(new StateElement(State.GET_ATTRIBUTE, args));
                        pushStateElement(new StateElement(State.DEV_ID, null));
                        // send the get deviceID command.
                        sendGetDeviceID();
                    } else {
                        log(Level.FINEST, "Malformed get user attribute packet detected.");
                    }
                    break;
                }
                default: {
                    // invalid state
                    log(Level.FINEST, "Invalid command in login service packet:" + buf[0]);
                    break;
                }
            }
        } else if (State.FINISH == state.state) {
            // FINISH is reached through the queued no-op packet, after the response has already
            // been sent.
            popStateElement();
            FinishArgs args = (FinishArgs)state.args;

            if (args.session != null) {
                log(Level.FINEST, "completing session transaction");
                // complete the transaction by notifying
                // the session manager that we finished
                // adding the session
                loginManager.finishAdding(args.session);
            }

            // stop only once the queue is empty.
            if (packetQueue.size() == 0) {
                log(Level.FINEST, "Packet queue is empty -- stopping worker");
                // no more commands need to be processed.
                stop();
            }
        } else if (State.DEV_ID == state.state) {
            // if we got this far, then we pop the original
            // state that we were processing i.e. the login
            // or validate, or attribute state from state
            // list so we have the deviceID data, and use it
            // process the original packet

            // pop the current state i.e. the DEV_ID and
            // lookup the original state
            popStateElement();
            state = popStateElement();

            // received the device ID. Get the packet
            DeviceID deviceID = handler.parseDeviceIDPacket(currentPacket);

            // On an unparseable device ID both states are already popped, so the worker returns to
            // COMMAND without replying.
            if (deviceID != null) {
                // send the login or validate DbUS command.
                UserSession responseSession = null;
                if (State.LOGIN == state.state) {
                    LoginServicePacketHandler.LoginArgs
                        args = (LoginServicePacketHandler.LoginArgs)state.args;

                    log.finest("Login: username = " + args.username +
                        ", password = " + SessionUtils.astring(args.password.length()) + ", address = " +
                        args.address);

                    LoginManager.LoginResult responseResult = 
                        loginManager.login(
                            args.username,
                            args.password,
                            args.address.getAddress(),
                            deviceID);

                    if (responseResult.session != null) {
                        responseSession = responseResult.session;
                    }

                    responsePacket
                        = handler.generateLoginResponsePacket(args, deviceID, responseResult);

                    log(Level.FINEST, "Sending login response packet:");
                    DebugUtils.debugPacket(log, responsePacket);
                } else if (State.VALIDATE == state.state) {
                    LoginServicePacketHandler.ValidateSessionArgs
                        args = (LoginServicePacketHandler.ValidateSessionArgs)state.args;

                    log.finest("Validating session: handle = " + args.handle + ", username = "
                        + args.username + ", address: " + args.address);

                    UserSession validatedSession =
                        loginManager.validateSession(
                            args.username,
                            args.handle,
                            args.address.getAddress(),
                            deviceID);

                    log.finest("Validate session " + (validatedSession != null ? "succeeded." : "failed."));

                    // if the validation was successful, we found a
                    // session to return
                    if (validatedSession != null) {
                        responseSession = validatedSession;
                        log.finest("Validate session succeeded.");
                    } else {
                        log.finest("Validate session failed.");
                    }
                    responsePacket
                        = handler.generateValidateResponsePacket(args, deviceID, validatedSession);

                    log(Level.FINEST, "Sending validate response packet:");
                    DebugUtils.debugPacket(log, responsePacket);
                } else if (State.GET_ATTRIBUTE == state.state) {
                    // no response session for get user attribute

                    LoginServicePacketHandler.GetUserAttributeArgs
                        args = (LoginServicePacketHandler.GetUserAttributeArgs)state.args;
                    responsePacket
                        = handler.generateAttributeResponsePacket(args, deviceID);

                    log(Level.FINEST, "Sending attribute response packet:");
                    DebugUtils.debugPacket(log, responsePacket);
                }

                log(Level.FINEST, "sending responsePacket");
                // send the response packet
                socket.send(responsePacket);

                // FINISH is pushed and a no-op queued to this worker so completion runs on the
                // next loop pass; FINISH is popped there, so later packets return to COMMAND.
                pushStateElement(new StateElement(State.FINISH, 
                    new FinishArgs(responseSession)));
                packetQueue.put(handler.generateNoopLoginPacket(address));
            }
        }
    }

    /**
     * Send Get Device ID Command.
     */
    private void sendGetDeviceID() throws SocketException {
        // The device ID request goes to port 16416 on the calculator, not to the login port.
        NavstackSocketAddress dbusSocket =
            new NavstackSocketAddress(this.address, 16416);

        NavstackPacket deviceIDPacket =
            new NavstackPacket(new byte []{(byte)0}, dbusSocket);

        log(Level.FINEST, "sending getDeviceId");
        // Send the 'getDeviceID' request.
        socket.send(deviceIDPacket);
    }

    /**
     * Get the next loginState in the linked list.
     *
     * If the linked list is empty, a new loginState element is generated. The generated
     * element has the command state.
     *
     * @return the current client loginState.
     */
    private StateElement getStateElement() {
        StateElement currentState = null;

        // just look for the current state. the popStateElement
        // is responsible for remove the current state from the
        // worker state machine
        if (stateList.size() > 0) {
            currentState = (StateElement)stateList.getFirst();
        }

        // If the list is empty, return a new loginState.
        if (currentState == null) {
            // An empty stack means idle; a fresh COMMAND element is returned but not stored.
            currentState = new StateElement(State.COMMAND, null);
        }

        return currentState;
    }

    /**
     * Push a new state onto the state list
     *
     * @param newState the next state to process in the state machine.
     */
    private void pushStateElement(StateElement newState) {
        stateList.addFirst(newState);
    }

    /**
     * Pop the current state.
     *
     * @return the state element at the top of the stack.
     */
    private StateElement popStateElement() {
        // Throws if the stack is empty; the DEV_ID branch relies on two elements having been
        // pushed together.
        return (StateElement)(stateList.removeFirst());
    }

    /** A common log processing method. */
    private void log(Level level, String message) {
        log(level, message, null);
    }

    /** A common log processing method. */
    private void log(Level level, String message, Throwable ex) {
        if (log.isLoggable(level)) {
            log.log(level, "[" + address + "] " + message, ex);
        }
    }
}
