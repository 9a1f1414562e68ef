/*
 * Signals that no queue items remain. Its reported byte length is zero, so it carries no payload.
 */
package com.ti.eps.nav.host.service.sync;

public class QueueEmptyMessage extends SyncMessage
{
    public QueueEmptyMessage()
    {
    }

    public int getByteLength()
    {
        return 0;
    }
}
