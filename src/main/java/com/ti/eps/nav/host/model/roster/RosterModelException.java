package com.ti.eps.nav.host.model.roster;

/**
 * Runtime exception for roster model errors.
 *
 */
public class RosterModelException extends RuntimeException{
    
    
    
    /**
     * Unchecked, so callers need not declare it.
     */
    public RosterModelException(String message){
	super(message);
    }

}
