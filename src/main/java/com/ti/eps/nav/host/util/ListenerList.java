package com.ti.eps.nav.host.util;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventListener;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Manage a list of event listeners and dispatch events to them. Only weak
 * references to the listeners are held, so listeners that are no longer
 * referenced elsewhere are garbage collected and dropped from the list.
 */
public class ListenerList
{
    private static final Logger log = Logger.getLogger(ListenerList.class
            .getName());

    // Cache listener class method lookups.
    private static Map classCache = Collections.synchronizedMap(new HashMap());

    // Inner references which have been collected.
    private static final ReferenceQueue collected = new ReferenceQueue();

    private Class listenerClass;

    private List listeners;

    private Map methods;

    static
    {
        // The daemon thread blocks on the queue and unlinks each reference after its listener is
        // collected. Interrupts are ignored so that cleanup keeps running.
        Runnable runnable = new Runnable()
        {
            public void run()
            {
                while (true)
                {
                    try
                    {
                        ListenerReference ref = (ListenerReference) collected
                                .remove();
                        ref.removeFromList();
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
            }
        };

        Thread cleanupThread = new Thread(runnable);
        cleanupThread.setDaemon(true);
        cleanupThread.setPriority(Thread.MIN_PRIORITY);
        cleanupThread.start();
    }

    /**
     * Construct a listener list.
     * 
     * @param listenerClass
     *            The class of the listener to hold.
     */
    public ListenerList(Class listenerClass)
    {
        super();

        if (listenerClass == null)
        {
            throw new NullPointerException();
        }

        // Save the class.
        this.listenerClass = listenerClass;

        // Get the listener list and map for the class.
        listeners = new LinkedList();
        methods = getMethodCache(this.listenerClass);
    }

    private class ListenerReference extends WeakReference
    {
        public ListenerReference(EventListener listener)
        {
            // Registering with the shared queue is what lets the cleanup thread find this
            // reference. Removal uses reference identity.
            super(listener, collected);
        }

        public void removeFromList()
        {
            // Locks the owning list, the same monitor used by add, remove and fire.
            synchronized (ListenerList.this)
            {
                listeners.remove(this);
            }
        }
    }

    /**
     * Add the specified listener to the list of listeners.
     * 
     * @param listener
     *            The listener to add.
     */
    public synchronized void add(EventListener listener)
    {
        if (listener == null)
        {
            throw new NullPointerException();
        }

        // A listener must be an instance of the class given at construction. Otherwise the
        // reflective invoke would fail.
        if (!listenerClass.isInstance(listener))
        {
            throw new IllegalArgumentException();
        }

        listeners.add(new ListenerReference(listener));
    }

    /**
     * Remove the listener from the list of listeners.
     * 
     * @param listener
     *            The listener to remove.
     */
    public synchronized void remove(EventListener listener)
    {
        for (Iterator it = listeners.iterator(); it.hasNext();)
        {
            Reference ref = (Reference) it.next();
            EventListener listen = (EventListener) ref.get();
            // Matches by identity and removes only the first match. A listener added twice needs
            // two calls.
            if (listen == listener)
            {
                it.remove();
                break;
            }
        }
    }

    /**
     * Dispatch the specified event to all held listeners.
     * 
     * @param methodName
     *            The method on the listener to call.
     * @param event
     *            The event parameter to pass to the listener method.
     */
    public synchronized void fire(String methodName, EventObject event)
    {
        Method method = (Method) methods.get(methodName);
        if (method == null)
        {
            throw new IllegalArgumentException("No such method: " + methodName);
        }

        // Only the first parameter is checked, since only single-argument methods are cached. A
        // null event throws NullPointerException here.
        if (!method.getParameterTypes()[0].isInstance(event))
        {
            throw new IllegalArgumentException("Wrong parameter type: "
                    + event.getClass());
        }

        Object[] args = new Object[] { event };

        // Make a copy of the list in case a listener is removed in the method.
        for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();)
        {
            Reference ref = (Reference) it.next();
            EventListener listener = (EventListener) ref.get();
            if (listener != null)
            {
                try
                {
                    method.invoke(listener, args);
                }
                catch (Exception e)
                {
                    // One failing listener does not stop delivery to the others. Invocation
                    // failures arrive wrapped in InvocationTargetException.
                    onException(e);
                }
            }
        }
    }

    /**
     * Called when an exception occurs while firing an event. By default this
     * method logs the exception. A subclass may override this method for
     * another behavior.
     * 
     * @param ex
     *            The exception to handle
     */
    protected void onException(Exception ex)
    {
        log.log(Level.WARNING, "Exception in event dispatching", ex);
    }

    /**
     * Get the cached map of method names to single-argument methods.
     * 
     * @param listenerClass
     *            The type of listener.
     * @return A Map of methods available for the listener.
     */
    private static Map getMethodCache(Class listenerClass)
    {
        // Two threads may both build the map for a class. Each result is identical, so the last
        // one stored wins without harm.
        Map methods = (Map) classCache.get(listenerClass);
        if (methods == null)
        {
            methods = new HashMap();
            Method[] methodArr = listenerClass.getMethods();
            for (int i = 0; i < methodArr.length; i++)
            {
                Method method = methodArr[i];
                if (method.getParameterTypes().length == 1)
                {
                    methods.put(method.getName(), method);
                }
            }
            classCache.put(listenerClass, methods);
        }
        return methods;
    }
}
