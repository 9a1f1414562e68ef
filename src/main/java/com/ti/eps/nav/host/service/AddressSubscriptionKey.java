/*
 * Wraps a navstack address as a subscription key whose equality and hash both come from the
 * address alone.
 */
package com.ti.eps.nav.host.service;

import com.learningsoft.navstack.NavstackAddress;

/**
 * Identifies a subscription by its navstack address.
 * 
 * @see SubscriptionKey
 */
public class AddressSubscriptionKey extends SubscriptionKey
{
	private final NavstackAddress address;
	
	public AddressSubscriptionKey(final NavstackAddress address)
	{
		this.address = address;
	}
	
	public int hashCode()
	{
		return this.address.hashCode();
	}
	
	public boolean equals(final Object obj)
	{
		// Keys of any other SubscriptionKey type are never equal to this one, even for the same
		// address.
		if (!(obj instanceof AddressSubscriptionKey))
		{
			return false;
		}
		return this.address.equals(((AddressSubscriptionKey)obj).address);
	}
	
	public NavstackAddress getAddress()
	{
		return address;
	}

	public String toString()
	{
		return "Address: " + address.toString();
	}
}
