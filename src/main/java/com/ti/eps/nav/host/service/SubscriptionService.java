package com.ti.eps.nav.host.service;

import com.learningsoft.navstack.NavstackPacket;
import com.learningsoft.navstack.NavstackSocket;
import com.learningsoft.navstack.NavstackSocketAddress;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.SessionUtils;

import java.net.SocketException;
import java.util.logging.Logger;

/**
 * Base for port services that accept subscribe/unsubscribe commands; subclasses supply run and
 * stop and may extend processPacket.
 */
public abstract class SubscriptionService implements Service
{
	/**
	 * Command byte values, carried in the first payload byte.
	 */
	public static final int CMD_UNSUBSCRIBE = 0;
	public static final int CMD_SUBSCRIBE = 1;

	/**
	 * Status codes sent as the second byte of a reply; each value must fit in one byte.
	 */
	public static final int STAT_OK = 0;
	public static final int STAT_NOMEM = 1;
	public static final int STAT_UNDEFINED = 2;
	public static final int STAT_VERSION = 3;
	public static final int STAT_NOT_SUBSCRIBED = 4;
	public static final int STAT_INVALID_SESSION = 5;

	private final int port;
	private final String name;
	private final ClassSession classSession;
	private final SubscriptionManager subMgr;
	private final NavstackSocket socket;

	private static final Logger log = Logger
		.getLogger("subscription_service");

	/**
	 * Instantiates a new subscription service.
	 * 
	 * @param port
	 *            the port this service should run on
	 * @param name
	 *            the name
	 * @param classSession
	 *            the class session associated with this service
	 * 
	 * @throws SocketException
	 *             if there was a problem creating the socket
	 */
	public SubscriptionService(final int port, final String name,
		final ClassSession classSession) throws SocketException
	{
		this.port = port;
		this.name = name;
		this.classSession = classSession;
		this.subMgr = new SubscriptionManager(classSession);
		this.socket = new NavstackSocket(name);
	}

	/**
	 * Gets the port this service should run on.
	 * 
	 * @return the port this service should run on
	 */
	protected int getPort()
	{
		return port;
	}

	/**
	 * Gets the class session.
	 * 
	 * @return the class session
	 */
	protected ClassSession getClassSession()
	{
		return classSession;
	}

	/**
	 * Gets the subscription manager.
	 * 
	 * @return the subscription manager
	 */
	protected SubscriptionManager getSubscriptionManager()
	{
		return subMgr;
	}

