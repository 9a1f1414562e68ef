package com.learningsoft.navstack;

import java.net.SocketException;
import java.util.Set;

/**
 * Stand-in for navstack's host utilities (see {@link NavstackSocket} for the stand-in network).
 */
public final class NavhostUtils {
    /** Navstack port of a calculator's key press service. */
    private static final int KEY_PORT = 0x4022;

    private NavhostUtils() {
    }

    /**
     * The node addresses assigned on the network: here, those that have sent to this machine
     * since the stack was initialized.
     */
    public static Set<NavstackAddress> getAssignedAddresses() {
        return NavstackSocket.seenNodes();
    }

    /**
     * Sends one key press (the key code as an unsigned 16-bit number) to the calculator's key
     * port, then waits delay ms.
     */
    public static void sendKey(NavstackAddress address, byte keyCode, NavstackSocket socket, int delay)
        throws SocketException {
        byte[] data = { 0, keyCode };
        socket.send(new NavstackPacket(data, new NavstackSocketAddress(address, KEY_PORT)));
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
