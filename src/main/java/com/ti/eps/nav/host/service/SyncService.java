package com.ti.eps.nav.host.service;

import com.learningsoft.navstack.NavstackAddress;
import com.learningsoft.navstack.NavstackPacket;
import com.learningsoft.navstack.NavstackSocket;
import com.ti.eps.nav.host.DebugUtils;
import com.ti.eps.nav.host.service.sync.ForceMessage;
import com.ti.eps.nav.host.service.sync.SyncMessage;
import com.ti.eps.nav.host.session.ClassSession;

import java.io.File;
import java.net.SocketException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The Class SyncService.
 */
public class SyncService implements Service
{
	private static final Logger log =
		Logger.getLogger("service.sync");

	/**
	 * Fixed port 0x4060; getName reports it in hex.
	 */
	private static final int SYNC_PORT = 0x4060;

	// Max fails accepted before forcing a stop of the server
	private static final int MAX_FAILURES = 10;

	/**
	 * This manager is separate from any SubscriptionService's, so subscriptions made there are not
	 * visible here.
	 */
	private final SubscriptionManager subMan;
	private final ClassSession session;
	private final NavstackSocket sock;
	private final File dataDir;
	private final Map addressQueueMap;

	/**
	 * Read and written only under the instance lock via shouldStop and stop.
	 */
	private boolean stop;

