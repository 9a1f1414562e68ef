/*
 * Wraps a TransferListener on port 45000 as a service: run starts the listener, and stop only
 * clears its keep-listening flag without waiting for it to finish.
 */
package com.ti.eps.nav.host.service;

import com.ti.eps.nav.host.session.ClassSession;

public class LegacyTransferService implements Service
{
    private ClassSession session;

    private String serviceName = "Legacy Transfer Service";
    private TransferListener transferListener = new TransferListener(45000);

    public LegacyTransferService(ClassSession session)
    {
        this.session = session;
    }

    public String getName()
    {
        return serviceName;
    }
    public void run()
    {
        transferListener.start();
    }

    public void stop()
    {
        transferListener.setKeepListening(false);
    }

}
