/*
 * Checked exception reporting an invalid message, with an optional underlying cause attached.
 */
package com.ti.eps.nav.host.service;

public class InvalidMessageException extends Exception
{
    public InvalidMessageException(String msg)
    {
        super(msg);
    }

    public InvalidMessageException(String msg, Throwable cause)
    {
        super(msg, cause);
    }

}
