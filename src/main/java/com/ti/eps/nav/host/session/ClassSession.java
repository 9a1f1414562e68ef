package com.ti.eps.nav.host.session;

import com.learningsoft.navstack.NavstackAddress;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.model.queue.QueueManager;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.UserInfo;

import java.net.SocketException;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class represents a Host classroom session.  It consists of all the
 * information about the Host classroom as the given period.
 * <BR><BR>
 * Note that this is a singleton class.  There is only one active classroom
 * session at a given time.
 */
public class ClassSession
{
	///////////////////////////////////////////////////////////////////////////
	// Public constants.
	///////////////////////////////////////////////////////////////////////////

	/**
	 * This is the value of an invalid session handle.
	 */
	public static final int INVALID_SESSION_HANDLE = -1;

	///////////////////////////////////////////////////////////////////////////
	// Private constants.
	///////////////////////////////////////////////////////////////////////////

	/**
	 * This is the initial size of the maps which maintain UserSession
	 * information.
	 */
	private static final int INITIAL_MAP_SIZE = 40;

	///////////////////////////////////////////////////////////////////////////
	// Public interfaces.
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Listeners of this interface will be notified about the opening and closing
	 * of class sessions.
	 */
	public interface Listener
	{
		/**
		 * This method is called when a class session is first opened.  It gives the 
		 * listeners a chance to set itself up in preparation of when UserSession
		 * objects are added to the session.
		 * @param period represents the ClassPeriod of the current Host
		 * classroom session.
		 */
		public void open(ClassPeriod period);

		/**
		 * This method is called when a class session is <I>about</I> to close.
		 * It means that no further session processing needs to take place in
		 * preparation of when the session is closed.
		 */
		public void close();

		/**
		 * This method is called when a class session is actually closed.  This
		 * means to the listeners that all of its internal states should be
		 * terminated and all of its associated resources should be freed.
		 */
		public void closed();

		/**
		 * This method is called from a ClassSession instance when a
		 * UserSession has been added to it.
		 * @param session represents the session added into the current Host
		 * classroom session.
		 */
		public void addUserSession(UserSession session);

		/**
		 * This method is called from a ClassSession instance when a
		 * UserSession has been removed from it.
		 * @param session represents the session removed from the current Host
		 * classroom session.
		 */
		public void removeUserSession(UserSession session);
	}

	/**
	 * Register for notifications about the status of the class session.
	 * @param listener represents one which will be notified about status
	 * changes.
	 */
	public static void addListener(ClassSession.Listener listener)
	{
		// The listener list is a plain LinkedList with no lock, so registering while another
		// thread is notifying can corrupt it; the notify methods only copy it, they do not guard
		// it.
		listeners.add(listener);
	}

	/**
	 * Unregister for notifications about the status of the class session.
	 * @param listener represents one which will not be notified anymore about
	 * status changes.
	 */
	public static void removeListener(ClassSession.Listener listener)
	{
		listeners.remove(listener);
	}

	/**
	 * Unregister all registered listeners.
	 */
	public static void removeAllListeners()
	{
		listeners.clear();
	}

	///////////////////////////////////////////////////////////////////////////
	// Constructors.
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Constructs a classroom session for the given period.
	 * @param period represents the Host classroom period for an active session.
	 * @exception IllegalStateException if there is already a classroom session
	 * occurring.
	 */
	public ClassSession(ClassPeriod period)
		throws IllegalStateException
	{
		// The singleton check and assignment happen under the class lock so two constructors
		// racing cannot both see current as null and both install themselves.
		synchronized (getClass())
		{
			// We want to make sure that first of all there is we can have only
			// one active classroom session going on at a time.
			if (current != null)
			{
				// Once this is thrown, current still refers to the already open session; nothing
				// here replaces it.
				throw new IllegalStateException(
					"Attempting to open more than one classroom session.");
			}

			// Set the current singleton instance to this instance of the class
			// session.
			current = this;
		}
		// The maps are built under the instance lock so other synchronized methods see them fully
		// initialised, but current already points to this object before they exist.
		synchronized (this)
		{
			this.period = period;
			// All four maps must always hold the same set of sessions; addUserSession and
			// removeUserSession keep them in step and nothing else writes to them.
			handleMap = new HashMap(INITIAL_MAP_SIZE);
			usernameMap = new HashMap(INITIAL_MAP_SIZE);
			addressMap = new HashMap(INITIAL_MAP_SIZE);
			deviceIDMap = new HashMap(INITIAL_MAP_SIZE);
		}
		// Inform all listeners that the session has opened.
		informOpen(period);
	}

