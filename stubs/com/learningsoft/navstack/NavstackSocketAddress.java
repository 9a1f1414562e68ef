package com.learningsoft.navstack;

/**
 * Stand-in for navstack's socket address (see {@link NavstackSocket} for the stand-in network):
 * a node address and a navstack port.
 */
public final class NavstackSocketAddress {
    private final NavstackAddress address;
    private final int port;

    public NavstackSocketAddress(NavstackAddress address, int port) {
        this.address = address;
        this.port = port;
    }

    public NavstackSocketAddress(int address, int port) {
        this(NavstackAddress.getByAddress(address), port);
    }

    public NavstackAddress getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }

    public boolean equals(Object o) {
        return o instanceof NavstackSocketAddress && ((NavstackSocketAddress) o).address.equals(address)
            && ((NavstackSocketAddress) o).port == port;
    }

    public int hashCode() {
        return address.hashCode() * 65536 + port;
    }

    public String toString() {
        return address + ":" + Integer.toHexString(port);
    }
}
