/*
 * Asks the registered SyncService whether a client is mid-transaction, and answers false when the
 * service manager has no SyncService.
 */
package com.ti.eps.nav.host.service;

import com.learningsoft.navstack.NavstackAddress;
import com.ti.eps.nav.host.Application;

public class TransactionUtils
{
	public static boolean isInSyncTransaction(final NavstackAddress client)
	{
		boolean b = false;
		
		SyncService sync = (SyncService) Application.getInstance()
											   .getServiceManager()
											   .findService(SyncService.class);
		
		if( sync != null ) {
			b = sync.isClientInTransaction( client );
		}
		
		return b;
	}
}
