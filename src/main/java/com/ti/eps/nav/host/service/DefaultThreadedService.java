package com.ti.eps.nav.host.service;

import com.learningsoft.navstack.NavstackAddress;
import com.learningsoft.navstack.NavstackPacket;
import com.learningsoft.navstack.NavstackSocket;
import com.ti.eps.nav.host.ApplicationConstants;

import java.net.SocketException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base class for services that hand the packets of each client to a worker running in its own thread.
 */
public abstract class DefaultThreadedService implements Service
{
	//
	// CONSTANTS
	//

	/**
	 * Log facility for the default threaded services
	 */
	protected static final Logger log = Logger.getLogger("service.default");

	
	//
	// MEMBERS
	//

	/**
	 * The socket used for all communication to all the sessions
	 */
	protected final NavstackSocket socket;

	/**
	 * Used to map each client to the worker handling that client.
	 */
	protected final Map addressQueueMap;

	/**
	 * Indicates whether or not the service should shutdown
	 */
	protected volatile boolean shouldStop = false;

	/**
	 * The service's thread priority
	 */
	protected int serviceThreadPriority = Thread.NORM_PRIORITY;

	/**
	 * The worker's thread priority
	 */
	protected int workerThreadPriority = Thread.NORM_PRIORITY;

	/**
	 * The service port
	 */
	protected int port = -1;


	/**
	 * Default Constructor
	 */
	public DefaultThreadedService() throws SocketException
	{
		super();

		// getName() is called from the superclass constructor, so a subclass's version must not
		// rely on its own fields.
		socket = new NavstackSocket(this.getName());
		// This plain HashMap is guarded only by the synchronized blocks around put and remove.
		// Plain get calls and keySet copies elsewhere take no lock.
		addressQueueMap = new HashMap(45);
	}

	/**
	 * Get the name of the service. Must be implemented!
	 * 
	 * @return The name.
	 */
	public abstract String getName();

	/**
	 * @see Service#stop()
	 */
	public synchronized void stop()
	{
		shouldStop = true;

		try
		{
			socket.close();
		}
		catch( Exception e )
		{
			log(Level.WARNING, "exception occurred while closing socket", e);
		}
	}

	/**
	 * True if the service is to stop
	 * 
	 * @return boolean
	 */
	private synchronized boolean shouldStop()
	{
		return shouldStop;
	}

	/**
	 * @see Service#run()
	 */
	public void run()
	{
		// Set the thread priority and name
		Thread t = Thread.currentThread();
		t.setPriority(serviceThreadPriority);
		t.setName(this.getName());

		if( log.isLoggable(Level.FINE) )
		{
			log(Level.FINE, 
					t.getName()+": Priority = "+t.getPriority()+" [Max Priority = "+Thread.MAX_PRIORITY+"]");
		}

		try
		{
			// The socket binds at run time, so subclasses must set port in their constructor.
			socket.bind(this.port);

			while( ! this.shouldStop() )
			{
				process();
			}
		}
		catch( Exception e )
		{
			// An exception after a stop request is the expected result of closing the socket, so
			// it is not logged.
			if( ! this.shouldStop() )
			{
				log(Level.WARNING, "can't receive message", e);
			}
		}
		finally
		{
			try
			{
				// Close the socket
				socket.close();
			}
			catch( Exception ignored )
			{
			}
			finally
			{
				// Workers are stopped even if the socket close throws.
				this.stopAllWorkers();
				log(Level.WARNING, "Exiting "+this.getName()+"...");
			}
		}
	}

	/**
	 * Process data from the client
	 * 
	 * @throws SocketException
	 */
	private void process()
		throws SocketException
	{
		byte[] data = new byte[254];
		NavstackPacket packet = new NavstackPacket(data);
		socket.receive(packet);
		this.log(Level.FINEST, "Packet received");


		// Packets are processed only when the debug level is 2 or less. Otherwise they are
		// received and then discarded.
		if( ApplicationConstants.getDebugLevel() <=2 )
		{
			processPacket(packet);
			this.log(Level.FINEST, "Packet processed");
		}
		else
			this.log(Level.FINE, "Got packet.  Not processing because debug is on");
	}
	
	/**
	 * This static counter is shared by all services and is incremented without synchronization. It
	 * only makes thread names distinct.
	 */
	private static long workerId = 0;
	private static final MessageFormat THREAD_NAME =
		new MessageFormat("{0}: <{1}> <{2}>");

