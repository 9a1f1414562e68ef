package com.learningsoft.navstack;

/**
 * Stand-in for navstack's packet (see {@link NavstackSocket} for the stand-in network): a slice
 * of a byte array and a socket address, the destination when sent and the sender once received.
 */
public final class NavstackPacket {
    private final byte[] data;
    private final int offset;
    private int length;
    private NavstackSocketAddress address;

    public NavstackPacket(byte[] data) {
        this(data, 0, data.length, null);
    }

    public NavstackPacket(byte[] data, NavstackSocketAddress address) {
        this(data, 0, data.length, address);
    }

    public NavstackPacket(byte[] data, int offset, int length) {
        this(data, offset, length, null);
    }

    public NavstackPacket(byte[] data, int offset, int length, NavstackSocketAddress address) {
        this.data = data;
        this.offset = offset;
        this.length = length;
        this.address = address;
    }

    public byte[] getData() {
        return data;
    }

    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }

    public NavstackSocketAddress getSocketAddress() {
        return address;
    }

    void received(int length, NavstackSocketAddress from) {
        this.length = length;
        this.address = from;
    }
}
