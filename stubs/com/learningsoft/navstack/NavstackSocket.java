package com.learningsoft.navstack;

import java.io.IOException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the navstack network stack, which links this program to the hubs and the students'
 * calculators (a device network that can't be had here). It carries each navstack packet as one
 * UDP datagram on 127.0.0.1, so that another socket or process can play a calculator.
 *
 * Addresses. A navstack socket address is a (node address, port) pair. This machine is node
 * {@code navstack.node} (system property, default 0: the host). Navstack ports are 0 (a
 * calculator's raw link) or 0x4001-0x40FF; binding to port 0 takes a free port from
 * 0x4080-0x40FF. Each pair maps to one UDP port on 127.0.0.1:
 *
 * <pre>
 *     UDP port = base + node * 256 + (navstack port &amp; 0xFF)
 * </pre>
 *
 * where base is the system property {@code navstack.basePort} (default 24576), so nodes 0-159
 * fit. Both properties are read by {@link #initialize()}.
 *
 * Datagram format (numbers big-endian):
 *
 * <pre>
 *     bytes 0-1   sender node address
 *     bytes 2-3   sender navstack port
 *     bytes 4-    packet data
 * </pre>
 *
 * The destination is the UDP port the datagram is sent to. A calculator at node 5 thus receives
 * on UDP port base + 5 * 256 + (port &amp; 0xFF) and answers to the sender pair in the header.
 */
public class NavstackSocket {
    static final int HEADER = 4;
    static final int MAX_DATA = 65507 - HEADER;
    private static final int FIRST_FREE_PORT = 0x4080;
    private static final int LAST_PORT = 0x40FF;
    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    private static boolean up = false;
    private static int basePort;
    private static int localNode;
    private static final Set<NavstackSocket> OPEN = new HashSet<NavstackSocket>();
    private static final Set<NavstackAddress> SEEN =
        Collections.synchronizedSet(new HashSet<NavstackAddress>());

    private final String name;
    private final Object receiveLock = new Object();
    private byte[] receiveBuffer;
    private volatile DatagramSocket udp;
    private int port;
    private boolean blocking = true;

    /**
     * Starts the stack: reads the base port and this machine's node address; on the host, also
     * the stack's own services ({@link NetworkServices}).
     */
    public static synchronized void initialize() throws SocketException {
        basePort = Integer.getInteger("navstack.basePort", 24576).intValue();
        localNode = Integer.getInteger("navstack.node", 0).intValue();
        if (basePort < 1024 || udpPort(localNode, LAST_PORT) > 0xFFFF) {
            throw new SocketException("navstack.basePort " + basePort + " / navstack.node "
                + localNode + " give no UDP port range");
        }
        SEEN.clear();
        up = true;
        if (localNode == 0) {
            NetworkServices.start();
        }
    }

    /**
     * Stops the stack and closes every open socket, which ends blocked receives.
     */
    public static void shutdown() {
        List<NavstackSocket> open;
        synchronized (NavstackSocket.class) {
            up = false;
            open = new ArrayList<NavstackSocket>(OPEN);
        }
        for (NavstackSocket s : open) {
            s.closeUdp();
        }
    }

    /** An unbound socket; {@link #bind(int)} binds it. */
    public NavstackSocket(String name) throws SocketException {
        this.name = name;
        synchronized (NavstackSocket.class) {
            if (!up) {
                throw new SocketException(name + ": navstack not initialized");
            }
        }
    }

    /** A socket bound to the given port, 0 for a free one. */
    public NavstackSocket(String name, int port) throws SocketException {
        this(name);
        bind(port);
    }

    public NavstackSocket(int port) throws SocketException {
        this("navstack", port);
    }

    public synchronized void bind(int port) throws SocketException {
        if (udp != null) {
            throw new SocketException(name + ": already bound");
        }
        synchronized (NavstackSocket.class) {
            if (!up) {
                throw new SocketException(name + ": navstack not initialized");
            }
            if (port == 0) {
                for (int p = FIRST_FREE_PORT; p <= LAST_PORT && udp == null; p++) {
                    try {
                        udp = new DatagramSocket(new InetSocketAddress(LOOPBACK, udpPort(localNode, p)));
                        this.port = p;
                    } catch (BindException e) {
                        // taken, try the next one
                    }
                }
                if (udp == null) {
                    throw new BindException(name + ": no free navstack port");
                }
            } else {
                checkPort(port);
                udp = new DatagramSocket(new InetSocketAddress(LOOPBACK, udpPort(localNode, port)));
                this.port = port;
            }
            OPEN.add(this);
        }
    }

    public boolean isBound() {
        return udp != null;
    }

    /** Sends never wait with UDP; the mode is kept for callers that set and restore it. */
    public synchronized boolean isBlocking() {
        return blocking;
    }

    public synchronized void setBlocking(boolean blocking) {
        this.blocking = blocking;
    }

    public NavstackSocketAddress getLocalAddress() {
        return new NavstackSocketAddress(localNode, port);
    }

    /** Sends the packet to its socket address; an unbound socket first binds to a free port. */
    public void send(NavstackPacket packet) throws SocketException {
        if (udp == null) {
            synchronized (this) {
                if (udp == null) {
                    bind(0);
                }
            }
        }
        NavstackSocketAddress to = packet.getSocketAddress();
        if (to == null) {
            throw new SocketException(name + ": packet has no destination");
        }
        checkPort(to.getPort());
        int dest = udpPort(to.getAddress().getAddress(), to.getPort());
        if (dest > 0xFFFF) {
            throw new SocketException(name + ": node " + to.getAddress() + " is out of reach");
        }
        byte[] buf = new byte[HEADER + packet.getLength()];
        putShort(buf, 0, localNode);
        putShort(buf, 2, port);
        System.arraycopy(packet.getData(), packet.getOffset(), buf, HEADER, packet.getLength());
        DatagramSocket s = udp;
        if (s == null) {
            throw new SocketException(name + ": socket closed");
        }
        try {
            s.send(new DatagramPacket(buf, buf.length, LOOPBACK, dest));
        } catch (SocketException e) {
            throw e;
        } catch (IOException e) {
            throw (SocketException) new SocketException(name + ": " + e.getMessage()).initCause(e);
        }
    }

    /**
     * Waits for a packet; fills the packet's buffer from its offset and sets its length and its
     * socket address to the sender.
     */
    public void receive(NavstackPacket packet) throws SocketException {
        try {
            receive(packet, 0);
        } catch (SocketException e) {
            throw e;
        } catch (IOException e) {
            throw (SocketException) new SocketException(name + ": " + e.getMessage()).initCause(e);
        }
    }

    /** As {@link #receive(NavstackPacket)}, giving up after timeout ms (0: never). */
    void receive(NavstackPacket packet, int timeout) throws IOException {
        DatagramSocket s = udp;
        if (s == null) {
            throw new SocketException(name + ": socket not bound");
        }
        synchronized (receiveLock) {
            if (receiveBuffer == null) {
                receiveBuffer = new byte[HEADER + MAX_DATA];
            }
            DatagramPacket dp = new DatagramPacket(receiveBuffer, receiveBuffer.length);
            s.setSoTimeout(timeout);
            do {
                s.receive(dp);
            } while (dp.getLength() < HEADER);
            int node = getShort(receiveBuffer, 0);
            int from = getShort(receiveBuffer, 2);
            int n = Math.min(dp.getLength() - HEADER, packet.getData().length - packet.getOffset());
            System.arraycopy(receiveBuffer, HEADER, packet.getData(), packet.getOffset(), n);
            packet.received(n, new NavstackSocketAddress(node, from));
            if (node != localNode) {
                SEEN.add(NavstackAddress.getByAddress(node));
            }
        }
    }

    public void close() throws SocketException {
        closeUdp();
    }

    private void closeUdp() {
        DatagramSocket s;
        synchronized (this) {
            s = udp;
            udp = null;
        }
        if (s != null) {
            s.close();
            synchronized (NavstackSocket.class) {
                OPEN.remove(this);
            }
        }
    }

    public String toString() {
        return name + "@" + getLocalAddress();
    }

    /** The node addresses other than this machine's that have sent to it since initialize. */
    static Set<NavstackAddress> seenNodes() {
        synchronized (SEEN) {
            return new HashSet<NavstackAddress>(SEEN);
        }
    }

    private static int udpPort(int node, int port) {
        return basePort + node * 256 + (port & 0xFF);
    }

    private void checkPort(int port) throws SocketException {
        if (port != 0 && (port < 0x4001 || port > LAST_PORT)) {
            throw new SocketException(name + ": navstack port 0x" + Integer.toHexString(port)
                + " is outside 0x4001-0x40FF");
        }
    }

    private static void putShort(byte[] b, int off, int v) {
        b[off] = (byte) (v >> 8);
        b[off + 1] = (byte) v;
    }

    private static int getShort(byte[] b, int off) {
        return ((b[off] & 0xFF) << 8) | (b[off + 1] & 0xFF);
    }
}
