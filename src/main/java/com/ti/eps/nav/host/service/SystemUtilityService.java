package com.ti.eps.nav.host.service;

import com.learningsoft.navstack.NavstackAddress;

import java.net.SocketException;

/**
 * A service that handles System Utility protocol requests from TI
 * calculators
 */
public class SystemUtilityService extends AbstractService
{
	/**
	 * The port that this service listens to for packets
     */
    public static final int PORT_SYSTEM_UTILITY = 16467;	// 0x4053


	/**
	 * Binds the service on port 16467.
	 */
	public SystemUtilityService() throws SocketException
	{
		super( "sysutil", PORT_SYSTEM_UTILITY );
	}


	/**
	 * Each client gets its own worker sharing the service's socket.
	 */
	@Override
	protected AbstractWorker allocateWorker( NavstackAddress client,
											 PacketQueue queue )
	{
		return new SystemUtilityWorker( client, queue, super.socket );
	}
}
