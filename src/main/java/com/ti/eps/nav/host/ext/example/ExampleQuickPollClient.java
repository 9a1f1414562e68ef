package com.ti.eps.nav.host.ext.example;

import com.ti.eps.nav.host.ext.NavigatorClient;
import com.ti.eps.nav.host.ext.NavigatorClientFactory;
import com.ti.eps.nav.host.ext.QuickPollClient;
import com.ti.eps.nav.host.ext.QuickPollConfig;

/**
 * Example usage of {@link NavigatorClient} to perform a quick poll. 
 */
public class ExampleQuickPollClient {
	public static void main(String[] args) {
		// If the factory call fails, navClient stays null and the next block throws, which is
		// caught and printed.
		NavigatorClient navClient = null;
		
		// get navigator client from factory 
		try {
			navClient = NavigatorClientFactory.getClient("ExampleQuickPollClient");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		QuickPollClient quickPoll = null;
		
		try {
			System.out.println("Getting client...");
			quickPoll = navClient.getQuickPollClient();
			
			System.out.println("Starting quick poll...");
			// start a simple quick poll
			quickPoll.start(QuickPollConfig.configure("This is a simple test"));
			
			// wait and count down
			for (int i = 25; i >= 0; i--) {
				System.out.println(String.valueOf(i));
				Thread.sleep(1000);
			}
			
			quickPoll.stop(); // stop the quick poll
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// quickPoll may still be null here. The resulting exception is swallowed by the
				// empty catch.
				quickPoll.close(); // close quick poll
			} catch (Exception e) { }
		}
	}
}
