package com.ti.eps.nav.host.ext;

/**
 * A {@link QuickPollClient} provides access to the functionality of a QuickPoll on the navigator.
 */
public interface QuickPollClient {
	/**
	 * Start a quick poll with the given configuration.
	 * @param config
	 * @throws NavigatorClientException
	 */
	public void start(QuickPollConfig config) throws NavigatorClientException;
	
	/**
	 * Stop a quick poll.
	 * @throws NavigatorClientException
	 */
	public void stop() throws NavigatorClientException;
	
	/**
	 * Pause a quick poll.
	 * @throws NavigatorClientException
	 */
	public void pause() throws NavigatorClientException;
	
	/**
	 * Resume a quick poll.
	 * @throws NavigatorClientException
	 */
	public void resume() throws NavigatorClientException;
	
	/**
	 * Close the QuickPoll connection to the navigator. No question commands can be processed 
	 * until a new connection is created.
	 * @throws NavigatorClientException
	 */
	public void close() throws NavigatorClientException;
}
