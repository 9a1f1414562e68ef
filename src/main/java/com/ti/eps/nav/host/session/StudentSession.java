/*
 * Student session record whose equality matches only other StudentSession objects, then compares
 * handle, name, address and device ID.
 */
package com.ti.eps.nav.host.session;

import com.learningsoft.navstack.NavstackAddress;

public final class StudentSession extends UserSession {
	public StudentSession( int handle, String userName, NavstackAddress address, DeviceID deviceID ) {
		super( handle, userName, address, deviceID );
	}

	public boolean equals( Object obj ) {
		if ( ! ( obj instanceof StudentSession ))
			return false;

		return testEquals( obj );
	}
}
