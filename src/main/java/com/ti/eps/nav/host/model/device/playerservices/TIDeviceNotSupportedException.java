package com.ti.eps.nav.host.model.device.playerservices;

/**
 * Exception indicating that the specified device is not supported for the requested operation.
 */
public class TIDeviceNotSupportedException extends PlayerServicesException
{
	/**
	 * Thrown by getDeviceObject for any device code without a converter.
	 */
	public TIDeviceNotSupportedException(String s)
	{
		super(s);
	}
}
