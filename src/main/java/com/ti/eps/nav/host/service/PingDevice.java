package com.ti.eps.nav.host.service;

import com.learningsoft.navstack.NavstackAddress;
import com.learningsoft.navstack.NavstackPacket;
import com.learningsoft.navstack.NavstackSocket;
import com.learningsoft.navstack.NavstackSocketAddress;

import java.net.SocketException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * this class handles pinging a manually entered address 
 * and communicating back to a listener if the address is valid and a navstack device can be found 
 */
public class PingDevice implements Runnable {

	/**
	 * The device is reported as found as soon as send returns without an exception; no reply is
	 * ever read, so the port only needs to accept the packet.
	 */
	private static final Logger logger = Logger.getLogger(PingDevice.class.getName());
    private static final int CLOSE_WAIT_TIME = 20000; // 20 seconds
	
	private final NavstackAddress address;
	private final Listener listener;
	private NavstackSocket socket = null;
	
	public PingDevice(NavstackAddress addr, Listener l) {
		this.address = addr;
		this.listener = l;
	}

	@Override
	public void run() {
	    boolean deviceFound = false;

        // start timer
	    Timer timer = new Timer();
        // The timer closes the socket after 20 seconds so a send that blocks cannot hold this
        // thread forever; closing makes send throw, and the device is then reported as not found.
        timer.schedule(new SocketCloser(), CLOSE_WAIT_TIME);

        try {
            socket = new NavstackSocket("ping", 0);
            byte [] dummyData = new byte[] { 0x00 };
            NavstackPacket pack = new NavstackPacket(dummyData, new NavstackSocketAddress(address, 16385));
            logger.log(Level.FINE, "Pinging " + address);

            // send packet - consider success if no exception
            socket.send(pack);           
            deviceFound = true;
            logger.log(Level.FINE, "[" + address + "] success pinging device for Navstack");
        }
        catch (Exception e) {
            logger.log(Level.FINE, "[" + address + "] error pinging device for Navstack");
        } finally {
            // The timer is cancelled before the listener is told, so the closer thread does not
            // outlive the ping.
            timer.cancel();
            // The listener is always called exactly once per run, with false on any failure,
            // including a close by the timer.
            listener.informPingStatus(address, deviceFound);
            try {
                if(socket != null) {
                    socket.close();
                    socket = null;
                }
            } catch (Exception e) {}
        }
	}
	
	/**
     * this inner class is used to timeout the ping test so we don't block indefinitely
     * checks the test socket and if it is not null, closes it and sets it to null
     */
    private class SocketCloser extends TimerTask {
        public SocketCloser() {
            // nothing to do
        }
        
        @Override
        public void run() {
            try {
                // check the socket, close if it isn't null, and set it to null
                if(socket != null) {
                    socket.close();
                    socket = null;
                }
            } catch (SocketException se) {
                // nothing to do but drop it
            }
        }
    }
	
	public interface Listener {		
		public void informPingStatus(NavstackAddress address, boolean exists);
	}
}
