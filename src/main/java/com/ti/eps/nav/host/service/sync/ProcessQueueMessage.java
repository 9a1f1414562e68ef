/*
 * A payload-free sync message that adds only a fixed toString label.
 */
package com.ti.eps.nav.host.service.sync;

public class ProcessQueueMessage extends SyncMessage
{
    public ProcessQueueMessage()
    {
    }

    public String toString()
    {
        return "ProcessQueueMessage";
    }
}
