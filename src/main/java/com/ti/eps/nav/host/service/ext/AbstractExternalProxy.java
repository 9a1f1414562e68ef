/*
 * Stores the ExternalApiService passed to setService in a protected field for subclasses.
 */
package com.ti.eps.nav.host.service.ext;

import com.ti.eps.nav.host.service.ExternalApiService;

public abstract class AbstractExternalProxy implements ExternalProxy {

	protected ExternalApiService service;

	@Override
	public void setService(ExternalApiService service) {
		this.service = service;
	}

}
