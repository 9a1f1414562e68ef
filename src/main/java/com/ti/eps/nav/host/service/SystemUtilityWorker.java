package com.ti.eps.nav.host.service;

import com.learningsoft.navstack.NavstackAddress;
import com.learningsoft.navstack.NavstackPacket;
import com.learningsoft.navstack.NavstackSocket;
import com.ti.eps.nav.host.DebugUtils;

import java.net.SocketException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Answers System Utility requests from one client's packet queue, then stops once that queue is
 * drained.
 */
public class SystemUtilityWorker extends AbstractWorker
{
	private static final Logger log = Logger.getLogger( SystemUtilityWorker.class.getName() );
	
	/** Protocol command to query for variable version */
	public static final int CMD_VARVERSION = 0x0001;
	
	/** The packet queue for this worker */
	private final PacketQueue packetQueue;
	
	/** A reference to the system utility service socket */
	private final NavstackSocket socket;
	
	
	public SystemUtilityWorker(NavstackAddress client,
							   PacketQueue packetQueue,
							   NavstackSocket socket)
	{
		super();
		this.packetQueue = packetQueue;
		this.socket = socket;
	}
	
	
	/**
	 * Process queued packets until the queue is empty or the worker is told to stop.
	 */
	public void run()
	{
		try
		{
			do
			{
				// allowed to exit now?
				if(shouldStop()) break;

				// pop the next packet from this client
				processPacket(packetQueue.pop());
			}
			while(packetQueue.size() != 0);
		}
		catch(Throwable e)
		{
			log.log(Level.SEVERE, "error processing packet", e);
		}
		
		stop();
		this.fireWorkerStopped();
	}

		
	// handle an incoming packet
	private void processPacket(NavstackPacket packet)
	{
		log.finest("Processing packet: ");
		DebugUtils.debugPacket(log, packet.getSocketAddress(), packet);
		
		final byte[] buffer = packet.getData();
		// Java bytes are signed, so command bytes of 0x80 and above compare as negative.
		final byte cmd = buffer[0];
		
		// use the first byte as the command
		switch(cmd)
		{
		case CMD_VARVERSION:
			sendVariableVersion(packet);
			break;
		default:
			log.warning("Unknown protocol command: " +
		              Integer.toHexString(cmd));
      		break;
		}
	}
	
		
	/**
	 * Handle requests for variable version through the system utility service
	 * 
	 * @param request The original VAR_VERSION request packet
	 */
	private void sendVariableVersion(NavstackPacket request)
	{
		byte[] in = request.getData();
		
		// A request is exactly 3 bytes: command, type code, increment.
		if(request.getLength() != 3)
		{
			// TODO: send ouput buffer to debug area at WARNING log level
			log.fine("Malformed packet for Variable Version in " +
							"System Utility Service");
			log.fine("Buffer length is: " + in.length + " bytes (should be 3 bytes).");
			return;
		}
		
		// Build the VAR_VERSION packet
		byte typeCode = in[1];
		byte increment = in[2];
		
		int protocolCode = -1;
		
		switch(typeCode)
		{
			// Type 1 maps by increment: up to 14 gives 1, 15 gives 2, 16 and above gives 3. Signed
			// bytes mean an increment of 0x80 or more falls in the first branch.
			case 1:
				if(increment <= 14)
					protocolCode = 0x0001;
				else if(increment == 15)
					protocolCode = 0x0002;
				else if(increment >= 16)
					protocolCode = 0x0003;
				break;
			case 2:
				protocolCode = 0x0004;
				break;
			default:
				// the outgoing packet should already be this value
				break;
		}
		
		byte[] buffer = new byte[1];
		// Unknown types leave -1, which is sent as the byte 0xFF.
		buffer[0] = (byte)protocolCode;
		
		NavstackPacket response = new NavstackPacket(buffer,
											   request.getSocketAddress());
		try
		{
			socket.send(response);
		}
		catch(SocketException e)
		{
			log.log(Level.SEVERE, "SocketException when sending SystemUtility response packet");
		}
		
	}
}
