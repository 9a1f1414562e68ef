/*
 * Checked exception for queue failures, optionally carrying a message.
 */
package com.ti.eps.nav.host.model.queue;

public class QueueException extends Exception
{

    public QueueException()
    {
    }

    public QueueException(String message)
    {
        super(message);
    }
    
}
