/*
 * Restricts the subscription manager's add, remove and contains to address keys, and narrows the
 * key found for an address to an AddressSubscriptionKey.
 */
package com.ti.eps.nav.host.service;

import com.learningsoft.navstack.NavstackAddress;

public class AddressSubscriptionManager extends SubscriptionNewManager
{
	public boolean add(final AddressSubscriptionKey key)
	{
		return super.add(key);
	}
	
	public boolean remove(final AddressSubscriptionKey key)
	{
		return super.remove(key);
	}
	
	public boolean contains(final AddressSubscriptionKey key)
	{
		return super.contains(key);
	}
	
	public AddressSubscriptionKey findSubscription(final NavstackAddress addr)
	{
		// Searches by the plain address rather than by a key object.
		final SubscriptionKey subkey = super.find(addr);
		
		if( subkey == null )
		{
			return null;
		}
		else
		{
			return (AddressSubscriptionKey)subkey;
		}
	}

}