	/**
	 * Constructs a classroom session for the given period intended to support
	 * background processes such as message and network broadcasting.
	 * @param period represents the Host classroom period for an active session.
	 * @param application represents the Application instance to give to an
	 * internal "background" service manager to manage message and network
	 * services during an active session.
	 * @exception IllegalStateException if there is already a classroom session
	 * occurring.
	 * @exception ClassSessionException if the class session services cannot
	 * be constructed properly.
	 */
	public ClassSession(ClassPeriod period, Application application)
		throws ClassSessionException
	{
		// Same one-session rule as the other constructor, checked before any service is created.
		synchronized (getClass())
		{
			// We want to make sure that first of all there is we can have only
			// one active classroom session going on at a time.
			if (current != null)
			{
				throw new IllegalStateException(
					"Attempting to open more than one classroom session.");
			}

			// Set the current singleton instance to this instance of the class
			// session.
			current = this;
		}
		synchronized (this)
		{
			this.period = period;
			handleMap = new HashMap(INITIAL_MAP_SIZE);
			usernameMap = new HashMap(INITIAL_MAP_SIZE);
			addressMap = new HashMap(INITIAL_MAP_SIZE);
			deviceIDMap = new HashMap(INITIAL_MAP_SIZE);
			// Only this constructor creates a queue manager and service manager, so with the
			// period-only constructor getQueueManager returns null and close skips stopServices.
			queueManager = new QueueManager(period);
			try
			{
				// Try to construct the service manager.
				serviceManager = new SessionServiceManager(this, queueManager,
					application);
			}
			catch (SocketException e)
			{
				// The SocketException is wrapped so callers get one checked type, and current is
				// cleared so a later session can still be opened.
				synchronized (getClass())
				{
					if (current == this)
					{
						current = null;
					}
				}
				throw new ClassSessionException(e);
			}
		}
		// Inform all listeners that the session has opened.
		informOpen(period);
	}

	///////////////////////////////////////////////////////////////////////////
	// Public methods.
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Closes out the session.
	 */
	public synchronized void close()
	{
		// Listeners hear close only while some session is current, so a second close call skips
		// the about-to-close notice yet still sends closed.
		if (current != null)
		{
			// Inform all listeners that this class session is about to close.
			informClose();
		}

		// Stop the services and clear all internal data structures.
		try
		{
			// stopServices runs inside try so that the finally block still clears the singleton
			// and maps if stopping throws.
			if (serviceManager != null)
			{
				serviceManager.stopServices();
			}
		}
		finally
		{
			// Once this runs a new ClassSession can be opened; every map is null afterwards, so
			// any later lookup on this instance throws NullPointerException.
			current = null;
			period = null;
			handleMap = null;
			usernameMap = null;
			addressMap = null;
			deviceIDMap = null;
			serviceManager = null;
			queueManager = null;
		}

		// Inform all listeners that this class session has closed.
		informClosed();
	}

	/**
	 * Returns the singleton instance of the current active class session.
	 * @return a class session instance if one is currently active; null
	 * otherwise.
	 */
	public static ClassSession getCurrent()
	{
		return current;
	}

	/**
	 * Returns the class period pertaining to this class session instance.
	 * @return the class period fr this class session.
	 */
	public ClassPeriod getPeriod()
	{
		return period;
	}

