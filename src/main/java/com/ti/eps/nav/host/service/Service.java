package com.ti.eps.nav.host.service;

/**
 * The base interface that all "Services" must implement. 
 *
 */
public interface Service extends Runnable {
    /**
     * Returns a friendly name for this service.
     */
	public String getName();
	
	/**
	 * Starts this service. Once this method is called, this 
	 * service will go into the running state.
	 */
	@Override
	public void run();
	
	/**
	 * Stops this service. This leads to cancellation of all timers, 
	 * closing all sockets, etc.
	 */
	public void stop();
}