	/**
	 * Instantiates a new sync service.
	 * 
	 * @param classSession
	 *            the class session for this service
	 * @param dataDir
	 *            the data directory
	 * 
	 * @throws SocketException
	 *             if there was a problem creating a socket
	 */
	public SyncService(ClassSession classSession, File dataDir)
		throws SocketException
	{
		this.subMan = new SubscriptionManager(classSession);
		this.session = classSession;
		this.dataDir = dataDir;
		this.addressQueueMap =
			Collections.synchronizedMap(new HashMap(10));
		log.finer("init");
		this.sock = new NavstackSocket("sync");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ti.eps.nav.host.service.Service#run()
	 */
	public void run()
	{
		log.finer("run");
		// Number of times an exception occurred. If reached to
		// MAX_FAILURES, the server will be stopped
		int failCount = 0;

		try
		{
			sock.bind(SYNC_PORT);
			while (!shouldStop())
			{
				// New buffer per receive so a packet handed to a worker is never overwritten;
				// packets longer than 254 bytes will not fit.
				byte[] data = new byte[254];
				NavstackPacket packet = new NavstackPacket(data);
				try
				{
					sock.receive(packet);
					processPacket(packet);
				}
				catch (Exception e)
				{
					// Errors after stop are expected because closing the socket unblocks receive,
					// so they are not counted.
					if (!shouldStop())
					{
						/*
						 * there was a weird error receiving the packet this
						 * should never happen
						 */
						failCount++;
						log.log(Level.WARNING,
							"receiver thread died; failCount="
								+ failCount, e);

						// Failures are cumulative and never reset, so ten errors spread over the
						// service's life also stop it.
						if (failCount >= MAX_FAILURES)
						{
							// Closes the socket, so the next receive fails and the loop exits on
							// shouldStop.
							stop();
						}
					}
				}
			}
			// Runs only on a normal loop exit; a thrown SocketException or Throwable skips
			// stopping workers.
			for (Iterator itr = addressQueueMap.keySet().iterator(); itr
				.hasNext();)
			{
				NavstackAddress addr = (NavstackAddress) itr
					.next();
				WorkerQueuePair qp =
					(WorkerQueuePair) addressQueueMap.get(addr);
				try
				{
					qp.getClientWorker().stop();
				}
				catch (Exception e)
				{
					log.log(Level.WARNING, "error stop client "
						+ "worker: " + addr, e);
				}
			}
			// Cleared after every worker was asked to stop; clients that send again later would
			// get fresh workers only if run were restarted.
			addressQueueMap.clear();
		}
		catch (SocketException e)
		{
			log.log(Level.WARNING, "receive socket error", e);
		}
		catch (Throwable e)
		{
			log.log(Level.SEVERE, "receive error", e);
		}
		finally
		{
			try
			{
				log.finer("closing socket");
				// Closed again even if stop already closed it; errors are ignored.
				sock.close();
			}
			catch (Exception ignore)
			{
			}
		}
	}

	/**
	 * Check if the server should stop
	 * 
	 * @return returns true if the server is in a stop state; otherwise false
	 */
	private synchronized boolean shouldStop()
	{
		return stop;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ti.eps.nav.host.service.Service#stop()
	 */
	public synchronized void stop()
	{
		// Idempotent: repeated stop calls close the socket only once.
		if (stop)
		{
			return;
		}
		log.finer("stop");
		// Set the status of the server to stop
		stop = true;
		try
		{
			sock.close();
		}
		catch (Throwable e)
		{
			log.log(Level.WARNING, "couldn't close socket", e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ti.eps.nav.host.service.Service#getName()
	 */
	public String getName()
	{
		return "SyncService" + ":" + Integer.toHexString(SYNC_PORT);
	}

	/**
	 * Is client in transaction.
	 * 
	 * @param addr
	 *            the NavstackAddress
	 * 
	 * @return true if the server is currently in transaction with the
	 *         client, otherwise false
	 */
	public boolean isClientInTransaction(NavstackAddress addr)
	{
		WorkerQueuePair qp = (WorkerQueuePair) addressQueueMap
			.get(addr);
		if (qp == null)
		{
			return false;
		}
		// Assumes every stored worker is a SyncWorker, since createNewWorker is the only creator.
		SyncWorker worker = (SyncWorker) qp.getClientWorker();
		return worker.isInTransaction();
	}

	/**
	 * Is client subscribed.
	 * 
	 * @param addr
	 *            the NavstackAddress
	 * 
	 * @return true, if the client is subscribed
	 */
	public boolean isClientSubscribed(NavstackAddress addr)
	{
		return subMan.find(addr) != -1;
	}

	/**
	 * Queue a Force packet. This may only be done if the client at the given
	 * address is already subscribed.
	 * 
	 * @param addr
	 *            the NavstackAddress
	 */
	public void queueForce(NavstackAddress addr)
	{
		// A worker exists for any address that has sent a packet, not only subscribed ones,
		// despite the log text.
		WorkerQueuePair qp = (WorkerQueuePair) addressQueueMap
			.get(addr);
		if (qp == null)
		{
			log.info("attempted to queue a force "
				+ "to a non-subscribed address: " + addr);
			return;
		}
		if (log.isLoggable(Level.FINEST))
		{
			log.finest("[" + addr
				+ "] putting force packet onto the queue");
		}
		qp.getQueue().put(new ForceMessage());
	}

	/**
	 * Parses the sync message into a Sync message and put on appropriate queue.
	 * 
	 * @param packet
	 *            the NavstackPacket to process
	 */
	private void processPacket(NavstackPacket packet)
	{
		NavstackAddress addr = packet.getSocketAddress()
			.getAddress();
		WorkerQueuePair qp = (WorkerQueuePair) addressQueueMap
			.get(addr);

		// Called only from the receive thread, so the get-then-create here is not raced by another
		// creator.
		if (qp == null)
		{
			log.finest("creating worker for: " + addr);
			qp = createNewWorker(addr);
		}
		if (log.isLoggable(Level.FINEST))
		{
			log.finest("[" + addr + "] putting packet"
				+ " onto the queue: " + qp.getPacketQueue());
			DebugUtils.debugPacket(log, packet);
		}

		// Copy the contents of the packet into a byte array
		byte[] data = new byte[packet.getLength()];
		System.arraycopy(packet.getData(), packet.getOffset(), data, 0,
			data.length);

		try
		{
			qp.getQueue().put(SyncMessage.parseMessage(data));
		}
		catch (InvalidMessageException e)
		{
			log.log(Level.WARNING, "[" + addr
				+ "] got a bad command from device", e);
		}
	}

	/**
	 * Creates a new SyncWorker for the given address.
	 * 
	 * @param address the NavstackAddress
	 * 
	 * @return the worker queue pair
	 */
	private WorkerQueuePair createNewWorker(NavstackAddress address)
	{
		Queue queue = new Queue();
		SyncWorker worker =
			new SyncWorker(address, sock, queue, subMan);
		Thread t =
			new Thread(worker, "SyncWorker("
				+ address + ")");
		WorkerQueuePair qp = new WorkerQueuePair(queue, worker);
		// Registered before the thread starts so a second packet from the same address finds this
		// pair instead of creating another worker.
		addressQueueMap.put(address, qp);
		t.start();
		return qp;
	}
}