	/**
	 * Gets the NavstackSocket used by this service.
	 * 
	 * @return the socket
	 */
	protected NavstackSocket getNavstackSocket()
	{
		return socket;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ti.eps.nav.host.service.Service#getName()
	 */
	public String getName()
	{
		// Port shown in hex, e.g. name "sync" on port 0x4060 gives "sync:4060".
		return this.name + ":" + Integer.toHexString(this.port);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ti.eps.nav.host.service.Service#run()
	 */
	public abstract void run();

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ti.eps.nav.host.service.Service#stop()
	 */
	public abstract void stop();

	/**
	 * Interpret the subscriptions in this packet and act on it. This method may
	 * be overridden by subclasses in order to process additional commands for
	 * this service.  Overriding methods should return true if the packet has
	 * been processed by this method.  If the packet is not the same format for
	 * subscribers, they should return false.
	 * 
	 * @param packet
	 *            the packet
	 * 
	 * @return true, if successful
	 * 
	 * @throws SocketException
	 *             if there was a problem sending a reply
	 */
	protected boolean processPacket(NavstackPacket packet)
		throws SocketException
	{
		byte[] payload = packet.getData();
		// Empty payloads are left unhandled so a subclass can decide.
		if (payload.length < 1)
		{
			return false;
		}
		byte cmd = payload[0];
		if (cmd == CMD_SUBSCRIBE)
		{
			// command byte followed by the session handle bytes
			if (packet.getLength() == 5)
			{
				// Handle read starting at offset 1, after the command byte; the length check of 5
				// assumes four handle bytes.
				int handle = SessionUtils.handleFromBytes(packet.getData(), 1);
				this.subscribe(packet.getSocketAddress(), handle);
			}
			else
			{
				// A malformed subscribe still counts as handled, and the sender gets an
				// invalid-session status.
				this.sendStatusPacket(packet.getSocketAddress(), STAT_INVALID_SESSION);
			}
			return true;
		}
		else if (cmd == CMD_UNSUBSCRIBE)
		{
			// unsubscribe verifies the session, which sends the one status reply
			this.unsubscribe(packet.getSocketAddress());
			return true;
		}
		return false;
	}

	/**
	 * Send a status packet back to the sender.
	 * 
	 * @param addr
	 *            the socket address of the receiver
	 * @param status
	 *            the status
	 * 
	 * @throws SocketException
	 *             if there was a problem sending the packet
	 */
	protected void sendStatusPacket(NavstackSocketAddress addr, int status)
		throws SocketException
	{
		log.finer("Sending " + name + " status (" + status
			+ ") to address " + addr.getAddress());
		// Two-byte reply: 0xFF marker, then status truncated to a byte.
		byte[] resp =
		{
			// this is the response id for all device response packets
			(byte) 0xFF,
			// status
			(byte) status };

		NavstackPacket packet = new NavstackPacket(resp, addr);

		socket.send(packet);
	}

	/**
	 * Verify the session associated with the given address.
	 * 
	 * @param addr
	 *            the address to verify
	 * 
	 * @return true, if successful
	 * 
	 * @throws SocketException
	 *             if there was a problem sending the reply packet
	 */
	protected boolean verifySession(NavstackSocketAddress addr)
		throws SocketException
	{
		// Missing and invalid subscriptions are reported with different statuses, so the missing
		// check must come first.
		int h = subMgr.find(addr.getAddress());
		if (h == -1)
		{
			// there is no subscription for this device
			sendStatusPacket(addr, STAT_NOT_SUBSCRIBED);
			return false;
		}
		if (!subMgr.isValidSubscriptionSession(addr.getAddress()))
		{
			// the subscription for this device is not associated with the
			// correct session
			sendStatusPacket(addr, STAT_INVALID_SESSION);
			return false;
		}
		// A success reply is sent here, so callers must not assume verifySession is silent.
		sendStatusPacket(addr, STAT_OK);
		return true;
	}

	/**
	 * Unsubscribe the given address from this service.
	 * 
	 * @param addr
	 *            the address to unsubscribe
	 * 
	 * @return true, if successful
	 * 
	 * @throws SocketException
	 *             if there was a problem sending the reply packet
	 */
	private boolean unsubscribe(NavstackSocketAddress addr)
		throws SocketException
	{
		boolean status = verifySession(addr);
		if (status)
		{
			log.finer(name + " unsubscribe: " + addr);
			return subMgr.remove(addr.getAddress());
		}
		return false;
	}

	/**
	 * Subscribe the given address to this service if the given session is
	 * valid.
	 * 
	 * @param addr
	 *            the NavstackSocketAddress
	 * @param sessionHandle
	 *            the session handle
	 * 
	 * @return true, if successful
	 * 
	 * @throws SocketException
	 *             if there is a problem sending the reply packet
	 */
	private boolean subscribe(NavstackSocketAddress addr, int sessionHandle)
		throws SocketException
	{
		log.finer("Processing " + name
			+ " subscription: address = " + addr
			+ ", session = " + sessionHandle);
		// Session is checked before add, so an invalid handle never enters the manager.
		if (!subMgr.isValidSession(addr.getAddress(), sessionHandle))
		{
			// the session provided is not valid for this address
			sendStatusPacket(addr, STAT_INVALID_SESSION);
			return false;
		}
		if (subMgr.add(addr.getAddress(), sessionHandle))
		{
			// this subscription is new
			sendStatusPacket(addr, STAT_OK);
			log.finer(name + " subscribe: " + addr);
			return true;
		}
		// there was a problem adding this subscription
		sendStatusPacket(addr, STAT_UNDEFINED);
		log.finer("failed " + name + " subscription: " + addr);
		return false;
	}
}
