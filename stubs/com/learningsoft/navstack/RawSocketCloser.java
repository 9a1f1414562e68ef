package com.learningsoft.navstack;

import java.net.SocketException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for navstack's raw socket closer (see {@link NavstackSocket} for the stand-in
 * network): asks the socket mode service (node 0, port 0x4015) to put the remote node's link
 * back in cooked mode, then closes the socket.
 */
public class RawSocketCloser implements Runnable {
    private static final Logger LOGGER = Logger.getLogger(RawSocketCloser.class.getName());
    private static final NavstackSocketAddress SOCKET_MODE_SERVICE = new NavstackSocketAddress(0, 0x4015);

    private final NavstackSocket socket;
    private final NavstackAddress remote;

    public RawSocketCloser(NavstackSocket socket, NavstackAddress remote) {
        this.socket = socket;
        this.remote = remote;
    }

    public void run() {
        int a = remote.getAddress();
        byte[] cooked = { 1, (byte) (a >> 8), (byte) a };
        try {
            socket.send(new NavstackPacket(cooked, SOCKET_MODE_SERVICE));
        } catch (SocketException e) {
            LOGGER.log(Level.FINE, remote + ": cannot set cooked mode", e);
        }
        try {
            socket.close();
        } catch (SocketException e) {
            LOGGER.log(Level.FINE, remote + ": cannot close socket", e);
        }
    }
}
