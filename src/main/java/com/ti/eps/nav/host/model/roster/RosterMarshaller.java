/*
 * Converts a Roster to and from a byte stream, reporting read or write failures as
 * PersistenceException.
 */
package com.ti.eps.nav.host.model.roster;

import com.ti.eps.nav.host.model.PersistenceException;

import java.io.InputStream;
import java.io.OutputStream;

public interface RosterMarshaller 
{
	public  void  serialize(Roster roster, OutputStream stream) throws PersistenceException;

	public Roster  deserialize(InputStream stream) throws PersistenceException;
}
