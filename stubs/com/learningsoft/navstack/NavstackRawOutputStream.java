package com.learningsoft.navstack;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for navstack's raw output stream (see {@link NavstackSocket} for the stand-in
 * network): each write goes out as one packet to the raw link, port 0, of the remote node.
 */
public class NavstackRawOutputStream extends OutputStream {
    private final NavstackSocket socket;
    private final NavstackSocketAddress target;

    public NavstackRawOutputStream(NavstackSocket socket, NavstackAddress remote) {
        this.socket = socket;
        this.target = new NavstackSocketAddress(remote, 0);
    }

    public void write(int b) throws IOException {
        write(new byte[] { (byte) b }, 0, 1);
    }

    public void write(byte[] b, int off, int len) throws IOException {
        socket.send(new NavstackPacket(b, off, len, target));
    }
}