	/**
	 * Handles all the packet processing.
	 * 
	 * @param packet
	 *          The packet to process
	 */
	private void processPacket(final NavstackPacket packet)
	{
		WorkerQueuePair wqp = (WorkerQueuePair)addressQueueMap.get(packet.getSocketAddress().getAddress());

		if( wqp == null )
		{
			PacketQueue pq = new PacketQueue();
			// The first packet is queued before the worker exists, so the worker finds it waiting.
			pq.put(packet);

			ClientWorker worker = this.createWorker(pq,
				packet.getSocketAddress().getAddress());

			if( worker == null )
			{
				log.fine("No session for "+packet);
				// The packet is dropped and no entry is made. The next packet from this address
				// tries createWorker again.
				return;
			}

			wqp = new WorkerQueuePair(pq, worker);
			synchronized(this.addressQueueMap)
			{
				this.addressQueueMap.put(packet.getSocketAddress().getAddress(), wqp);
			}

			Thread t = new Thread(worker, THREAD_NAME
				.format(new Object[] {getName(), packet.getSocketAddress().getAddress(),
						new Long(DefaultThreadedService.workerId++)}));

			t.setPriority(workerThreadPriority);

			if( log.isLoggable(Level.FINE) )
			{
				log(Level.FINE,
						t.getName()+" : Priority = "+t.getPriority()+" [Max Priority = "+Thread.MAX_PRIORITY+"]");
			}

			t.start();
		}
		else
			wqp.getPacketQueue().put(packet);
	}

	/**
	 * This method creates (instantiates) a {@link ClientWorker}; the actual instantiation is left out to the
	 * {@link DefaultThreadedService} implementation.
	 * 
	 * @param pq
	 *          The packet queue to be used by the {@link ClientWorker}
	 * @param addr
	 *          The address of the client served by the worker.
	 * @return A {@link ClientWorker}, or null if none is created.
	 */
	protected abstract ClientWorker createWorker(final PacketQueue pq,
			final NavstackAddress addr);

	/**
	 * Remove the worker {@link ClientWorker} from the task.
	 * 
	 * @param address
	 *          The navstack address
	 */
	void removeWorker(final NavstackAddress address)
	{
		WorkerQueuePair wqp = (WorkerQueuePair) this.addressQueueMap.get(address);
		if( wqp != null )
		{
			this.log(Level.FINER, "["+address+"] removing worker");

			synchronized(this.addressQueueMap)
			{
				addressQueueMap.remove(address);
			}
			// The worker is stopped after it is removed from the map, so new packets start a fresh
			// worker rather than reach this one.
			wqp.getClientWorker().stop();
			wqp.getPacketQueue().clear();
		}
	}

	/**
	 * This method stops all {@link ClientWorker}(s) and removes them from
	 * {@link DefaultThreadedService#addressQueueMap}.
	 */
	protected void stopAllWorkers()
	{
		this.log(Level.FINER, "stopping all workers");

		// The lock is reentrant, so removeWorker can take it again from inside this block.
		synchronized (addressQueueMap)
		{
		  Iterator addrs = new HashSet(addressQueueMap.keySet()).iterator();
	
		  for( NavstackAddress addr = null; addrs.hasNext(); )
		  {
			  try
			  {
				  addr = (NavstackAddress)addrs.next();
				  removeWorker(addr);
			  }
			  catch( Exception e )
			  {
				  // A failure for one address is logged and does not stop cleanup of the rest.
				  this.log(Level.WARNING, "["+addr+"] error cleaning up client worker", e);
			  }
		  }
		}
	}

  /**
   * Helper method for putting NavstackPacket objects on all known client
   * queues.
   * 
   * @param packet
   *          The packet to put
   */
  protected void putPacketToAll(final NavstackPacket packet)
  {
    WorkerQueuePair wqp = null;

    // Iterate through all the client queue pairs and put
    // the packet on each queue
    Set keys = new HashSet(addressQueueMap.keySet());
    for( Iterator iter = keys.iterator(); iter.hasNext(); )
    {
      wqp = (WorkerQueuePair) addressQueueMap.get(iter.next());
      wqp.getPacketQueue().put(packet);
    }
  }

	/**
	 * Logs a message to the service's log facility.
	 * 
	 * @param level
	 *          The level used for the log.
	 * @param msg
	 *          The message to log
	 */
	private void log(final Level level, final String msg)
	{
		log(level, msg, null);
	}

	private static final MessageFormat LOGFMT =
		new MessageFormat("[{0}] {1}");
		
	/**
	 * Logs the message to the log facility
	 * 
	 * @param level
	 *          The exception level
	 * @param msg
	 *          The message to log
	 */
	private void log(final Level level, final String msg, final Throwable e)
	{
		// Each message is prefixed with the service name, as in "[ActivityService] Packet
		// received".
		log.log(level,
			LOGFMT.format(new String[] { this.getName(), msg }),
			e);
	}
}
