package com.ti.eps.nav.host.model.queue;

import com.ti.eps.nav.host.model.roster.Person;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A {@code ParticipantStatusManager} manages the {@link ParticipantStatus} for
 * every user in the active roster. This object can notify listeners of status
 * changes, and also has methods for updating a range of users in batch, e.g.
 * setting the status of multiple selected users. During updates, all changes to
 * the status mapping are batched as a single update.
 */
public class ParticipantStatusManager {
    
    /**
     * A listener registered twice is notified twice; the list does not remove duplicates.
     */
    private final List listeners = new ArrayList();
    private final Map mapping = new HashMap();
    private boolean isAdjusting;
    private boolean mapModified;
    
    /**
     * Adds a new {@code Listener}. Listeners are notified of
     * changes to the status map. When adjusting is true, no listeners are
     * notified.
     * <p>
     * If the same listener is added multiple times, it will receive multiple
     * notifications from each status change.
     *
     * @param listener the listener to add, not null
     * @see #setIsAdjusting(boolean)
     */
    public void addListener(Listener listener) {
        listeners.add(listener);
    }
    
    /**
     * Removes the first occurrence of a listener in this object's list of
     * listeners. If the listener is not currently registered, no action is
     * taken.
     *
     * @param listener the listener to remove, not null
     */
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }
    
    /**
     * Controls whether listeners will fire updates about changes to the status
     * map. When adjusting is true, listeners do not receive updates, and the
     * internal status map changes will be batched. When adjusting is set to
     * false and there is at least one change to the internal status map queued,
     * then all listeners will receive an update with the accumulated change.
     *
     * @param adjusting {@code true} if multiple changes are pending, or
     * {@code false} if changes are complete
     */
    public void setIsAdjusting(boolean adjusting) {
        // Notification is computed before the flags change. Any pending change is dropped when
        // adjusting is turned on, and also when it is turned off.
        boolean notify = !adjusting && mapModified;
        this.isAdjusting = adjusting;
        mapModified = false;
        
        if (notify) {
            notifyListeners();
        }
    }
    
    /**
     * {@code true} if listeners are inhibited from update events, or
     * {@code false} if listeners will respond to all status map updates. 
     * 
     * @return {@code true} if adjusting, {@code false} otherwise
     */
    public boolean getIsAdjusting() {
        return isAdjusting;
    }
    
    /**
     * Sets the provided {@code status} as the value for every member of
     * {@code people} and clears the internal mapping of any other values.
     * Unless in an adjusting state, listeners will be notified of the change.
     * 
     * @param people the people to set the status for, not null
     * @param status the status to set, not null
     * @exception NullPointerException if {@code people} is {@code null}
     * @see #setIsAdjusting(boolean) 
     */
    public void setStatus(Set people, ParticipantStatus status) {
    	// This method notifies unconditionally, even when the new mapping equals the old one,
    	// unless an adjustment is in progress.
    	mapModified = true;
    	mapping.clear();
        for(Object o : people) {
            mapping.put((Person)o, status);
        }
        notifyListeners();
    }
    
    /**
     * Puts {@code status} for every member of {@code people} into the internal
     * mapping, overwriting any existing mapping. Returns {@code true} if any of
     * the values were different from the previous state, i.e. there was a new
     * mapping or the status for some member of {@code people} changed. Unless
     * in an adjusting state, listeners will be notified of the change.
     * 
     * @param people the set of people to update
     * @param status the status to assign to the people in the map, not null
     * @return {@code true} if the mapping changed, or {@code false} otherwise
     * @exception NullPointerException if {@code people} is {@code null}
     * @see #setIsAdjusting(boolean) 
     */
    public boolean putStatus(Set people,  ParticipantStatus status) {
        
        boolean statusChanged = false;
        for(Object o : people) {
            ParticipantStatus previous = (ParticipantStatus) mapping.put((Person) o, status);
            // Compares by identity, so an equal but distinct status object counts as a change.
            if (previous != status) {
                statusChanged = true;
                mapModified = true;
            }
        }
        
        if (statusChanged) {
            notifyListeners();
        }
        
        return statusChanged;
    }
    
    /**
     * Puts {@code status} into the internal mapping for user {@code name}. If
     * there was a previous mapping, the old value is returned. Unless in an
     * adjusting state, listeners will be notified if the new values is not the
     * same as the old value.
     * 
     * @param name the user to set status for, not null
     * @param status the new status for this username, not null
     * @return the old status value, or {@code null} if this user had no previous value
     * @exception NullPointerException if {@code status} is {@code null}
     */
    public ParticipantStatus putStatus(Person name, ParticipantStatus status) {
    	ParticipantStatus oldStatus = (ParticipantStatus) mapping.put(name, status);
        // Marks the map modified even when the status is unchanged, so a later
        // setIsAdjusting(false) will still notify.
        mapModified = true;
        
        // Throws NullPointerException on a null status, but only after the null has already been
        // stored.
        if (!status.equals(oldStatus)) {
            notifyListeners();
        }
        
        return oldStatus;
    }
    
    /**
     * Clears all internal data for the manager, unless already empty. When the
     * internal mapping is cleared, an update event is sent to listeners unless
     * this object is in an adjusting state, in which case the update is pended
     * until no longer adjusting.
     * 
     * @see #setIsAdjusting(boolean) 
     */
    public void clear() {
        if (!mapping.isEmpty()) {
            mapModified = true;
            mapping.clear();
            notifyListeners();
        }
    }
    
    /**
     * Returns an unmodifiable view of the internal status mapping.
     * 
     * @return the unmodifiable internal mapping, may be empty but not {@code null}
     */
    public Map asMap() {
        return Collections.unmodifiableMap(mapping);
    }
    
    /**
     * Returns the {@link ParticipantStatus} for the given user, or
     * {@code null} if there is no mapping for the user.
     * 
     * @param user the user to get status for
     * @return the status value for the specified user, or {@code null} if none
     */
    public ParticipantStatus getStatus(Person user) {
        return (ParticipantStatus) mapping.get(user);
    }
    
    /**
     * Called while adjusting, this only returns; the pending change is tracked through
     * mapModified.
     */
    private void notifyListeners() {
        if (!isAdjusting) {
            for(Object o : listeners) {
                Listener listener = (Listener) o;
                listener.statusUpdated(this);
            }
        }
    }
    
    /**
     * A listener that is notified every time the internal status map is updated
     * and the manager is not in an adjusting state. When the manager is set to
     * a not adjusting state, queued updates are sent to all listeners.
     * 
     * @see #setIsAdjusting(boolean)
     */
    public interface Listener {
        /**
         * Callback notifying subscribers that the internal status mapping has
         * changed. This method is only called when the manager is not in an
         * adjusting state.
         * 
         * @param manager the sender of the update event, not {@code null}
         */
        public void statusUpdated(ParticipantStatusManager manager);
    }
}
