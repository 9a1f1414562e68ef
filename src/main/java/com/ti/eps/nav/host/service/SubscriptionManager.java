package com.ti.eps.nav.host.service;

import com.learningsoft.navstack.NavstackAddress;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Maps each subscribed NavstackAddress to the session handle it subscribed with. An address holds
 * at most one subscription, and a handle of -1 is reserved by find to mean absent.
 */
public class SubscriptionManager {
	private static final Logger log = Logger
			.getLogger("subscription_manager");
	private final ClassSession classSession;
	private final Map subscribers;

	/**
	 * Instantiates a new subscription manager.
	 * 
	 * @param classSession
	 *            the class session
	 */
	public SubscriptionManager(ClassSession classSession) {
		this.classSession = classSession;
		// Wrapped so the unsynchronized readers find, isValidSubscriptionSession and SyncService
		// see consistent entries. The add/remove check-then-act pairs still rely on the
		// method-level synchronized.
		this.subscribers = Collections.synchronizedMap(new HashMap());
	}

	/**
	 * Adds the subscription.
	 * 
	 * @param address
	 *            the NavstackAddress
	 * @param handle
	 *            the handle
	 * 
	 * @return true, if the subscription was added successfully
	 */
	public synchronized boolean add(NavstackAddress address, int handle) {
		log.finer("Attempting to add subscription for address = " + address
				+ ", handle = " + handle);
		// A second subscribe from the same address is rejected even with a different handle, so
		// the old handle stays until removed.
		if (this.subscribers.get(address) != null) {
			log.finer("Subscription already exists for address: " + address);
			return false;
		}
		this.subscribers.put(address, new Integer(handle));
		log.finer("Subscription added for address: " + address);
		return true;
	}

	/**
	 * Removes the subscription.
	 * 
	 * @param address
	 *            the NavstackAddress
	 * 
	 * @return true, if the subscription was removed successfully
	 */
	public synchronized boolean remove(NavstackAddress address) {
		log.finer("Attempting to remove subscription for address = " + address);
		if (this.subscribers.get(address) == null) {
			log.finer("No subscription exists for address: " + address);
			return false;
		}
		this.subscribers.remove(address);
		log.finer("Subscription removed for address: " + address);
		return true;
	}

	/**
	 * Finds a subscription handle by address.
	 * 
	 * @param addr
	 *            the NavstackAddress
	 * 
	 * @return the handle
	 */
	public int find(NavstackAddress addr) {
		// Returns -1 when no subscription exists, so a real handle of -1 cannot be told apart from
		// a missing one.
		Integer i = (Integer) this.subscribers.get(addr);
		if (i != null) {
			return i.intValue();
		}
		return -1;
	}

	/**
	 * Checks if is valid session.
	 * 
	 * @param addr
	 *            the NavstackAddress
	 * @param handle
	 *            the handle
	 * 
	 * @return true, if the session is valid
	 */
	public boolean isValidSession(NavstackAddress addr, int handle) {
		// Valid only when the address's session carries this handle and the handle resolves back
		// to the very same session object, so both lookups must agree.
		UserSession session = this.classSession.findUserSessionByAddress(addr);

		if ((session == null) || (session.getHandle() != handle)) {
			log.finest("user session was null or had bad handle: [" + addr
					+ "] "
					+ (session == null ? "null" : String.valueOf(session
							.getHandle())));
			return false;
		}
		UserSession handleSession = this.classSession
				.findUserSessionByHandle(handle);

		// Identity comparison: two distinct sessions with equal contents still fail.
		return session == handleSession;
	}

	/**
	 * Checks if a handle is valid according to the subscriptions on this manager.
	 * 
	 * @param addr
	 *            the NavstackAddress
	 * 
	 * @return true, if the handle is valid
	 */
	public boolean isValidSubscriptionSession(NavstackAddress addr) {
		// Rechecks the stored handle against live sessions, so a subscription can exist yet be
		// invalid after its session ends.
		Integer subH = (Integer) this.subscribers.get(addr);
		if (subH == null) {
			return false;
		}

		return isValidSession(addr, subH.intValue());
	}
}
