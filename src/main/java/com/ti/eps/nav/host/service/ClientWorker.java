package com.ti.eps.nav.host.service;

/**
 * A {@link ClientWorker} is an interface which provides the methods required for {@link ClientWorker}(s).
 */
public interface ClientWorker extends Runnable
{
	/**
	 * Runs the {@link ClientWorker}.
	 */
	@Override
	void run();

	/**
	 * Stops the {@link ClientWorker}.
	 */
	void stop();

}
