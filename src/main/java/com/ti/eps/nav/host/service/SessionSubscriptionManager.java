/*
 * Keeps subscriptions keyed by SessionSubscriptionKey on top of SubscriptionNewManager. It also
 * checks that the subscription found for an address still belongs to a session the ClassSession
 * knows by both that address and its handle.
 */
package com.ti.eps.nav.host.service;

import com.learningsoft.navstack.NavstackAddress;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;

/**
 * subscription manager that deals with session subscriptions
 * does not allow multiple subscriptions per session
 */
public class SessionSubscriptionManager extends SubscriptionNewManager {
    private final ClassSession classSession;
    
    public SessionSubscriptionManager(ClassSession classSession) {
        this.classSession = classSession;
    }

    public boolean add(SessionSubscriptionKey key) {
        return super.add(key);
    }
    
    public boolean remove(SessionSubscriptionKey key) {
        return super.remove(key);
    }
    
    public boolean contains(SessionSubscriptionKey key) {
        return super.contains(key);
    }
    
    /**
     * A missing key gives null; a found key is cast to SessionSubscriptionKey.
     */
    public SessionSubscriptionKey findSubscription(NavstackAddress target) {
        SubscriptionKey key = super.find(target);
        
        return key == null ? null : (SessionSubscriptionKey)key;
    }
    
    /**
     * Valid only when the session found by address has this handle and the lookup by that handle
     * returns the very same object.
     */
    private boolean isValidSession(NavstackAddress address, int handle) {
        UserSession us = this.classSession.findUserSessionByAddress(address);
        if(us == null) {
            return false;
        } else if(us.getHandle() != handle) {
            // invalid session, handle mismatch
            return false;
        } else if(us == this.classSession.findUserSessionByHandle(handle)) {
            // valid session
            return true;
        } else {
            // invalid session, cannot locate the session for this handle
            return false;
        }
    }
    
    public boolean hasValidSubscriptionSession(NavstackAddress address)
    {
        SessionSubscriptionKey subKey = findSubscription(address);
        if(subKey == null) {
            return false;
        } else {
            // Uses the handle stored in the subscription's own session, so the check fails if the
            // session now at that address has a different handle.
            return isValidSession(address, subKey.getSession().getHandle());
        }
    }
}
