/*
 * Holds one chunk of raw bytes for transfer, with no framing of its own. The sending constructor
 * takes the head of a buffer, parse takes everything after the offset, and write copies the bytes
 * back out.
 */
package com.ti.eps.nav.host.service.sync;

import com.ti.eps.nav.host.service.InvalidMessageException;

public class DataMessage extends SyncMessage
{
    private byte[] data;

    public DataMessage()
    {
        super();
    }

    public DataMessage(byte[] source, int chunkSize)
    {
        // This is the smaller of chunkSize and source length. For example, a 300-byte source with
        // chunkSize 250 gives a 250-byte chunk.
        int length = chunkSize < source.length ? chunkSize : source.length;
        data = new byte[length];
        System.arraycopy(source, 0, data, 0, length);
    }

    public byte[] getData()
    {
        return data;
    }

    public void parse(byte[] source, int offset) throws InvalidMessageException
    {
        // Every byte from offset to the end of the packet becomes data, and an empty payload is
        // rejected.
        int count = source.length - offset;
        if (count < 1)
            throw new InvalidMessageException("data packet must contain at least 1 byte");
        byte[] newData = new byte[count];
        System.arraycopy(source, offset, newData, 0, newData.length);
        data = newData;
    }

    public int write(byte[] dest, int offset)
    {
        int remaining = dest.length - offset;
        // The whole chunk must fit, because partial writes are not supported.
        if (remaining < data.length)
            throw new IllegalArgumentException("given buffer not big enough for data " +
            		"expected:<" + data.length + "> got:<" + remaining + ">");
        System.arraycopy(data, 0, dest, offset, data.length);
        return data.length;
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < data.length; i++)
        {
            buf.append("0x");
            // The mask prints bytes as 0 to ff instead of sign-extended values.
            buf.append(Integer.toHexString(data[i] & 0xFF));
            buf.append(" ");
        }
        return "DataMessage: len=" + data.length + " data=" + buf;
    }

}