	/**
	 * Returns the Host queue manager instance that is responsible for managing
	 * queue servers.
	 * @return a Host queue manager instance.
	 */
	public QueueManager getQueueManager()
	{
		return queueManager;
	}

	/**
	 * Adds a UserSession into the current session.  The method will notify
	 * all the listeners of this classroom session.
	 * @param session represents the UserSession to add into the current
	 * ClassSession.
	 */
	public synchronized void addUserSession(UserSession session)
		throws IllegalArgumentException
	{
		// Make sure that the handle of the user session is not duplicate to
		// any of the current sessions.
		if (findUserSessionByHandle(session.getHandle()) != null)
		{
			// Each of the four keys must be unique; checking all of them before any put keeps a
			// rejected session out of every map.
			throw new IllegalArgumentException(
				"Duplicate session student handle found.");
		}

		// Make sure that the user name of the user session is not duplicate
		// to any of the current sessions.
		if (findUserSessionByUserName(session.getUserName()) != null)
		{
			throw new IllegalArgumentException(
				"Duplicate session username found.");
		}

		// Make sure that the Navstack address of the user session is not
		// duplicate to any of the current sessions.
		if (findUserSessionByAddress(session.getAddress()) != null)
		{
			throw new IllegalArgumentException(
				"Duplicate session Navstack address found.");
		}

		// Make sure that the device ID of the user session is not duplicate
		// to any of the current sessions.
		if (findUserSessionByDeviceID(session.getDeviceID()) != null)
		{
			throw new IllegalArgumentException(
				"Duplicate session device ID found.");
		}

		// Add the session in correspondence to the handle, user name, Navstack
		// address, and device ID.
		handleMap.put(new Integer(session.getHandle()), session);
		// User names are stored in lower case so lookups ignore case; "Ann" and "ANN" collide.
		usernameMap.put(session.getUserName().toLowerCase(), session);
		addressMap.put(session.getAddress(), session);
		deviceIDMap.put(session.getDeviceID(), session);

		// Inform all listeners that a user session has been added.
		informAddUserSession(session);
	}

	/**
	 * This method will remove a UserSession given its handle id.
	 * @param sessionHandle represents the students session handle.
	 */
	public synchronized void removeUserSession(int sessionHandle)
		throws IllegalArgumentException
	{
		// Let's find the matching user session by the handle id.
		UserSession session = findUserSessionByHandle(sessionHandle);

		// If can't find the corresponding session, the caller task must be
		// doing something wrong.
		if (session == null)
		{
			// Callers should look the session up first; removing an unknown handle is treated as a
			// caller error, not a no-op.
			throw new IllegalArgumentException(
				"No session associated with handle: " + sessionHandle + ".");
		}

		// Remove the given session for all possible lookup criteria.
		handleMap.remove(new Integer(session.getHandle()));
		// Keys are rebuilt from the session's own fields, so they must not have changed since the
		// session was added or the entries stay behind.
		usernameMap.remove(session.getUserName().toLowerCase());
		addressMap.remove(session.getAddress());
		deviceIDMap.remove(session.getDeviceID());

		// Inform all listeners that this user session has been removed.
		informRemoveUserSession(session);
	}

	/**
	 * Finds a UserSession by its handle.
	 * @param handle is the handle of the session instance to find.
	 * @return a UserSession instance if a matching one was found; null
	 * otherwise.
	 */
	public synchronized UserSession findUserSessionByHandle(int handle)
	{
		return (UserSession) handleMap.get(new Integer(handle));
	}

	/**
	 * Finds a UserSession by its user name.
	 * @param userName is the user name of the session instance to find.
	 * @return a UserSession instance if a matching one was found; null
	 * otherwise.
	 */
	public synchronized UserSession findUserSessionByUserName(String userName)
	{
		// A null user name throws NullPointerException here rather than returning null.
		return (UserSession) usernameMap.get(userName.toLowerCase());
	}

