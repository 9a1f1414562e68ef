package com.ti.eps.nav.host.ext;

/**
 * A {@link NavigatorClient} provides access to the services on the navigator.
 */
public interface NavigatorClient {
	/**
	 * Get the {@link QuickPollClient} associated with this navigator connection.
	 * @return the {@link QuickPollClient} associated with this navigator connection.
	 * @throws NavigatorClientException
	 */
	public QuickPollClient getQuickPollClient() throws NavigatorClientException;
	
	/**
	 * Close the connection to the navigator. No further operations can be performed until 
	 * a connection has been re-established.
	 * @throws NavigatorClientException
	 */
	public void close() throws NavigatorClientException;
}
