package com.ti.eps.nav.host.service;

/**
 * Worker interface - reports that a worker has finished processing.
 */

public interface WorkerListener {
	
	/**
	 * Called with the worker that finished.
	 */
	public void workerStopped(ClientWorker worker);

}
