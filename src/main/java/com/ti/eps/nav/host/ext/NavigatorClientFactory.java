package com.ti.eps.nav.host.ext;

/**
 * Creates an implementation of type {@link NavigatorClient} that is used to communicate
 * with services on the TI-Navigator.
 *
 */
public final class NavigatorClientFactory {
	/** Singleton instance of the navigator factory. */ 
	private static final NavigatorClientFactory INSTANCE = new NavigatorClientFactory();
	
	private NavigatorClient client;
	
	private NavigatorClientFactory() {
	}
	
	/**
	 * Get the shared {@link NavigatorClient}, creating it on first use.
	 */
	public static NavigatorClient getClient(String applicationName) throws NavigatorClientException {
		// force a single instance of the navigator client to be created
		synchronized (INSTANCE) {
			// Checked and assigned inside the lock so concurrent first calls create only one
			// client.
			if(INSTANCE.client == null) {
				INSTANCE.client = new DatagramNavigatorClient();
			}	
		}
		
		// The application name is not used. Every caller receives the same client.
		return INSTANCE.client;
	}
}
