/*
 * Drains a packet queue and dispatches each message by its first byte. Subscribe and unsubscribe
 * add or remove the sender's address in the shared AddressSubscriptionManager. The poll commands
 * are passed whole to the QuickPollService. run handles queued packets until the queue is empty or
 * a stop is requested, and it then calls stop and fireWorkerStopped, even after an error.
 */
package com.ti.eps.nav.host.service;

import com.learningsoft.navstack.NavstackAddress;
import com.learningsoft.navstack.NavstackPacket;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MessageWorker extends AbstractWorker
{
    private static final Logger log = Logger.getLogger(MessageWorker.class.getName());
    private static final int MSG_UNSUBSCRIBE                  = 0x00;
    private static final int MSG_SUBSCRIBE                    = 0x01;
    private static final int MSG_END_SESSION                  = 0x32;
    private static final int MSG_POLL_STOP                    = 0x34;
    private static final int MSG_POLL_START                   = 0x35;
    private static final int MSG_POLL_RESULT                  = 0x36;
    private static final int MSG_POLL_IMAGE                   = 0x38;
    private static final int MSG_POLL_FINAL                   = 0x3a;
    private final PacketQueue packetQueue;
    private final AddressSubscriptionManager subMan;

    private final QuickPollService quickPollService;

    public MessageWorker(NavstackAddress initialAddress,
            PacketQueue packetQueue,
            AddressSubscriptionManager subMan,
            QuickPollService quickPollService)
    {
        this.packetQueue = packetQueue;
        this.subMan = subMan;
        this.quickPollService = quickPollService;
    }

    // processes queued packets until the queue is empty or the worker is stopped
    public void run()
    {
        try
        {
            // The stop check comes before each pop, so a stop request lets the current packet
            // finish but leaves the rest in the queue.
            do
            {
                if (shouldStop())
                {
                    break;
                }

                NavstackPacket packet = packetQueue.pop();
                processPacket(packet);
            } while (packetQueue.size() != 0);
        }
        catch (Throwable t)
        {
            // Catching Throwable ensures that stop and fireWorkerStopped below still run if
            // processing throws.
            log.log(Level.SEVERE, "error processing packet", t);
        }

        stop();
        fireWorkerStopped();
    }

    private void processPacket(NavstackPacket packet)
    {
        if (packet.getLength() == 0)
        {
            return;
        }

        byte[] data = packet.getData();
        int dataOffset = packet.getOffset();

        // read the command out of the packet
        int cmd = data[dataOffset++];

        // The command byte is sign-extended to int, and every handled command is below 0x80, so a
        // byte such as 0xB0 arrives as -80 and falls to the default case.
        switch (cmd)
        {
        case MSG_SUBSCRIBE:
            processSubscribe(packet);
            break;

        case MSG_UNSUBSCRIBE:
            processUnsubscribe(packet);
            break;

        case MSG_POLL_STOP:
        case MSG_POLL_START:
        case MSG_POLL_RESULT:
        case MSG_POLL_FINAL:
            // The poll service receives the full packet, command byte included.
            quickPollService.process(packet);
            break;

        default:
            log.warning("received unknown command `" + cmd + "'");
            break;
        }
    }

    private void processSubscribe(NavstackPacket packet)
    {
        log.finer("got subscribe from: " + packet.getSocketAddress());
        // The subscription is keyed on the sender's navstack address only, not its port.
        subMan.add(new AddressSubscriptionKey(packet.getSocketAddress().getAddress()));
    }

    private void processUnsubscribe(NavstackPacket packet)
    {
        log.finer("got unsubscribe from: " + packet.getSocketAddress());
        subMan.remove(new AddressSubscriptionKey(packet.getSocketAddress().getAddress()));
    }

}

/*vim:set ai sw=4 : */
