package com.ti.eps.nav.host.service.sync;

/**
 * This message is sent by the client application to unsubscribe from the class.
 */
public class UnsubscribeMessage extends SyncMessage {

    // no data

    /**
     * Returns this object's <code>String</code> representation.
     *
     * @return The <code>String</code>.
     */
    @Override
    public String toString() {
        // Fixed text, since this message carries no payload.
        return "UnsubscribeMessage";
    }

}
