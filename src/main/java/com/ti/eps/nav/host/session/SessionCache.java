package com.ti.eps.nav.host.session;

import java.util.HashMap;
import java.util.Map;

/**
 * Maintains a cache of all active user sessions.
 */
class SessionCache
{
    /**
     * Initial HashMap size for session cache. Provides decent head room for
     * sessions.
     */
    private static final int INITIAL_MAP_SIZE = 40;

    /**
     * User sessions are mapped to unique session handle numbers.
     */
    private final Map handleMap;

    /**
     * User sessions are mapped to unique username (case insensitive).
     */
    private final Map usernameMap;

    /**
     * User sessions are mapped to unique device ID strings.
     */
    private final Map deviceIDMap;

    /** Creates a new instance of SessionCache */
    SessionCache()
    {
        // Locking here publishes the three maps under the same monitor that every later access
        // uses.
        synchronized (this)
        {
            handleMap = new HashMap(INITIAL_MAP_SIZE);
            usernameMap = new HashMap(INITIAL_MAP_SIZE);
            deviceIDMap = new HashMap(INITIAL_MAP_SIZE);
        }
    }

    /**
     * Adds a user session object to the cache.  This method will throw an 
     * exception if a session mapping by the student handle, username, or device
     * ID already exists in the cache.
     */
    public synchronized void addSession(final UserSession session) throws IllegalArgumentException
    {
        // The method holds the lock throughout, so the duplicate checks and the puts below form
        // one atomic step.
        if (findSession(session.getHandle()) != null)
        {
            throw new IllegalArgumentException("Duplicate session student " +
                                               "handle found.");
        }
        else if (findSession(session.getUserName()) != null)
        {
            throw new IllegalArgumentException("Duplicate session username " +
                                               "found.");
        }
        else if (findSession(session.getDeviceID()) != null)
        {
            throw new IllegalArgumentException("Duplicate session device ID " +
                                               "found.");
        }

        // All three maps are written under one lock so a reader never sees a session mapped by
        // only some of its keys.
        synchronized (this)
        {
            handleMap.put(new Integer(session.getHandle()), session);
            // Usernames are stored lower-cased so lookups ignore case; "Bob" and "BOB" map to the
            // same entry.
            usernameMap.put(session.getUserName().toLowerCase(), session);
            deviceIDMap.put(session.getDeviceID(), session);
        }
    }

    /**
     * Returns the session associated with the provided handle number.
     *
     * @return   The session mapped to the provided handle. Code returns
     *           null if a mapping could not be found.
     */
    public synchronized UserSession findSession(final int handle)
    {
        return (UserSession)handleMap.get(new Integer(handle));
    }

    /**
     * Returns the session associated with the provided username.
     *
     * @return A session mapped to the username. Code returns
     *           null if a mapping could not be found.
     */
    public synchronized UserSession findSession(final String userName)
    {
        // Lower-casing must match addSession, or a mixed-case name would never be found; a null
        // name fails here.
        return
            (UserSession)usernameMap.get(userName.toLowerCase());
    }

    /**
     * Returns the session associated with the provided device ID.
     *
     * @return A session mapped to the device ID. Code returns
     *           null if a mapping could not be found.
     */
    public synchronized UserSession findSession(final DeviceID deviceId)
    {
        return (UserSession)deviceIDMap.get(deviceId);
    }

    /**
     * Removes a session mapped to a given student handle from the cache.
     *
     * @throws   IllegalArgumentException
     *           If there is no session object mapped to the student handle.
     */
    public synchronized void removeSession(final int handle)
        throws IllegalArgumentException
    {
        // The lock is reentrant, so calling the synchronized finder from inside this synchronized
        // method is allowed.
        UserSession session = findSession(handle);
        if (session == null)
        {
            throw new IllegalArgumentException("No session associated " +
                                               "with handle: " + handle + ".");
        }
        else
        {
            // Remove all mappings.
            handleMap.remove(new Integer(session.getHandle()));
            // Keys are rebuilt from the stored session, so removal uses the same lower-cased name
            // and device ID that were put.
            usernameMap.remove(session.getUserName().toLowerCase());
            deviceIDMap.remove(session.getDeviceID());
        }
    }
}
