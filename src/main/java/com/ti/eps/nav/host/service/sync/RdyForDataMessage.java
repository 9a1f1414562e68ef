package com.ti.eps.nav.host.service.sync;

/**
 * Indicates that client is ready for more data blocks. Data blocks are
 * intended to be treated simply as a byte array.
 */
public class RdyForDataMessage extends SyncMessage
{
    /**
     * Carries no payload; the type alone signals readiness.
     */
    public String toString()
    {
        return "RdyFrDataMessage";
    }

}
