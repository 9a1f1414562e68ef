/*
 * A sync message with no fields whose only behaviour is its fixed toString label.
 */
package com.ti.eps.nav.host.service.sync;

public class ForceMessage extends SyncMessage
{
    public String toString()
    {
        return "ForceMessage";
    }
}