	/**
	 * Finds a UserSession by matching its user name to that of the given user
	 * information.
	 * @param info contains the information to match the current session list
	 * said user name.
	 * @return a UserSession instance if a matching one was found; null
	 * otherwise.
	 */
	public synchronized UserSession findUserSession(UserInfo info)
	{
		return findUserSessionByUserName(info.getUserName());
	}

	/**
	 * Finds a UserSession by its Navstack address.
	 * @param address is the address of the session instance to find.
	 * @return a UserSession instance if a matching one was found; null
	 * otherwise.
	 */
	public synchronized UserSession findUserSessionByAddress(NavstackAddress address)
	{
		return (UserSession) addressMap.get(address);
	}

	/**
	 * Finds a UserSession by its device ID.
	 * @param deviceID is the ID of the device for the session instance to find.
	 * @return a UserSession instance if a matching one was found; null
	 * otherwise.
	 */
	public synchronized UserSession findUserSessionByDeviceID(DeviceID deviceID)
	{
		return (UserSession) deviceIDMap.get(deviceID);
	}

	/**
	 * Generates a new session handle.
	 * @return an integer which is the new session handle id.
	 */
	public synchronized int generateNewHandle()
	{
		// Generate a brand spanking new handle number...
		int newHandle = 0;

		// Generate a valid handle that currently is not being used.
		do
		{
			// Randomly generate a number.
			newHandle = handleRandom.nextInt();
		}
		// nextInt can return any int, including -1 and handles already in use; both are retried
		// until the value is free and valid.
		while (newHandle == INVALID_SESSION_HANDLE ||
			findUserSessionByHandle(newHandle) != null);

		// Good bye now!
		return newHandle;
	}

	/**
	 * Returns a collection of the currently active sessions.
	 * @return a collection which represents the active user sessions for this
	 * class session.
	 */
	public synchronized Collection getUserSessions()
	{
		// We want to make sure that the return result is not tinkerable.
		Map temp = Collections.unmodifiableMap(handleMap);
		// The result is a copy taken under the lock, so later adds and removes do not affect it.
		return Collections.unmodifiableCollection(new LinkedList(temp.values()));
	}

	/**
	 * Returns a collection of the currently active student sessions.
	 * @return a collection which represents the active student sessions for
	 * this class session.
	 */
	public Collection findStudentSessions()
	{
		return findSessionsByType(StudentSession.class);
	}

	/**
	 * Returns a collection of the currently active teacher sessions.
	 * @return a collection which represents the active teacher sessions for
	 * this class session.
	 */
	public Collection findTeacherSessions()
	{
		return findSessionsByType(TeacherSession.class);
	}

	///////////////////////////////////////////////////////////////////////////
	// Private methods.
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Finds a collection of class sessions that are associated with the given
	 * type of <CODE>UserSession</CODE> class.
	 * @param type represents the class to be used in to compare the class type
	 * of the current list of sessions.
	 * @return a collection of class sessions that are of the given class.
	 */
	private synchronized Collection findSessionsByType(Class type)
	{
		// The result is a fresh set built under the lock, so callers may iterate it after sessions
		// change.
		Set foundSet = new HashSet(handleMap.size());
		Iterator itr = handleMap.values().iterator();
		UserSession currentSession;

		while (itr.hasNext())
		{
			currentSession = (UserSession) itr.next();
			// isInstance also matches subclasses of the given type.
			if (type.isInstance(currentSession))
			{
				foundSet.add(currentSession);
			}
		}
		return foundSet;
	}

	/**
	 * Calls to all listeners to start their preparation of adding sessions for
	 * current class session.
	 * @param period represents the ClassPeriod of the class session.
	 */
	private static void informOpen(ClassPeriod period)
	{
		// Make a copy of the listeners so that we don't run into concurrent
		// modification problems.
		List currentSnapShot = new LinkedList(listeners);
		// Listeners run on a copy of the list, so a listener may add or remove listeners during
		// the callback without breaking this loop.
		Iterator itr = currentSnapShot.iterator();
		Listener nextListener;

		while (itr.hasNext())
		{
			nextListener = (Listener) itr.next();
			// Listeners are called in registration order; an exception from one stops the rest
			// from being told.
			nextListener.open(period);
		}
	}

