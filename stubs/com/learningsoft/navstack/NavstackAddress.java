package com.learningsoft.navstack;

/**
 * Stand-in for navstack's node address (see {@link NavstackSocket} for the stand-in network): a
 * 16-bit node number; 0 is the host.
 */
public final class NavstackAddress {
    private final int address;

    private NavstackAddress(int address) {
        this.address = address;
    }

    public static NavstackAddress getByAddress(int address) {
        if (address < 0 || address > 0xFFFF) {
            throw new IllegalArgumentException("node address " + address + " is not 16-bit");
        }
        return new NavstackAddress(address);
    }

    public int getAddress() {
        return address;
    }

    public boolean equals(Object o) {
        return o instanceof NavstackAddress && ((NavstackAddress) o).address == address;
    }

    public int hashCode() {
        return address;
    }

    public String toString() {
        return String.format("0x%04X", address);
    }
}
