package com.ti.eps.nav.host.model.device.playerservices;

/**
 * Represents the Exception with the Assessment data.
 */
public class AssessmentIncompleteException extends PlayerServicesException 
{

    /**
     * Constructor for AssessmentIncompleteException
     * 
     * @param msg
     *            a string describing the exception
     */
    public AssessmentIncompleteException(String msg) 
    {
        // The message is passed unchanged to PlayerServicesException.
        super(msg);
    }
}
