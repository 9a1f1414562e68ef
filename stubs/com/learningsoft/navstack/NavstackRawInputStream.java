package com.learningsoft.navstack;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for navstack's raw input stream (see {@link NavstackSocket} for the stand-in
 * network): the bytes of the packets one node sends to a socket in raw mode, in order. Packets
 * from other nodes are dropped; a read that waits longer than the timeout throws
 * SocketTimeoutException.
 */
public class NavstackRawInputStream extends InputStream {
    private final NavstackSocket socket;
    private final NavstackAddress remote;
    private final int timeout;
    private final byte[] buf = new byte[NavstackSocket.MAX_DATA];
    private int pos;
    private int count;

    public NavstackRawInputStream(NavstackSocket socket, NavstackAddress remote, int timeout) {
        this.socket = socket;
        this.remote = remote;
        this.timeout = timeout;
    }

    public int read() throws IOException {
        fill();
        return buf[pos++] & 0xFF;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        fill();
        int n = Math.min(len, count - pos);
        System.arraycopy(buf, pos, b, off, n);
        pos += n;
        return n;
    }

    public int available() {
        return count - pos;
    }

    private void fill() throws IOException {
        while (pos >= count) {
            NavstackPacket p = new NavstackPacket(buf);
            socket.receive(p, timeout);
            pos = 0;
            count = 0;
            if (p.getSocketAddress().getAddress().equals(remote)) {
                count = p.getLength();
            }
        }
    }
}
