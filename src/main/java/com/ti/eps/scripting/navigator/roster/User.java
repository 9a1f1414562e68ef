/*
 * Lets roster wrappers return the host Person they stand for.
 */
package com.ti.eps.scripting.navigator.roster;

import com.ti.eps.nav.host.model.roster.Person;

public interface User {

    public Person getNative();

}
