package com.ti.eps.nav.host.service;

import com.learningsoft.navstack.NavstackAddress;
import com.learningsoft.navstack.NavstackPacket;
import com.learningsoft.navstack.NavstackSocket;
import com.learningsoft.navstack.NavstackSocketAddress;
import com.ti.eps.nav.host.Application;

import java.net.SocketException;
import java.util.logging.Logger;

/**
 * Keeps track of which addresses have subscribed on port 16465, and only sends messages to those
 * addresses.
 */
public class MessageService extends AbstractService
{
    private static final Logger log = Logger.getLogger(MessageService.class.getName());

    private static final int MSG_PORT = 16465;

    private final AddressSubscriptionManager subMan;
    private final QuickPollService quickPollService;

    public MessageService() throws SocketException
    {
        super("message", //$NON-NLS-1$
              MSG_PORT);

        this.subMan = new AddressSubscriptionManager();
        this.quickPollService = new QuickPollService(this);
    }

    protected AbstractWorker allocateWorker(NavstackAddress address, PacketQueue queue)
    {
        return new MessageWorker(address, queue, subMan, quickPollService);
    }

    public void run()
    {
        // Quick poll is set up before the base receive loop begins.
        quickPollService.setup();
        super.run();
    }

    /**
     * using the socket of this message server, send the message out.
     * it will not block to wait for the send
     * @param message message to send
     * @param naddr address it is sent to
     * @throws SocketException
     */
    public void sendMessage(Message message, NavstackAddress naddr) throws SocketException
    {
        sendMessage(message, naddr, false);
    }


    /**
     * using the socket of this message server, send the message out
     * to a subscribed address
     * @param message message to send
     * @param naddr address it is sent to
     * @param shouldBeBlocking Send in a blocking fashion
     * @throws SocketException
     */
    public void sendMessage(Message message, NavstackAddress naddr, boolean shouldBeBlocking) throws SocketException
    {
        if (isSubscribed(naddr))
        {
            NavstackSocketAddress addr = new NavstackSocketAddress(naddr, MSG_PORT);
            NavstackPacket msgPacket = new NavstackPacket(message.toByteArray(), addr);

            // The shared socket's blocking mode is switched only for this send and then restored;
            // the lock stops concurrent senders from seeing each other's mode.
            synchronized (socket)
            {
                boolean currentBlocking = socket.isBlocking();
                socket.setBlocking(shouldBeBlocking);
                socket.send(msgPacket);
                socket.setBlocking(currentBlocking);
            }
        }
        else
        {
            log.finer("message: " + message + " was not sent to: " + naddr);
        }
    }


    /**
     * send the message to a subscribed address using the socket
     * of this message server
     * @param socket NavStack socket that the message would like to get fired on
     * @param message the message to send
     * @param naddr the address to send the message to
     * @throws SocketException
     */
    public void sendMessage(NavstackSocket socket, Message message, NavstackAddress naddr) throws SocketException
    {
        if (isSubscribed(naddr))
        {
            NavstackSocketAddress addr = new NavstackSocketAddress(naddr, MSG_PORT);

            NavstackPacket msgPacket = new NavstackPacket(
                message.toByteArray(),
                addr);

            // Sends on the socket argument, without the blocking handling and locking of the other
            // overload.
            socket.send(msgPacket);
        }
        else
        {
            log.finer("message: " + message + " was not sent to: " + naddr);
        }
    }

    public boolean isSubscribed(NavstackAddress addr)
    {
        return (subMan.findSubscription(addr) != null);
    }

    public static boolean isSubscribedToMessageService(NavstackAddress addr)
    {
        if (Application.getInstance() == null)
        {
            return false;
        }
        MessageService service = (MessageService)Application.getInstance().getServiceManager()
                                                            .findService(MessageService.class);
        boolean isSubscribed = false;
        if (service != null)
        {
            isSubscribed = service.isSubscribed(addr);
            // Logged whether or not the address is actually subscribed.
            log.info(addr + " is subscribed to the message service");
        }
        else
        {
            log.info("Message service not found when trying to lookup subscription for " + addr);
        }
        return isSubscribed;
    }

    public void stop()
    {
        // Quick poll is stopped before the base service.
        quickPollService.stop();
        super.stop();
    }

    public QuickPollService getQuickPollService()
    {
        return quickPollService;
    }

}

/*vim:set ai sw=4 : */
