/*
 * Sends a list of device files to one client as a Runnable. For each file it sends a
 * request-to-send packet, waits up to ten seconds for another thread to call gotReadyForData, and
 * then streams the data block in DATA packets. The ready flag, set under this object's monitor, is
 * the handshake between the two threads. A timeout, interrupt or send error ends the whole run,
 * and the remaining files are skipped.
 */
package com.ti.eps.nav.host.service;

import com.learningsoft.navstack.NavstackPacket;
import com.learningsoft.navstack.NavstackSocket;
import com.learningsoft.navstack.NavstackSocketAddress;
import com.ti.eps.calc.dbus.DeviceFile;
import com.ti.eps.calc.ti83Plus.Ti83PlusDeviceFile;
import com.ti.eps.calc.z80.Z80Utils;
import com.ti.eps.nav.host.DebugUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.SocketException;
import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

public class VarSender implements Runnable
{
	private static final Logger log = Logger.getLogger( "VarSender" );
	/**
	 * The command, type, 8 name bytes, version, 2 size bytes, attribute and a trailing version
	 * byte make 15 bytes.
	 */
	private static final int RQST_TO_SEND_VAR_PKT_LEN = 15;
	
	private final NavstackSocketAddress addr;
	private final NavstackSocket sock;
	private final DeviceFile[] vars;
	
	private boolean shouldStop;
	private boolean ready;
	
	VarSender( NavstackSocketAddress addr, NavstackSocket sock, DeviceFile[] vars ) 
	{
		this.sock = sock;
		this.addr = addr;
		this.vars = vars;
	}
	
	public void run( )
	{		
		log( Level.FINER, "sending var" );
		
		// the first failure stops sending the remaining vars
		try {
			for( int i = 0; i < vars.length; i++ ) {
				sendItem( vars[i] ); 
			}
		} catch (Exception e) {
			log( Level.SEVERE, "error sending var", e );
		}
	}
	
	private void sendItem( DeviceFile var ) throws SocketException, IOException
	{		
		sendRqstToSend( var );
		
		// Waits against a deadline instead of a single wait, so an early wake-up only waits the
		// time left. For example, woken after 4000 ms without ready, it waits about 6000 ms more.
		synchronized( this ) {
			try {
				log( Level.FINER, "sleeping max 10 seconds for a RDY_FOR_DATA" );
				long deadline = System.currentTimeMillis( ) + 10000;
				long remaining = 10000;
				while( !ready && remaining > 0 ) {
					wait( remaining );
					remaining = deadline - System.currentTimeMillis( );
				}
			}
			catch( InterruptedException e ) {
				log( Level.SEVERE, "interrupted", e );
				throw new RuntimeException( e );
			}
		}
		
		// Still not ready after the deadline throws, and run catches it and stops sending further
		// files.
		if( !ready ) {
			throw new RuntimeException( "timed out awaiting RDY_FOR_DATA:" + this.addr );
		}
		else {
			sendData( var );
		}
	}
	
	protected byte[] prepareRqstToSendPacket( DeviceFile var )
	{
		log.finer("Preparing REQ_TO_SEND_VAR packet");
		
		byte [] ret = new byte[RQST_TO_SEND_VAR_PKT_LEN];
		int i = 0;
		
		/* CMD ID */
		ret[i++] = 0x03;
		
		/* VAR TYPE */
		ret[i++] = var.getDataType().getValue();

		/* VAR NAME */
		byte[] temp = var.getName().toBytes();
		// Names longer than 8 bytes are cut to 8, and shorter ones leave the rest zero. The index
		// always advances by 8.
		if(temp.length > 0)
		{
			System.arraycopy(temp, 0, ret, i, Math.min(8, temp.length));
		}
		// 8 characters long in all cases
		i += 8;

		/* VAR VER */
		ret[i++] = (byte)0x00;

		/* VAR SIZE */

		byte[] size = new byte[2];
		// For example, a block size of 300 (0x012C) is written as 0x2C and then 0x01.
		Z80Utils.toByteArray( var.getDatablockSize(), size );

		//
		// use two-byte value in Little Endian format
		//
		ret[i++] = size[0];   // LSB (little sig)
		ret[i++] = size[1];   // MSB

		/* VAR ATTR */
		// we only support archived and unarchived
		if(var.isArchived())
		{
			ret[i++] = (byte)0x01;
		}
		else
		{
			ret[i++] = (byte)0x00;
		}
		
		// Only this device file type fills the last byte; for other types it stays 0.
		if( var instanceof Ti83PlusDeviceFile )  {
			ret[ i ] = ( (Ti83PlusDeviceFile) var ).getVersion();
		}
		
		return ret;
	}
	
	private void sendRqstToSend( DeviceFile var ) throws IOException, SocketException
	{
		byte buf[] = prepareRqstToSendPacket(var);
		
		NavstackPacket packet = new NavstackPacket( buf, this.addr );
	
		if( log.isLoggable( Level.FINER ) ) {
			DebugUtils.debugPacket( log, this.sock.getLocalAddress(), packet );
		}
		
		// ready is cleared before sending, so a RDY_FOR_DATA answering this request cannot be
		// wiped out afterwards.
		ready = false;
		sock.send(packet);
	}
	
	private void sendData( DeviceFile var ) throws SocketException, IOException
	{
		log( Level.FINER, "sending DATA(s)" );
			
		final int bufLen = 199; //XXX: need to grok true value
		byte[] buf = new byte[bufLen];
		int len = 0;
		
		final byte[] varData = var.getDatablock();
		final ByteArrayInputStream in = new ByteArrayInputStream( varData );
		
		// Each packet is the DATA byte plus up to 198 data bytes read at offset 1. A 500-byte
		// block goes out as packets of 199, 199 and 105 bytes, and an empty block sends none.
		while( ( len = in.read( buf, 1, buf.length - 1 ) ) != -1 ) {
			buf[0] = 0x05; //DATA command
			
			this.sendChunck( buf, len+1 );
		}
		
		in.close();
		
		log( Level.FINER, "done sending data" );
	}
	
	private void sendChunck( byte buf[], int len ) throws SocketException
	{
		NavstackPacket packet = new NavstackPacket( buf, 0, len, this.addr );
		
		sock.send(packet);
	}
	
	public NavstackSocketAddress getSocketAddress( )
	{
		return this.addr;
	}
	
	/**
	 * Called from the receiving thread; it sets the flag under the monitor and wakes the waiting
	 * sendItem.
	 */
	public synchronized void gotReadyForData( )
	{
		log( Level.FINER, "got woken up... sending" );
		ready = true;
		notifyAll( );
		log( Level.FINER, "notified" );
	}
	
	public synchronized boolean shouldStop( )
	{
		return shouldStop;
	}
	
	public synchronized void stop( )
	{
		shouldStop = true;
	}
	
	private static final MessageFormat LOGFMT = new MessageFormat( "[{0}] {1}" );
	
	private void log( Level level, String msg ) 
	{
		log( level, msg, null );
	}
	
	private void log( Level level, String msg, Throwable ex ) 
	{
		if( log.isLoggable( level ) ) {
			log.log( level, LOGFMT.format( new String[] {
					this.addr.getAddress().toString(),
					msg
				}),
				ex);
		}
	}
}
