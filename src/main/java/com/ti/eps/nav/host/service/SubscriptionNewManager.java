package com.ti.eps.nav.host.service;

import com.learningsoft.navstack.NavstackAddress;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Logger;

/**
 * The Class SubscriptionNewManager.
 */
public abstract class SubscriptionNewManager
{
	private static final Logger log = Logger
		.getLogger(SubscriptionNewManager.class.getName());
	/**
	 * Keys rely on the subclass hashCode/equals from SubscriptionKey; inconsistent implementations
	 * break contains and remove.
	 */
	private final Set subscribers;

	/**
	 * Instantiates a new subscription new manager.
	 */
	public SubscriptionNewManager()
	{
		subscribers = new HashSet(10);
	}

	/**
	 * Adds the subscription for the specified key.
	 * 
	 * @param key
	 *            the SubscriptionKey
	 * 
	 * @return true, if the subscription was added successfully
	 */
	protected synchronized boolean add(SubscriptionKey key)
	{
		// A null key throws here, before the set is touched.
		log.finer("Attempting to add subscription for " + key.toString());
		if (subscribers.contains(key))
		{
			log.finer("Subscription already exists for " + key.toString());
			return false;
		}
		subscribers.add(key);
		log.finer("Subscription added");
		return true;
	}

	/**
	 * Removes the subscription for the specified key.
	 * 
	 * @param key
	 *            the SubscriptionKey
	 * 
	 * @return true, if the subscription was successfully removed
	 */
	protected synchronized boolean remove(SubscriptionKey key)
	{
		log.finer("Attempting to remove subscription for " + key.toString());
		if (! subscribers.contains(key))
		{
			log.finer("No subscription exists for " + key.toString());
			return false;
		}
		subscribers.remove(key);
		log.finer("Subscription removed");
		return true;
	}

	/**
	 * Checks if a subscription key exists.
	 * 
	 * @param key
	 *            the SubscriptionKey
	 * 
	 * @return true, if the subscription exists
	 */
	protected synchronized boolean contains(SubscriptionKey key)
	{
		return subscribers.contains(key);
	}

	/**
	 * Finds a subscription by the specified address.
	 * 
	 * @param addr
	 *            the NavstackAddress
	 * 
	 * @return the SubscriptionKey
	 */
	protected synchronized SubscriptionKey find(NavstackAddress addr)
	{
		// Linear scan matching only the address portion; if several keys share an address,
		// whichever the HashSet iterates first is returned.
		for (Iterator itr = subscribers.iterator(); itr.hasNext();)
		{
			SubscriptionKey key = (SubscriptionKey) itr.next();
			if (key.getAddress().equals(addr))
			{
				return key;
			}
		}
		return null;
	}
}
