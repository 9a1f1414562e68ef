/*
 * Reads a subscription request whose payload is a 4-byte session id. parse decodes it through
 * SessionUtils, and the id stays -1 until a successful parse. Neither a write method nor a payload
 * setter is shown here.
 */
package com.ti.eps.nav.host.service.sync;

import com.ti.eps.nav.host.service.InvalidMessageException;
import com.ti.eps.nav.host.session.SessionUtils;

public class SubscribeMessage extends SyncMessage
{
    private static final int LENGTH = 4; // length of the session id

    private int sessionId = -1;

    public SubscribeMessage()
    {
        super();
    }

    // =============================================================
    // Property Methods

    public int getSessionId()
    {
        return sessionId;
    }

	// =============================================================
    // Public Method

	public void parse(byte[] bytes, int offset) throws InvalidMessageException
    {
        int avail = bytes.length - offset;
        // Fewer than 4 bytes after offset is rejected. Any extra bytes are ignored.
        if (avail < LENGTH)
            throw new InvalidMessageException("expected 4 bytes of session id");

        // The byte order of the handle is decided by SessionUtils.handleFromBytes.
        sessionId = SessionUtils.handleFromBytes(bytes, offset);
    }

    public int getByteLength()
    {
        return LENGTH;
    }

    public String toString()
    {
        return "SubscriptionMessage: " + sessionId;
    }

}
