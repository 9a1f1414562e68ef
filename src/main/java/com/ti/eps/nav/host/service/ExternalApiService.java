/*
 * Runs a UDP listener on the loopback interface that takes versioned request datagrams from local
 * programs and routes them to proxy objects by service id. run blocks on receive in a loop and
 * passes each datagram to processPacket. processPacket checks the six-byte header, reads the
 * service id and op code, and hands the rest of the buffer to the registered proxy. sendCommand
 * builds the same header for outgoing datagrams, looking up the proxy's id in the same registry.
 * stop sets the flag and closes the socket, which ends a blocked receive.
 */
package com.ti.eps.nav.host.service;

import com.ti.eps.nav.host.service.ext.ExternalProxy;
import com.ti.eps.nav.host.service.ext.QuickPollProxy;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExternalApiService implements Service
{
    private static final Logger log = Logger.getLogger("ExternalApiService");
    private static final int DEFAULT_PORT = 20816;

    // Version 1 header format:
    //
    // Offset  Field
    // ------  -----
    //    +0     version #   (byte)
    //    +1     serviceId   (int)
    //    +5     op code     (byte)
    //    +6     payload     ...
    private static final byte CURRENT_VERSION = 1;
    private static final int HDR_LEN = 6;

    /**
     * Maps header service ids to proxies; it is filled once in the constructor, where id 0x06 is
     * the quick-poll proxy.
     */
    private final Map<Integer, ExternalProxy> proxyRegistry;

    private final DatagramSocket socket;
    private boolean stopped = false;

    public ExternalApiService() throws SocketException, UnknownHostException
    {
        log.finer("starting external API listener");

        // A null host name resolves to the loopback address, so only local processes can reach the
        // listener; the nav.api.port system property can override the port.
        final InetAddress localhost = InetAddress.getByName(null);
        final int port = Integer.getInteger("nav.api.port", DEFAULT_PORT);

        this.socket = new DatagramSocket(port, localhost);
        log.info(String.format("External API bound to %s:%d", localhost, port));

        this.proxyRegistry = new HashMap<Integer, ExternalProxy>();
        this.proxyRegistry.put(0x06, new QuickPollProxy());
    }

    @Override
    public void run()
    {
        // One receive buffer is shared by every datagram, which works because each packet is fully
        // processed before the next receive overwrites it; datagrams longer than 2048 bytes are
        // cut short by the socket.
        final byte[] rxbuf = new byte[2048];
        while (!stopped) {
            DatagramPacket packet = new DatagramPacket(rxbuf, rxbuf.length);

            try {
                socket.receive(packet);
                log.finer(String.format("[%s] got packet", packet.getSocketAddress()));
            } catch (IOException e) {
                // Closing the socket in stop makes receive throw, and the flag keeps that expected
                // exception out of the warnings.
                if (!stopped) {
                    log.log(Level.WARNING, "I/O error on external API listener", e);
                }
                continue;
            }

            processPacket(packet);
        }
    }

    @Override
    public void stop()
    {
        this.stopped = true;
        this.socket.close();
    }

    @Override
    public String getName()
    {
        return "External API Service";
    }

    public void sendCommand(ExternalProxy proxy, SocketAddress addr, byte opCode, ByteBuffer payload) throws IOException
    {
        // The buffer is sized exactly, so a 3-byte payload gives a 9-byte datagram; put advances
        // the payload's position, so it is consumed by this call.
        ByteBuffer buf = ByteBuffer.wrap(new byte[HDR_LEN + payload.remaining()]);

        buf.put(CURRENT_VERSION);
        buf.putInt(findServiceId(proxy));
        buf.put(opCode);
        buf.put(payload);
        buf.flip();

        DatagramPacket pkt = new DatagramPacket(buf.array(), buf.remaining(), addr);

        socket.send(pkt);
    }

    private void processPacket(DatagramPacket pkt)
    {
        log.finer(String.format("got packet from %s", pkt.getAddress()));

        // Wrapping with the packet's offset and length limits parsing to the bytes received rather
        // than the whole 2048-byte buffer.
        ByteBuffer buf = ByteBuffer.wrap(pkt.getData(), pkt.getOffset(), pkt.getLength());
        if (buf.remaining() < HDR_LEN) {
            log.warning(String.format("short packet from %s: %d bytes", pkt.getAddress(), buf.remaining()));
            return;
        }

        // First byte tells us the version number
        byte version = buf.get();

        switch (version) {
            default:
                if (version != CURRENT_VERSION) {
                    log.warning(String.format("unknown protocol version: 0x%x", version));
                }

            // Unknown versions are handled like version 1.
            case 0x01:
                // Datagrams with fewer than 6 bytes were dropped above, so these reads
                // cannot underflow.
                int serviceId = buf.getInt();
                byte opCode = buf.get();

                processRequest(pkt.getSocketAddress(), serviceId, opCode, buf);
                break;
        }
    }

    private void processRequest(SocketAddress addr, int serviceId, byte opCode, ByteBuffer payload)
    {
        final ExternalProxy proxy = proxyRegistry.get(serviceId);
        if (proxy == null) {
            // The datagram is logged and dropped; the listener loop keeps running.
            log.warning(String.format("unknown serviceId: %d", serviceId));
            return;
        }

        proxy.processCommand(opCode, payload, addr);
    }

    private Integer findServiceId(ExternalProxy proxy)
    {
        for (Map.Entry<Integer, ExternalProxy> entry : proxyRegistry.entrySet()) {
            // Matches by identity, so an equal but different proxy instance is not found.
            if (entry.getValue() == proxy) {
                return entry.getKey();
            }
        }

        return null;
    }
}
