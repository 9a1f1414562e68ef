/*
 * Keeps a count of hub connections by talking to a hub service at navstack address 0, port 16404,
 * from its own socket on port 16468. run subscribes and queries once, then loops receiving packets
 * whose first two bytes hold the count. Each count is stored and passed to every registered
 * Listener on the receiving thread. On exit, run sends an unsubscribe and closes the socket. stop,
 * called from another thread, sets the stop flag and closes the socket so a blocked receive fails
 * and the loop ends.
 */
package com.ti.eps.nav.host.service;

import com.learningsoft.navstack.NavstackAddress;
import com.learningsoft.navstack.NavstackPacket;
import com.learningsoft.navstack.NavstackSocket;
import com.learningsoft.navstack.NavstackSocketAddress;
import com.ti.eps.nav.host.DebugUtils;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HubConnectionClient implements Service
{
    public static final int PORT_HUB_CONNECTION = 16468;

    private static final Logger log = Logger.getLogger("service.hub_connect_client"); //$NON-NLS-1$

    private NavstackSocket socket = null;

    // listeners
    private final List listeners;

    // number of hub connections
    private int numConnections;

    /**
     * Set in stop and read through the synchronized shouldStop method, so the receiving thread
     * sees a stop request.
     */
    private volatile boolean shouldStop;

    public HubConnectionClient() throws SocketException
    {
        this.socket = new NavstackSocket("hubconn", PORT_HUB_CONNECTION);
        listeners = new ArrayList(1);
        shouldStop = false;
    }

    /**
     * Returns the last count stored by processPacket, which is zero until the first reply arrives.
     */
    public synchronized int getCount()
    {
        return numConnections;
    }

    public void run()
    {
        try
        {
            sendSubscribe();
            sendQuery();
            while (!shouldStop())
            {
                process();
            }
        }
        catch (SocketException ex)
        {
            // A socket failure after stop is the expected way out of the blocked receive, so it is
            // logged only when no stop was requested.
            if (!shouldStop())
            {
                log.log(Level.WARNING, "Could not process hub connection client request", ex);
            }
        }
        catch (Throwable t)
        {
            log.log(Level.SEVERE, "Error processing packet", t);
        }
        finally
        {
            // Cleanup tells the hub to stop sending updates and frees the socket; any exception
            // here is swallowed so the thread ends quietly.
            try
            {
                log.finer("Closing socket"); //$NON-NLS-1$
                sendUnsubscribe();
                socket.close();
            }
            catch (Exception e)
            {
            }
        }
    }

    private synchronized boolean shouldStop()
    {
        return shouldStop;
    }

    public synchronized void stop()
    {
        shouldStop = true;

        try
        {
            log.finer("Closing socket");
            socket.close();
        }
        catch (Exception e)
        {
        }
    }

    public String getName()
    {
        // The port is shown in hex, giving "HubConnectionClient:4054".
        return "HubConnectionClient" + ":" + Integer.toHexString(PORT_HUB_CONNECTION);
    }

    public void addListener(Listener l)
    {
        log.finer(String.format("Adding listener: %s", l.getClass()));
        listeners.add(l);
    }

    public void removeListener(Listener l)
    {
        listeners.remove(l);
    }

    public void process() throws SocketException
    {
        // Each receive gets a fresh 254-byte buffer, and a zero-length packet is skipped.
        byte[] pbuf = new byte[254];
        NavstackPacket recv_packet = new NavstackPacket(pbuf);

        log.finer("In process");
        socket.receive(recv_packet);
        log.finer("Received packet");
        if (recv_packet.getLength() > 0)
        {
            processPacket(recv_packet);
        }
    }

    private void processPacket(NavstackPacket packet) throws SocketException
    {
        log.finest("Processing packet: ");
        DebugUtils.debugPacket(log, packet.getSocketAddress(), packet);
        byte[] data = packet.getData();
        if (packet.getLength() < 2 || data.length < 2)
        {
            return;
        }
        // big-endian unsigned 16-bit count
        int num_connections = (((data[0] & 0xFF) << 8) | (data[1] & 0xFF));
        // For example, bytes 0x01 and 0x2C give (1 << 8) | 0x2C = 300; the 0xFF masks stop bytes
        // above 0x7F from sign-extending into a negative count.
        log.finer("Number of hub connections: " + num_connections);

        // pass them to listeners
        this.numConnections = num_connections;
        fireEvent(num_connections);

        log.finest("finshed notifiying listeners");
    }

    private void sendSubscribe() throws SocketException
    {
        // The one-byte commands sent to the hub are 1 to subscribe, 2 to query the current count
        // in sendQuery, and 0 to unsubscribe in sendUnsubscribe.
        NavstackSocketAddress addr = new NavstackSocketAddress(NavstackAddress.getByAddress(0), 
                                                               16404);
        byte[] data = new byte[]
        {
            1
        };
        NavstackPacket query = new NavstackPacket(data, addr);
        socket.send(query);
    }

    public void sendQuery() throws SocketException
    {
        NavstackSocketAddress addr = new NavstackSocketAddress(NavstackAddress.getByAddress(0),
                                                               16404);
        byte[] data = new byte[]
        {
            2
        };
        NavstackPacket query = new NavstackPacket(data, addr);
        socket.send(query);

    }

    private void sendUnsubscribe() throws SocketException
    {
        NavstackSocketAddress addr = new NavstackSocketAddress(NavstackAddress.getByAddress(0), 
                16404);
        byte[] data = new byte[]
        {
            0
        };
        NavstackPacket query = new NavstackPacket(data, addr);
        socket.send(query);

    }

    private void fireEvent(int count)
    {
        log.finest("notifying listeners");

        // pass them to listeners
        for (Iterator itr = listeners.iterator(); itr.hasNext();)
        {
            // Listeners run in order on the receiving thread, so a slow listener delays the next
            // receive.
            Listener l = (Listener)itr.next();
            l.updateConnectionCount(count);
        }
    }

    public interface Listener
    {
        public void updateConnectionCount(int count);
    }

}
