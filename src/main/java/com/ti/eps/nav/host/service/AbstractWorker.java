/*
 * Gives client workers a stop flag that stop() sets and subclasses poll through shouldStop(), plus
 * a list of listeners that fireWorkerStopped() notifies when the worker ends.
 */
package com.ti.eps.nav.host.service;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class AbstractWorker implements ClientWorker
{
	private boolean stop;
	private ArrayList listeners;
	
	public AbstractWorker()
	{
		super();
	}
	
	public void addListener(final WorkerListener wl)
	{
		// The list is made on the first add; removeListener() expects it to exist already.
		if( this.listeners == null )
			this.listeners = new ArrayList();
		
		this.listeners.add(wl);
	}
	
	public void removeListener(final WorkerListener wl)
	{
		this.listeners.remove(wl);
	}
	
	protected void fireWorkerStopped()
	{
		if( this.listeners == null ) return;
		
		for( Iterator iter = this.listeners.iterator(); iter.hasNext(); )
		{
			final WorkerListener wl = (WorkerListener)iter.next();
			wl.workerStopped(this);
		}
	}
	
	@Override
	public synchronized void stop()
	{
		this.stop = true;
	}
	
	protected synchronized boolean shouldStop()
	{
		return stop;
	}
	
	public synchronized boolean stopped()
	{
		return this.stop;
	}
}
