package com.ti.eps.nav.host.session;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.ServiceManager;
import com.ti.eps.nav.host.model.queue.QueueManager;
import com.ti.eps.nav.host.service.ActivityService;
import com.ti.eps.nav.host.service.LegacyTransferService;
import com.ti.eps.nav.host.service.Service;
import com.ti.eps.nav.host.service.SyncService;
import com.ti.eps.nav.host.service.SystemUtilityService;

import java.net.SocketException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Manages all the services created during a class session.
 */
class SessionServiceManager
{
    /**
     * Messaging logger.
     */
    private static final Logger log =
                Logger.getLogger("session.serviceManager");

    /** Reference used to add / remove services.
     */
    private final ServiceManager serviceManager;

    /**
     * Reference to a class session.
     */
    private final ClassSession session;

    /**
     * Reference to a class queue manager.
     */
    private final QueueManager qManager;

    private final Application app;

    /**
     * List of services owned by this instance.
     */
    private final Set services;


    /**
     * Creates the manager and starts the session services.
     */
    SessionServiceManager(ClassSession session, QueueManager qManager, Application app) throws SocketException
    {
        // Services start inside the constructor; on a SocketException the services already
        // started are stopped again, so their ports are free for a later session.
        super();
        this.app = app;
        this.session = session;
        this.serviceManager =
            this.app.getServiceManager();
        this.qManager = qManager;
        // The starting capacity of 2 is below the five services added and only affects rehashing.
        services = new HashSet(2);
        try
        {
            startServices();
        }
        catch (SocketException e)
        {
            stopServices();
            throw e;
        }
    }

    /**
     * Destroys all created services subject to ownership.
     */
    void stopServices()
    {
        for (Iterator i = services.iterator(); i.hasNext();)
        {
            Service s = (Service) i.next();
            serviceManager.remove(s);
            // Removing through the iterator is the only way to drop entries during this loop
            // without a ConcurrentModificationException.
            i.remove();

            // Only services that listen to the class session are unregistered from it;
            // LoginService is registered that way in startServices.
            if (s instanceof ClassSession.Listener)
            {
                this.session.removeListener((ClassSession.Listener)s);
            }
        }
    }

    /**
     * Private method to start the session services.
     */
    private void startServices() throws SocketException
    {
        // Each service goes into the local set and into the shared ServiceManager, so stopServices
        // can remove just the ones created here.
        log.info("starting session services");

        log.fine( "starting loginService" );
        LoginManager loginManager = 
            new LoginManager(this.app.getHostModelManager().getRoster());
        LoginService ls = new LoginService(loginManager);
        services.add(ls);
        serviceManager.add(ls);
        // The cast assumes LoginService implements ClassSession.Listener; stopServices undoes this
        // through its instanceof check.
        this.session.addListener((ClassSession.Listener)ls);
        
        log.fine("starting syncService");
        SyncService sys = new SyncService(session, this.app.getDataDirectory());
        services.add(sys);
        serviceManager.add(sys);
        
        log.fine("starting SystemUtilityService");
        SystemUtilityService sus = new SystemUtilityService();
        services.add(sus);
        serviceManager.add(sus);
        
        log.fine("starting ActivityService");
        ActivityService as = new ActivityService(session);
        services.add(as);
        serviceManager.add(as);

        log.fine( "starting Legacy Transfer Service" );
        LegacyTransferService lts = new LegacyTransferService( session );
        services.add( lts );
        serviceManager.add( lts );
    }

}
