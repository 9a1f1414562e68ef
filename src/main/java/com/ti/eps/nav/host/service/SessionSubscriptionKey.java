package com.ti.eps.nav.host.service;

import com.learningsoft.navstack.NavstackAddress;
import com.ti.eps.nav.host.session.UserSession;

/**
 * subscription key class that adds a UserSession reference to the key
 * this still does not allow multiple subscriptions per session
 */
public abstract class SessionSubscriptionKey extends SubscriptionKey {

    private final UserSession session;
    private final NavstackAddress address;
    
    public SessionSubscriptionKey(UserSession session, NavstackAddress address) {
        this.session = session;
        this.address = address;
    }
    
    /**
     * Hash and equality use only the session, so a manager holds at most one key per session,
     * whatever the address or subclass.
     */
    @Override
    public int hashCode() {
        return session.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        
        // A null or different type is never equal.
        if(! (obj instanceof SessionSubscriptionKey)) {
            return false;
        }
        
        // only the session matters - keys of different SessionSubscriptionKey subclasses
        // with the same session are equal
        return this.session.equals(((SessionSubscriptionKey) obj).session);
    }

    @Override
    public NavstackAddress getAddress() {
        return this.address;
    }

    @Override
    public String toString() {
        return "Session: " + session.toString();
    }

    public UserSession getSession() {
        return this.session;
    }
}
