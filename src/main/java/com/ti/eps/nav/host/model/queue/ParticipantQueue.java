package com.ti.eps.nav.host.model.queue;

import com.ti.eps.nav.host.Application;

import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Queue for individual participants
 * 
 * LinkedList implementation
 * 
 * 
 */
public class ParticipantQueue
{
	private static final Logger LOG = Logger.getLogger("ParticipantQueue"); 
	
	// ID string for queued users
	private String userName;
	// Queue implementation
	private final LinkedList llQueue = new LinkedList();
    // Pointer to host model
	private final ClassQueueHistoryModel qhModel = 
		Application.getInstance().getHostModelManager().getClassQueueHistoryModel();
	
	// <editor-fold defaultstate="collapsed" desc="Constructors">
	/**
	 * Default constructor
	 */
	public ParticipantQueue()
	{
		
	}
	
	/**
	 * Parameterized constructor
	 * @param name Username as typed in roster dialog
	 */
	public ParticipantQueue(String name)
	{
        setUserName(name);
        
        LOG.finest("Created queue for: " + name);
	}
	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc="Getters and Setters">
	public String getUserName()
	{
		return userName;
	}
	
	public void setUserName(String name)
	{
         if (null == name)
        {
            throw new NullPointerException("Null string not allowed");
        }
		userName = name;
	}
	
	public synchronized int getLength()
	{
        
		return llQueue.size();
	}
	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc="Queue Management">
	public synchronized boolean add(ParticipantQueueItem qe)
	{
        if (null == qe)
        {
            throw new NullPointerException("Null elements are not allowed");
        }
        
		return llQueue.add(qe);
	}
	
	/**
	 * Removes the item and records status 2 (done) for this user.
	 */
	public synchronized boolean remove(ParticipantQueueItem qe)
    {
	    return remove(qe, 2);
    }
    
    /**
     * Removes the item. When {@code causedByError} is true the user is marked
     * done for the item's queue element, otherwise the whole element is moved
     * to history.
     */
	public synchronized boolean remove(ParticipantQueueItem qe, boolean causedByError)
	{
        if (null == qe)
        {
            throw new NullPointerException("Null elements are not allowed");
        }
        
		// On error, only this user is marked done. Otherwise the whole queue element goes to
		// history for every recipient.
		if (causedByError)
        {
            return remove(qe, 2);
        }
        else
        {
            LOG.finest("Removing " + qe.getHostFile()+" from: " + userName);
            ClassQueueHistoryElement qhe = qhModel.findByElementId(qe.getQueueElementId());
            if(qhe != null)
                qhModel.setHistory(qhe);
            
            return llQueue.remove(qe);
           
        }
	}
    
    /**
     * 
     * @param qe Current queue item
     * @param state status to record for this user
     * @return false if the item was not in the queue
     */
	public synchronized boolean remove(ParticipantQueueItem qe, int state)
	{
        if (null == qe)
        {
            throw new NullPointerException("Null elements are not allowed");
        }
		if (LOG.isLoggable(Level.FINEST))
        {
            LOG.finest("Removing " + qe.getHostFile()+" from: " + userName + " status: " + state);
        }
		
        qhModel.updateDoneRecipients(qe.getQueueElementId(),userName,state);
        return llQueue.remove(qe);
	}
    
    /**
     * Records a status without removing the item. Unlike the other methods, this one is not
     * synchronized.
     */
    public void updateStatus(ParticipantQueueItem qe, int state)
    {
        if (null == qe)
        {
            throw new NullPointerException("Null elements are not allowed");
        }
        
        qhModel.updateDoneRecipients(qe.getQueueElementId(),userName,state);
    }
	
	public synchronized void clearQueue()
	{
		llQueue.clear();
	}
	/**
	 * Removes the item, or if it is not queued, the first queued item with the
	 * same action, forced flag and host file (send) or device file name
	 * (collect, delete). The user is then marked done for the item's queue element.
	 * 
	 * @param item the queue item to remove
	 */
    public synchronized void removeFromQueue(ParticipantQueueItem item)
    {
    	int action = item.getAction();
    	ParticipantQueueItem existingItem;
    	if(!llQueue.contains(item))
    	{
    		search:
    		for(Object o : llQueue)
    		{
                existingItem = (ParticipantQueueItem) o;
                
    			if(existingItem.getAction() == item.getAction())
    			{
    				switch(action)
    				{
	    				case ParticipantQueueItem.ACTION_SEND:
	    	    			if(existingItem.getHostFile().equals(item.getHostFile()) && existingItem.isForced() == item.isForced())
	    	    			{
	    	    				// Breaking out of the labelled loop right after the removal avoids
	    	    				// a ConcurrentModificationException from continuing the iteration.
	    	    				llQueue.remove(existingItem);
	    	    				break search;
	    	    			}
                            break;
	    				case ParticipantQueueItem.ACTION_COLLECT:
		    				if (existingItem.getDeviceFileName().equals(item.getDeviceFileName()) && existingItem.isForced() == item.isForced()) 
		    				{
			    				llQueue.remove(existingItem);
			    				break search;
		    				}
                            break;
	    				case ParticipantQueueItem.ACTION_DELETE:
	    					if(existingItem.getDeviceFileName().equals(item.getDeviceFileName()) && existingItem.isForced() == item.isForced())
	    					{
	    	    				llQueue.remove(existingItem);
	    	    				break search;
	    	    			}
    				}
    			}
    		}
    	}
    	else
            remove(item);
        // In the queued branch, remove(item) has already recorded status 2, so this repeats the
        // update. The row refresh is harmless, but it fires again.
        qhModel.updateDoneRecipients(item.getQueueElementId(),userName,2);
    }
	// </editor-fold>
	
	/**
	 * Return first element of the queue
     * @return first element of queue
     * @throws java.util.NoSuchElementException if queue is empty
	 */
	public synchronized ParticipantQueueItem getFirst() throws NoSuchElementException
	{
        return (ParticipantQueueItem) llQueue.getFirst();
        
	}
	
    /**
     * @return <b>true</b> if there is a forced item anywhere in the queue, <br>
     *			<b>false</b> otherwise
     */
	public synchronized boolean hasForcedItem()
	{
		ParticipantQueueItem existingItem;
		
    		for(Object o : llQueue)
    		{
    			existingItem = (ParticipantQueueItem) o;
                if (existingItem.isForced())
                    return true;
    		}
    		
    		return false;

	}
}
