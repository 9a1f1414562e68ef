/*
 * Static helpers for the host side of a class session. They collect user names and device
 * addresses from the current ClassSession and ping devices on parallel threads, producing a map of
 * connected flags. They also send a one-byte lock or unlock command to a local network utility
 * service and read back its status byte, and send key codes to devices. Pinging goes through
 * GetDeviceStates, which starts one PingDevice thread per address, gathers replies into a shared
 * map and polls until none are pending. forceDisconnected uses that result to start, for each
 * device that did not answer, a program-execute request followed by a CLEAR key.
 */
package com.ti.eps.nav.host.session;

import com.learningsoft.navstack.NavhostUtils;
import com.learningsoft.navstack.NavstackAddress;
import com.learningsoft.navstack.NavstackPacket;
import com.learningsoft.navstack.NavstackSocket;
import com.learningsoft.navstack.NavstackSocketAddress;
import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DBUSDeviceHandler;
import com.ti.eps.calc.dbus.DeviceString;
import com.ti.eps.calc.ti73.Ti73Constants;
import com.ti.eps.nav.host.model.device.TI83PlusKeycodes;
import com.ti.eps.nav.host.model.protocol.dbus.ExecuteProgramLink;
import com.ti.eps.nav.host.service.DbusUtils;
import com.ti.eps.nav.host.service.NetworkUtils;
import com.ti.eps.nav.host.service.PingDevice;

