/*
 * Carries a single status byte. parse narrows an incoming byte to one of the known codes or to
 * UNKNOWN, and write emits the stored code as one byte. Both directions use a fixed one-byte
 * length, which getByteLength also reports.
 */
package com.ti.eps.nav.host.service.sync;

import com.ti.eps.nav.host.service.InvalidMessageException;

public class ErrorMessage extends SyncMessage
{
    /** length of the packet as it appears on the wire */
    private static final int LENGTH = 1;

    /**
     * This holds one of the constants below. A code set through the constructor is stored
     * unchecked.
     */
    private int errorCode;

    // =============================================================
    // Static Final Field

    public static final int OK = 0x00;
    public static final int NOMEM = 0x01;
    public static final int UNDEFINED = 0x02;
    public static final int VERSION = 0x03;
    public static final int NOT_SUBSCRIBED = 0x04;
    public static final int INVALID_SESSION = 0x05;
    public static final int BAD_PACKET = 0xD0;

    /**
     * This value never occurs on the wire. parse uses it for any byte that is not one of the
     * listed codes.
     */
    public static final int UNKNOWN = -1;


    // =============================================================
    // Constructors

    public ErrorMessage()
    {
        super();
    }

    public ErrorMessage(int errorCode)
    {
        this.errorCode = errorCode;
    }

    // =============================================================
    // Public Method

    public void parse(byte[] bytes, int offset) throws InvalidMessageException
    {
        int avail = bytes.length - offset;

        if (avail < LENGTH)
            throw new InvalidMessageException("expected error code");

        // The mask turns the signed byte into the range 0 to 255, so 0xD0 matches BAD_PACKET
        // rather than a negative number.
        int code = bytes[offset] & 0x000000FF;

        switch (code)
        {
        case OK:
        case NOMEM:
        case UNDEFINED:
        case VERSION:
        case NOT_SUBSCRIBED:
        case INVALID_SESSION:
        case BAD_PACKET:
            this.errorCode = code;
            break;

        default:
            // For example, a byte of 0x07 is stored as -1.
            this.errorCode = UNKNOWN;
        }


    }

    public int write(byte[] bytes, int offset)
    {
        // Only the low 8 bits are written, so UNKNOWN (-1) goes out as 0xFF.
        bytes[offset] = (byte) errorCode;
        return LENGTH;
    }

    // =============================================================
    // Property methods

    /**
     * @return One of the codes defined in the igo documentation
     */
    public int getCode()
    {
        return errorCode;
    }

    // =============================================================
    // Public method

    public int getByteLength()
    {
        return LENGTH;
    }

    // =============================================================
    // Overridden Public Method

    public String toString()
    {
        // The mask prints UNKNOWN as ff.
        return "ErrorMessage: 0x" + Integer.toHexString(this.errorCode & 0xFF);
    }

}
