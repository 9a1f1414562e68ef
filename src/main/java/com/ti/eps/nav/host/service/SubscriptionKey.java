package com.ti.eps.nav.host.service;

import com.learningsoft.navstack.NavstackAddress;

/**
 * SubscriptionKey represents the address/package association that must be used
 * when indexing the SubscriptionManager.
 */
public abstract class SubscriptionKey
{
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public abstract int hashCode();

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public abstract boolean equals(Object that);

	/**
	 * Return a NavstackAddress representing just the address portion of this
	 * key
	 *
	 * @return a NavstackAddress representing just the address portion of this
	 *         key
	 */
	public abstract NavstackAddress getAddress();

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public abstract String toString();

}
