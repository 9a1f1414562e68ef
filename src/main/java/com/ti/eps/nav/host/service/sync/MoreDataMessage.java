package com.ti.eps.nav.host.service.sync;

/**
 * Request for more data.
 */
public class MoreDataMessage extends SyncMessage
{
    /**
     * Carries no payload; the type alone is the request.
     */
    public String toString()
    {
        return "MoreDataMessage";
    }
}
