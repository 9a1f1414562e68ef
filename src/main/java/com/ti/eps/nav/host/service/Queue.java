package com.ti.eps.nav.host.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A simple, thread safe FIFO queue implementation. 
 *
 */
public class Queue {
    /**
     * All access goes through the list's own monitor; put, pop and clear synchronize on it so that
     * wait and notifyAll share one lock.
     */
    private final List queue;
    private volatile Thread waitingThread;
    
    
    /**
     * Default constructor.
     */
    public Queue() {
        queue = Collections.synchronizedList(new ArrayList());
    } 
    
    
    /**
     * Puts an object in the queue.
     */
    public void put(final Object obj) {
        if (obj == null)
            throw new IllegalArgumentException("null objects aren't allowed to be queued");
            
        synchronized (queue) {
            queue.add(obj);
            queue.notifyAll();
        }    
    }
    
    
    /**
     * Returns the object at front of queue, if any, and removes it from the queue. 
     * Waits for the next object if the queue is empty.
     */
    public Object pop() throws InterruptedException {
        synchronized (queue) {
            // Only one thread may wait in pop at a time, because clear interrupts just the single
            // recorded waiter.
            if (waitingThread != null) {
                throw new IllegalStateException("only one thread allowed to call " +
                    "pop at a time; " + waitingThread.getName() + " already popping");
            }

            waitingThread = Thread.currentThread();
            
            // The loop guards against spurious wakeups; a clear during the wait interrupts the
            // waiter, so pop exits with InterruptedException.
            while (queue.size() == 0) 
                queue.wait();
            
            waitingThread = null;
            return queue.remove(0);
        }    
    }
    
    
    /**
     * Returns the object at the front of the list, if any. This does not remove the object from the queue.
     * If there is no object in the queue, this method returns null. This method never waits.
     */
    public Object peek() {
        Object obj = null;
        
        // The size check and get are not done under one lock, so a concurrent pop between them can
        // make get fail.
        if (queue.size() > 0)
            obj = queue.get(0);
            
        return obj;
    }
    
    
    /**
     * Clears the queue of all objects.
     */
    public void clear() {
        synchronized (queue) {
            queue.clear();
            
            if(waitingThread != null) {
                waitingThread.interrupt();
                waitingThread = null;
            }
        }    
    }
    
    
    /**
     * Returns the current size of the queue.
     */
    public int size() {
        return queue.size();
    }
    
    
    /**
     * Return a string representation of this queue.
     */
    @Override
    public synchronized String toString() {
        StringBuffer sb = new StringBuffer(20);
        sb.append(getClass().getName());
        sb.append(": ");
        sb.append(queue.toString());
        return sb.toString();
    }
}