import java.net.SocketException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SessionUtils {

	private static final Logger logger = Logger.getLogger( SessionUtils.class.getName() ) ;
	
	private static final int KEY_ENTER = 5;
	private final static byte[] expacket = DbusUtils.PacketFactory.generateEPLPacket("GONAVNET");

	/**
	 * Builds a string of x asterisks; zero or a negative x gives an empty string, for example
	 * astring(3) returns "***".
	 */
	public static String astring(int x) {
		StringBuffer buf = new StringBuffer("");
		while (x-- > 0)
			buf.append("*");
		return new String(buf);
	}

	/**
	 * Writes h big-endian into buf[off] to buf[off+3], so buf needs at least off+4 bytes; for
	 * example 0x01020304 becomes 01 02 03 04.
	 */
	public static void handleToBytes(int h, byte[] buf, int off) {
		buf[off + 0] = (byte) (h >> 24 & 0xff);
		buf[off + 1] = (byte) (h >> 16 & 0xff);
		buf[off + 2] = (byte) (h >> 8 & 0xff);
		buf[off + 3] = (byte) (h & 0xff);
	}

	/**
	 * Inverse of handleToBytes; the & 0xff stops negative bytes from sign-extending, so bytes FF
	 * 00 00 01 give 0xFF000001 rather than -1.
	 */
	public static int handleFromBytes(byte[] buf, int off) {
		int h = 0;
		for (int i = 0; i < 4; i++) {
			h = h << 8 | buf[i + off] & 0xff;
		}
		return h;
	}

	/**
	 * Returns an empty set when there is no current ClassSession; sessions sharing a name collapse
	 * into one entry.
	 */
	public static Set getSessionUserNames()
	{
		Set userNames = new HashSet();
		if (ClassSession.getCurrent() != null)
		{
			Iterator userdatas = ClassSession.getCurrent().getUserSessions().iterator();
			while (userdatas.hasNext())
			{
				UserSession ud = (UserSession) userdatas.next();
				userNames.add(ud.getUserName());
			}
		}
		return userNames;
	}


	/**
	 * Same walk as getSessionUserNames but over addresses; getAllDeviceState pings exactly this
	 * set.
	 */
	public static Set getSessionAddresses()
	{
		Set addresses = new HashSet();
		if (ClassSession.getCurrent() != null)
		{
			Iterator it = ClassSession.getCurrent().getUserSessions().iterator();
			while (it.hasNext())
			{
				UserSession ud = (UserSession) it.next();
				addresses.add(ud.getAddress());
			}
		}
		return addresses;
	}

	/**
	 * Milliseconds to pause after a key is sent, used by the three-argument sendKey and by
	 * ForceDeviceFromDbus.
	 */
	private static final int DEFAULT_KEYJAM_DELAY = 250;
	/**
	 * Status bytes read from the first byte of the network utility's reply; -1 is returned locally
	 * when no usable reply was obtained.
	 */
	private static final byte NETLOCK_STAT_SUCCESS = 0;
	private static final byte NETLOCK_STAT_ERR_HOST_ADDR = 1;
	private static final byte NETLOCK_STAT_ERR_LOCK = 2;
	private static final byte NETLOCK_STAT_ERR_LOCK_DUP = 3;
	private static final byte NETLOCK_STAT_ERR_UNLOCK = 4;
	private static final byte NETLOCK_STAT_ERR_UNLOCK_DUP = 5;
	private static final byte NETLOCK_STAT_ERR_BAD_PACKET = 6;
	private static final byte NETLOCK_STAT_ERR_MUTEX = 7;
	private static final byte NETLOCK_STAT_ERR_UNKNOWN = -1;

    	/**
    	 * Sent as the whole one-byte payload of the request.
    	 */
    	private static final byte NETWORK_UNLOCK_CMD = 0;
    	private static final byte NETWORK_LOCK_CMD = 1;

	/**
	 * Success is silent; every other status is logged at SEVERE, and values outside 0 to 7 fall
	 * into the default branch with the raw number.
	 */
	private static void logNetworkUtilityResponse(byte responseValue) {
		switch (responseValue) {
			case NETLOCK_STAT_SUCCESS:
				return;
			case NETLOCK_STAT_ERR_HOST_ADDR:
				logger.log( Level.SEVERE, "Network Lock: illegal host address");
				return;
			case NETLOCK_STAT_ERR_LOCK:
				logger.log( Level.SEVERE, "Network Lock: could not lock network");
				return;
			case NETLOCK_STAT_ERR_LOCK_DUP:
				logger.log( Level.SEVERE, "Network Lock: redundant attempt to lock network");
				return;
			case NETLOCK_STAT_ERR_UNLOCK:
				logger.log( Level.SEVERE, "Network Lock: could not unlock network");
				return;
			case NETLOCK_STAT_ERR_UNLOCK_DUP:
				logger.log( Level.SEVERE, "Network Lock: redundant attempt to unlock network");
				return;
			case NETLOCK_STAT_ERR_BAD_PACKET:
				logger.log( Level.SEVERE, "Network Lock: bad packet");
				return;
			case NETLOCK_STAT_ERR_MUTEX:
				logger.log( Level.SEVERE, "Network Lock: Could not create mutex");
				return;
			default:
				logger.log( Level.SEVERE, "Network Lock: unrecognized error - " + responseValue);
				return;
		}
	}

	/**
	 * Sends the command to port 16406 at address 0 from a socket bound with port 0, then reads one
	 * reply and returns its first byte. A SocketException anywhere is swallowed and yields
	 * NETLOCK_STAT_ERR_UNKNOWN, and the finally block closes the socket even on the early returns.
	 */
	private static byte networkUtilityCommand(byte command) {
		NavstackAddress srcAddr = NavstackAddress.getByAddress(0);
		NavstackSocketAddress sockaddr = new NavstackSocketAddress(srcAddr,16406);
		byte[] msgData = new byte[] {command};
		NavstackPacket packet =  new NavstackPacket(msgData, sockaddr);

		NavstackSocket sock = null;
		try {
			sock = new NavstackSocket("netutil");
			sock.bind(0);
			sock.send(packet);
			// Only byte 0 of this buffer is ever read.
			byte[] data = new byte[254];
			packet = new NavstackPacket(data);
			sock.receive(packet); // Should get a reponse back with the status
			if (packet.getLength() < 1) {
				logger.log( Level.SEVERE, "Lock network: Invalid reponse packet length.");
				return NETLOCK_STAT_ERR_UNKNOWN;
			}
			byte responseValue = packet.getData()[0];
			logNetworkUtilityResponse(responseValue);
			return responseValue;
		} catch (SocketException e) {
		} finally {
			try {
				if (sock != null)
					sock.close();
			} catch (SocketException e) {
			}
		}
		return NETLOCK_STAT_ERR_UNKNOWN;
	}

	/**
	 * A duplicate-lock status also counts as success, so locking an already locked network still
	 * returns true.
	 */
	public static boolean lockNetwork() {
		byte response = networkUtilityCommand(NETWORK_LOCK_CMD);
		return ((response == NETLOCK_STAT_SUCCESS) || (response == NETLOCK_STAT_ERR_LOCK_DUP));
	}

	/**
	 * Mirrors lockNetwork: a duplicate-unlock status is treated as success.
	 */
	public static boolean unlockNetwork() {
		byte response = networkUtilityCommand(NETWORK_UNLOCK_CMD);
        return ((response == NETLOCK_STAT_SUCCESS) || (response == NETLOCK_STAT_ERR_UNLOCK_DUP));
	}

	/**
	 * Single-address form of pingAddresses; the Boolean is read after waitForPings has seen
	 * informPingStatus store a result for this address.
	 */
	public static boolean pingAddress(NavstackSocket socket, NavstackAddress address)
	{
		Set addresses = new HashSet();
		addresses.add(address);

		Map output = new HashMap();
		GetDeviceStates ds = new GetDeviceStates(socket, addresses, output);
		try
		{
			ds.pingAddresses();
			ds.waitForPings();
		}
		catch (Exception e)
		{
			logger.log( Level.SEVERE, "Error while getting device states", e);
		}

		return ((Boolean) output.get(address)).booleanValue();
	}

	/**
	 * Blocks until every address has reported. If an exception occurs, it is logged and whatever
	 * results arrived so far are returned.
	 */
	public static Map pingAddresses(NavstackSocket socket, Set addresses)
	{
		Map output = new HashMap();
		GetDeviceStates ds = new GetDeviceStates(socket, addresses, output);
		try
		{
			ds.pingAddresses();
			ds.waitForPings();
		}
		catch (Exception e)
		{
			logger.log( Level.SEVERE, "Error while getting device states", e);
		}

		return output;

	}
	/**
	 * Pings every session address, then rekeys the results from address to UserSession via
	 * findUserSessionByAddress. Addresses with no matching session are logged and dropped, and
	 * with no current ClassSession the result is empty.
	 */
	public static Map getAllDeviceState(NavstackSocket socket)
	{
		Set addresses = SessionUtils.getSessionAddresses();
		Map output = new HashMap();
		GetDeviceStates ds = new GetDeviceStates(socket, addresses, output);
		try
		{
			ds.pingAddresses();
			ds.waitForPings();
		}
		catch (Exception e)
		{
			logger.log( Level.SEVERE, "Error while getting device states", e);
		}

		Collection coll = output.entrySet();
		Map addr2s = new HashMap();
		if (ClassSession.getCurrent() != null)
		{
			Iterator it = coll.iterator();
			while (it.hasNext())
			{
				Map.Entry entry = (Map.Entry) it.next();
				UserSession ud = ClassSession.getCurrent().findUserSessionByAddress((NavstackAddress)entry.getKey());
				if (ud != null)
					addr2s.put(ud,(Boolean)entry.getValue());
				else
					logger.log( Level.SEVERE,"Session for address "+((NavstackAddress)entry.getKey()) + " not found!");
			}
		}

        return addr2s;
	}

	/**
	 * Instance method, unlike the rest, so it needs a SessionUtils object; the work runs on a new
	 * thread so the caller does not wait for the pings.
	 */
	public void forceDisconnected()
	{
		Thread th = new Thread(new Runnable(){
			public void run()
			{
				NavstackSocket socket = null;
				try
				{
					socket = new NavstackSocket(0);
					Iterator iter = SessionUtils.getAllDeviceState(socket)
						.entrySet().iterator();

					while ( iter.hasNext())
					{
						Map.Entry entry = (Map.Entry) iter.next();
						NavstackAddress address = ((UserSession)entry.getKey()).getAddress();
						boolean value = ((Boolean)entry.getValue()).booleanValue();
						if (!value)
						{
							// not connected, so throw back into EXPRGM
							logger.fine("Forcing device at address "+address);
							// Each call starts its own thread, so this loop does not wait for a
							// device's five-second sequence.
							forceDeviceFromDbus(address);
						}
						else
						{
							logger.finest("Device at address "+address+" is currently running a Navstack app.");
						}
					}
				}
				catch (SocketException e)
				{
					logger.log( Level.SEVERE,"Error while forcing disconnected devices",e);
				}
				finally
				{
					// The socket opened for the pings is closed here whether or not an exception
					// occurred.
					if (socket != null)
					{
						try
						{
							socket.close();
						}
						catch (SocketException e)
						{
						}
					}
				}
			}
		});

		th.start();
	}

	public static void forceDeviceFromDbus(NavstackAddress address)
	{
		// try to send an EXPRGM packet first
		Thread thr = new Thread(new ForceDeviceFromDbus(address));
		thr.start();
	}

	/**
	 * Per-device sequence: ask ExecuteProgramLink to run the program named by
	 * getExecuteNavNetProgramName, pause, then send CLEAR; failures are logged, not thrown.
	 */
	private static class ForceDeviceFromDbus implements Runnable
	{
		private final NavstackAddress address;
		public ForceDeviceFromDbus( NavstackAddress address )
		{
			this.address = address;
		}

		public void run()
		{
			// send program
			// net program
			DeviceString dstring = getExecuteNavNetProgramName();
			ExecuteProgramLink.execute(address, dstring);
			NavstackSocket dbussock = null;
			try
			{
				// CLEAR goes out only after a fixed five-second pause following the execute
				// request.
				Thread.sleep(5000L);
				dbussock = new NavstackSocket("SendKey", 0);
				NavhostUtils.sendKey(address, TI83PlusKeycodes.KCLEAR, dbussock, DEFAULT_KEYJAM_DELAY);
			}
			catch (Exception ex) {
				logger.log( Level.SEVERE,"Exception while sending CLEAR key: "+address,ex);
			}
			finally
			{
				try
				{
					if (dbussock != null)
						dbussock.close();
				}
				catch (SocketException ex)
				{
					logger.log( Level.SEVERE,"Socket Exception while closing socket: "+address,ex);
				}
			}
		}
	}

	/**
	 * Send a keypress to the device at the given address.
	 * A delay of {@link #DEFAULT_KEYJAM_DELAY} milliseconds is observed
	 * on return.
	 * @param   socket   the socket to send on
	 * @param   address  the address of the device
	 * @param   keyCode  the key code to send
	 * @throws  SocketException if the operation fails
	 */
	public static void sendKey(NavstackSocket socket, NavstackAddress address, int keyCode)
		throws SocketException
	{
		// Always uses a blocking send.
		sendKey(socket, address, keyCode, DEFAULT_KEYJAM_DELAY, true);
	}

	/**
	 * Send a keypress to the device at the given address.
	 * @param   socket   the socket to send on
	 * @param   address  the address of the device
	 * @param   keyCode  the key code to send
	 * @param   delay delay in milliseconds observed on return
	 * @param   block true if send operation should be blocking
	 * @throws  SocketException if the operation fails
	 */
	public static void sendKey(NavstackSocket socket, NavstackAddress address, int keyCode, int delay, boolean block)
		throws SocketException
	{
		// The caller's blocking mode is saved here and put back after the send and delay.
		boolean oldBlocking = socket.isBlocking();
		socket.setBlocking(block);
      System.out.println("sending key: "+keyCode+" to device: "+address+", delay="+delay+", block="+block);
		byte[] buf = new byte[2];
		int off = 0;
		// The key code is packed into two bytes and sent to port 16418 of the device.
		NetworkUtils.writeUShort(buf, off, keyCode);
		NavstackPacket packet = new NavstackPacket(buf, new NavstackSocketAddress(address, 16418));
		socket.send(packet);

		if (delay > 0)
		{
			try
			{
				// sleep is static, so this pauses the calling thread; an interrupt is swallowed,
				// which clears the thread's interrupt status and can cut the delay short.
				Thread.currentThread().sleep(delay);
			}
			catch (InterruptedException ex)
			{
			}
		}
		socket.setBlocking(oldBlocking);
	}


   /**
    * Requires a current ClassSession with a period. TI-73 periods get the font string "NavNet";
    * all others get the token string "GONAVNET".
    */
   public static DeviceString getExecuteNavNetProgramName() {
   	DBUSDeviceCode period = ClassSession.getCurrent().getPeriod().getDeviceCode();
   	DBUSDeviceHandler devHandler = TiCalc.getDeviceHandler(period);
      DeviceString dstring;
      if (Ti73Constants.UNIT_CODE.equals(period))
   		dstring = devHandler.newFontString("NavNet");
      else
   		dstring = devHandler.newTokenString("GONAVNET");
      return dstring;
   }

	/**
	 * Lifecycle is pingAddresses then waitForPings. The private address set is both the list of
	 * pending pings and the lock guarding writes to the caller's states map.
	 */
	private static class GetDeviceStates implements PingDevice.Listener
	{
		private final NavstackSocket socket;
		private final Set addresses;
		private final Map states;

		public GetDeviceStates( NavstackSocket socket, Set addresses, Map states )
		{
			this.socket = socket;
			this.states = states;
			// A copy, so removing finished addresses never alters the caller's set.
			this.addresses = new HashSet();
			this.addresses.addAll(addresses);
		}

		public void pingAddresses() throws SocketException
		{
			logger.fine("Pinging addresses.");
			for (Iterator iter = addresses.iterator(); iter.hasNext();)
			{
				NavstackAddress address = (NavstackAddress) iter.next();
				logger.finest("Pinging address: "+address);

				// One thread per address, each given this object as its listener.
				new Thread(new PingDevice(address, this)).start();
			}
		}

		// wait until every address has reported a status and
		// been removed from the list we are waiting on
		private void waitForPings() throws InterruptedException
		{
			logger.fine("Waiting for address pings to complete.");
			// No timeout: an empty address set returns at once, otherwise it returns only after
			// every address has been reported through informPingStatus, checking once a second.
			while (true)
			{
				synchronized(addresses)
				{
					if (addresses.isEmpty())
					{
						logger.fine("Connection status pings determined for all devices.");
						return;
					}
				}
				logger.finest("Sleeping for one second while waiting for address pings to complete...");
				Thread.sleep(1000);
			}
		}

		public void informPingStatus( NavstackAddress address, boolean pingSucceeded )
		{
			logger.fine("Address: "+address+" is "+(pingSucceeded ? "connected" : "disconnected"));
			synchronized(addresses)
			{
				// Storing the state and removing the address under one lock means waitForPings
				// never sees an address gone before its result is in the map; a repeated report
				// overwrites the earlier value.
				states.put( address, new Boolean( pingSucceeded ));
				addresses.remove(address);
			}
		}
	}
}
