package com.learningsoft.navstack;

import java.net.SocketException;

/**
 * Stand-in for the two services that the navstack network stack itself runs on the host (node 0),
 * which the host program asks before a class session begins:
 * <ul>
 * <li>port 16404, hub connections: a command byte (1 subscribe, 2 query, 0 unsubscribe) is
 * answered with the number of connected hubs as two bytes, big-endian. The loopback network of
 * this stand-in is the one hub, so the answer is 1.</li>
 * <li>port 16406, network lock: a command byte (1 lock, 0 unlock) is answered with one status
 * byte: 0 done, 3 already locked, 5 already unlocked.</li>
 * </ul>
 * {@link NavstackSocket#initialize()} starts them on the host; where another host program already
 * holds their ports, that program answers.
 */
final class NetworkServices implements Runnable {
    private static final int HUB_CONNECTION_PORT = 16404;
    private static final int NETWORK_LOCK_PORT = 16406;

    private static boolean locked = false;

    private final NavstackSocket socket;

    private NetworkServices(NavstackSocket socket) {
        this.socket = socket;
    }

    static void start() {
        for (int port : new int[] {HUB_CONNECTION_PORT, NETWORK_LOCK_PORT}) {
            try {
                Thread t = new Thread(new NetworkServices(new NavstackSocket("netservice", port)),
                    "navstack-" + port);
                t.setDaemon(true);
                t.start();
            } catch (SocketException e) {
                // the port is taken: another host program on this machine runs the service
            }
        }
    }

    public void run() {
        try {
            while (true) {
                NavstackPacket request = new NavstackPacket(new byte[254]);
                socket.receive(request);
                if (request.getLength() < 1) {
                    continue;
                }
                byte[] answer = socket.getLocalAddress().getPort() == HUB_CONNECTION_PORT
                    ? new byte[] {0, 1} : new byte[] {lock(request.getData()[0] == 1)};
                socket.send(new NavstackPacket(answer, request.getSocketAddress()));
            }
        } catch (SocketException e) {
            // the stack was shut down
        }
    }

    private static synchronized byte lock(boolean lock) {
        if (locked == lock) {
            return (byte) (lock ? 3 : 5);
        }
        locked = lock;
        return 0;
    }
}
