/*
 * Receives packets on one navstack socket and passes each to a worker dedicated to the sending
 * address, creating and starting that worker on the first packet from a new address. run() loops
 * over process() until stop() sets the flag and closes the socket. On the way out, run() stops
 * every worker and closes the socket. Workers report their end through workerStopped(), which
 * drops their map entry.
 */
package com.ti.eps.nav.host.service;

import com.learningsoft.navstack.NavstackAddress;
import com.learningsoft.navstack.NavstackPacket;
import com.learningsoft.navstack.NavstackSocket;

import java.net.SocketException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AbstractService implements Service, WorkerListener
{
	private static final Logger log = Logger.getLogger(AbstractService.class.getName());
	
	protected final String name;
	protected final int port;
	
	// Keep track of the worker assigned to a given client
	protected final Map addressQueueMap;
	
	// The socket used for all communication with the clients
	protected final NavstackSocket socket;
	
	protected volatile boolean shouldStop;
	
	public AbstractService(final String name, final int port)
		throws SocketException
	{
		this.name = name;
		this.port = port;
		
		socket = new NavstackSocket(name, port);
		// The map is reached from processPacket(), workerStopped() and the cleanup in run(), so it
		// is wrapped as a synchronized map; iteration still needs the explicit locks taken on it.
		addressQueueMap = Collections.synchronizedMap(new HashMap(10));
		shouldStop = false;
	}
	
	@Override
	public void run()
	{
		try
		{
			try
			{
				while( ! shouldStop() )
				{
					process();
				}
			}
			finally
			{
				NavstackAddress addr = null;
				// The map is copied while holding its lock, and the copy is iterated without
				// holding the map's lock.
				Map copy;
				synchronized( addressQueueMap )
				{
					copy = new HashMap(addressQueueMap);
				}
				Set addrs = copy.keySet();
				
				for( Iterator iter = addrs.iterator(); iter.hasNext(); )
				{
					addr = (NavstackAddress)iter.next();
					WorkerQueuePair wqp = (WorkerQueuePair)copy.get(addr);
					try
					{
						wqp.getClientWorker().stop();
					}
					catch( Exception e )
					{
						log.log(Level.WARNING, name+": error stopping client worker: "+addr, e);
					}
				}
			}
			
			// Reached only when the loop ended through shouldStop(), since an exception from
			// process() passes the inner finally and goes straight to the catch.
			addressQueueMap.clear();
		}
		catch( Throwable t )
		{
			// A SocketException after a stop request is the expected way out of the loop
			if( ! ( t instanceof SocketException && shouldStop() ) )
			{
				log.log(Level.SEVERE, name+": error processing packet", t);
			}
		}
		finally
		{
			try
			{
				log.finer(name+": closing socket");
				socket.close();
			}
			catch( Exception e )
			{
			}
		}
	}
	
	protected synchronized boolean shouldStop()
	{
		return shouldStop;
	}
	
	@Override
	public synchronized void stop()
	{
		// The loop in run() checks the flag only between receives, so the socket is closed too,
		// and the catch in run() treats the resulting SocketException as a normal exit.
		shouldStop = true;
		try
		{
			log.finer(name+": closing socket");
			socket.close();
		}
		catch( Exception e )
		{
		}
	}
	
	@Override
	public String getName()
	{
		// For example, name "Activity" and port 0x4041 give "ActivityService:4041".
		return this.name+"Service:"+Integer.toHexString(port);
	}
	
	public void process()
		throws SocketException
	{
		// A new buffer and packet are made for each receive because the packet object itself is
		// queued to a worker.
		byte[] data = new byte[254];
		NavstackPacket packet = new NavstackPacket(data);
		socket.receive(packet);
		
		processPacket(packet);
	}
	
	@Override
	public void workerStopped(final ClientWorker cw)
	{
		log.finest(name+": got a workerStopped");
		
		synchronized( addressQueueMap )
		{
		// The keys are copied first so remove() inside the loop does not disturb the iteration;
		// only the first entry whose worker equals cw is removed.
		HashSet set = new HashSet(addressQueueMap.keySet());
		Iterator iter = set.iterator();
		
		while( iter.hasNext() )
		{
			NavstackAddress addr = (NavstackAddress)iter.next();
			if( cw.equals(((WorkerQueuePair)addressQueueMap.get(addr)).getClientWorker()) )
			{
				log.finest(name+": ["+addr+"] removing worker");
				addressQueueMap.remove(addr);
				break;
			}
		}
		}
	}
	
	private void processPacket(final NavstackPacket packet)
		throws SocketException
	{
		NavstackAddress address = packet.getSocketAddress().getAddress();
		
		WorkerQueuePair wqp = (WorkerQueuePair)addressQueueMap.get(address);
		
		if( wqp == null )
		{
			log.finest(name+": creating worker for: "+address);
			wqp = createNewWorker(address);
		}
		log.finest(name+": ["+address+"] putting packet onto worker queue");
		wqp.getPacketQueue().put(packet);
	}
	
	private WorkerQueuePair createNewWorker(final NavstackAddress address)
		throws SocketException
	{
		PacketQueue pq = new PacketQueue();
		
		AbstractWorker worker = allocateWorker(address, pq);
		worker.addListener(this);
		
		Thread t = new Thread(worker, name+"Worker("+address+")");
		
		WorkerQueuePair wqp = new WorkerQueuePair(pq, worker);
		
		// The entry is stored before the thread starts, so a workerStopped() call from the new
		// worker can find it to remove.
		addressQueueMap.put(address, wqp);
		
		t.start();
		
		return wqp;
	}
	
	protected abstract AbstractWorker allocateWorker(final NavstackAddress address, final PacketQueue pq);
}
