package com.ti.eps.nav.host.service;

import com.ti.eps.nav.apptool.Transfer;

/**
 * Runs a transfer transaction that another program hands in as XML through the transfer library,
 * and gives back its status XML.
 */
class NavTransfer {

	public String doTransaction(String transactionXml) {
		Transfer tx = new Transfer();
		// Each call uses a new, initialised Transfer; none is reused.
		tx.init();
		tx.startTransaction(transactionXml);
		return tx.getStatusXML();
	}
}