	/**
	 * Calls to all listeners to close istelf and perform any necessary
	 * close-up tasks.
	 */
	private static void informClose()
	{
		// Make a copy of the listeners so that we don't run into concurrent
		// modification problems.
		List currentSnapShot = new LinkedList(listeners);
		Iterator itr = currentSnapShot.iterator();
		Listener nextListener;

		while (itr.hasNext())
		{
			nextListener = (Listener) itr.next();
			// close runs before services stop and the maps are cleared, so listeners can still
			// read session state here.
			nextListener.close();
		}
	}

	/**
	 * Calls to all listeners to perform end-of-session processing.
	 */
	private static void informClosed()
	{
		// Make a copy of the listeners so that we don't run into concurrent
		// modification problems.
		List currentSnapShot = new LinkedList(listeners);
		Iterator itr = currentSnapShot.iterator();
		Listener nextListener;

		while (itr.hasNext())
		{
			nextListener = (Listener) itr.next();
			// closed runs after all state has been cleared and getCurrent returns null.
			nextListener.closed();
		}
	}

	/**
	 * Calls to all listeners to prepare for addition of a UserSession instance,
	 * and to perform any necessary tasks pertaining to that method.
	 * @param session represents the newly added UserSession.
	 */
	private static void informAddUserSession(UserSession session)
	{
		// Make a copy of the listeners so that we don't run into concurrent
		// modification problems.
		List currentSnapShot = new LinkedList(listeners);
		Iterator itr = currentSnapShot.iterator();
		Listener nextListener;

		while (itr.hasNext())
		{
			nextListener = (Listener) itr.next();
			// Called while the ClassSession lock is still held, so a listener that blocks waiting
			// for another thread using this session can deadlock.
			nextListener.addUserSession(session);
		}
	}

	/**
	 * Calls to all listeners to perform tasks upon removing of a UserSession
	 * instance, such as making sure a certain view is no longer displaying
	 * a view about that session.
	 * @param session represents the newly removed UserSession.
	 */
	private static void informRemoveUserSession(UserSession session)
	{
		// Make a copy of the listeners so that we don't run into concurrent
		// modification problems.
		List currentSnapShot = new LinkedList(listeners);
		Iterator itr = currentSnapShot.iterator();
		Listener nextListener;

		while (itr.hasNext())
		{
			nextListener = (Listener) itr.next();
			nextListener.removeUserSession(session);
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// Private properties.
	///////////////////////////////////////////////////////////////////////////

	/**
	 * This is the instance to represent the current active classroom session.
	 * The number of active sessions must be equal to one at any given time; so
	 * this makes this class a singleton implementation.
	 */
	private static ClassSession current = null;

	/**
	 * Contains a list of ClassSession.Listener classes which will be notified
	 * upon change of status on a class session.
	 */
	private static List listeners = new LinkedList();

	/**
	 * This is the random source used to generate session handles.
	 */
	private static final SecureRandom handleRandom = new SecureRandom();

	/**
	 * This represents the current active ClassPeroiod.
	 */
	private ClassPeriod period;

	/**
	 * This is a collection of UserSession objects which represent the
	 * users who have joined the class session.
	 */
	private Map handleMap;
	/**
	 * Keyed by lower-cased user name.
	 */
	private Map usernameMap;
	/**
	 * Keyed by NavstackAddress, so that type's equals and hashCode decide matches.
	 */
	private Map addressMap;
	/**
	 * Keyed by DeviceID, whose equality compares only the ID bytes, not the device code.
	 */
	private Map deviceIDMap;

	/**
	 * This represents an instance of the queue manager for the class period.
	 */
	private QueueManager queueManager;

	/**
	 * This instance manages service objects for the purpose of listening to
	 * messages and network broadcasting.
	 */
	private SessionServiceManager serviceManager;
}
