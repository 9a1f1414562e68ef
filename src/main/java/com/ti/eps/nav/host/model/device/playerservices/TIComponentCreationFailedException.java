package com.ti.eps.nav.host.model.device.playerservices;

/**
 * Indicates that a TI*Component object could not be succesfully created.
 */
 public class TIComponentCreationFailedException extends PlayerServicesException
{
	/**
	 * Thrown when a component object cannot be built.
	 */
	public TIComponentCreationFailedException(String s)
	{
		super(s);
	}
}
