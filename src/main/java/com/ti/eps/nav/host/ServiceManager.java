package com.ti.eps.nav.host;

import com.ti.eps.nav.host.service.ExternalApiService;
import com.ti.eps.nav.host.service.HubConnectionClient;
import com.ti.eps.nav.host.service.MessageService;
import com.ti.eps.nav.host.service.Service;

import java.io.IOException;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The ServiceManager class is responsible for starting and
 * stopping services running in different threads.
 * 
 */
public final class ServiceManager {
	private static final Logger log = Logger.getLogger("serviceMgr");
	
	private boolean started = false;
	// maps each service to the thread running it (null until started)
	private Map services;
	
	/**
	 * Creates a new services manager.
	 */
	ServiceManager() {
		log.finer("init");
		
		// A service is present before it runs and maps to null until startService records its
		// thread.
		services = new HashMap(10);
		startup();
	}
	
	/**
	 * Creates all services and adds them to the services map.
	 * Each service is later run as a separate thread and managed by the
	 * ServiceManager class. Typically, startup is called only once
	 * when the object is instantiated.
	 */
	public void startup() {
		
		// A failing hub client leaves out both it and the message service is kept; each failure is
		// shown to the user and logged, and startup goes on.
		try {
			//Create message service
			services.put(new MessageService(), null);
			
			//Create HubConnection and put it in the host map
			HubConnectionClient hc = new HubConnectionClient();
			
			// if running in the app instance, connect a status bar to the HubConnection
			if(Application.getInstance().getGui() != null &&
					Application.getInstance().getGui().getStatusBar() != null) {
				// attach the status bar to show what's going on with the HubConnection
				hc.addListener(Application.getInstance().getGui().getStatusBar());
			}
			services.put(hc, null);
						
		} catch (SocketException e) {
			ErrorUtils.showError("error.hubConnectionClient.init", e);
			log.log(Level.WARNING, "", e);
		}
		
		// put external service api in the service map
		try {
			ExternalApiService extService = new ExternalApiService();
			services.put(extService, null);
		} catch (IOException ioe) {
			ErrorUtils.showError("error.extApi.init", ioe);
			log.log(Level.WARNING, "", ioe);
		}
		
		// Set even if some services failed to be created.
		started = true;
	}
	
	/**
	 * Starts all services, each in its own thread.
	 *
	 */
	public void run() {
		log.finer("running background services");
		
		Iterator itr = services.keySet().iterator();
		// Every service in the map is started, including ones already running; calling run twice
		// starts second threads.
		while(itr.hasNext())
			startService((Service)itr.next());
	}
	
	/**
	 * Shutdown all services.
	 *
	 */
	public void shutdown() {
		// Cleared first so add refuses new services during and after shutdown.
		started = false;
		
		// remove all services from service manager
		Iterator itr = services.keySet().iterator();
		while(itr.hasNext()) {
			// Each service is stopped and its thread joined before it is removed, so shutdown
			// blocks until all threads end.
			stopService((Service)itr.next());
			itr.remove();
		}
	}
	
	/**
	 * Add a new service and start it.
	 * 
	 * @param service
	 */
	public void add(Service service) {
		// add only starts the service; startService also puts it into the map.
		if(started) {
			log.finer("Added service: " + service.getName());
			startService(service);
		}
		else 
			log.warning("Could not start service: " + service.getName() + " because services are currently stopped");
	}
	
	/**
	 * Remove an existing service.
	 * 
	 * @param service
	 */
	public void remove(Service service) {
		log.finer("Removing service: " + service.getName());
		try {
			stopService(service);
		} finally {
			// The service is removed from the map even if stopping it throws.
			services.remove(service);
		}
	}
	
	/**
	 * Start a service.
	 * 
	 * @param service The service to start.
	 */
	private void startService(Service service) {
		//Create a thread and start it
		Thread thread = new Thread(service, service.getName());
		services.put(service, thread);
		thread.start();
	}
	
	/**
	 * Stops a service.
	 * 
	 * @param service The service to stop.
	 */
	private void stopService(Service service) {
		Thread thread = (Thread)services.get(service);
		// stop is asked for before the join; a service that never ends its run loop makes this
		// wait forever.
		service.stop();
		
		//Wait for the thread to stop
		try {
			log.finer("waiting for service " + service.getName() + " to stop");
			if (thread != null) {
				// A null thread means the service was never started, so there is nothing to wait
				// for.
				thread.join();
			}
			log.finer("service " + service.getName() + " stopped");
		} catch (InterruptedException ex) {}
	}
	
	
	/**
	 * Returns the service in the service map that matches
	 * the given service type.
	 * 
	 * @param clazz
	 * @return Service
	 */
	public Service findService(Class clazz) {
		
		Service service = null;
		
		Iterator itr = services.keySet().iterator();
		while(itr.hasNext()) {
			
			Service svc = (Service)itr.next();
			// Exact class match only; a subclass of clazz is not found. The first match in the
			// map's unordered iteration is returned.
			if(svc.getClass().equals(clazz)) {
				service = svc;
				break;
			}
			
		}
		
		return service;
	}
	
	public static class ServiceException extends Exception {
		
		public ServiceException(String message) {
			super(message);
		}
		
		public ServiceException(Throwable t) {
			super(t);
		}
		
		public ServiceException(String message, Throwable t) {
			super(message, t);
		}
	}
}
