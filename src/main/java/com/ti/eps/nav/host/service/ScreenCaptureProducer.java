/*
 * Produces a 96×64, one-bit-per-pixel screen capture of a student device for a single AWT
 * ImageConsumer. startProduction sends hints, palette and size to the consumer, then starts a
 * background reader thread: a chunked navstack reader when the device is subscribed to the message
 * service, otherwise a DBUS reader. Either reader can fall back once to the other and hands over
 * the same socket. The fallback reader is built with its own fallback turned off, so control never
 * bounces back and forth. Readers unpack each byte into eight 0/1 palette indexes, deliver them
 * through setPixels, and report a finished or failed image through imageComplete.
 */
package com.ti.eps.nav.host.service;

import com.learningsoft.navstack.NavstackAddress;
import com.learningsoft.navstack.NavstackPacket;
import com.learningsoft.navstack.NavstackSocket;
import com.learningsoft.navstack.NavstackSocketAddress;

import java.awt.Dimension;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.awt.image.IndexColorModel;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An image producer which retrieves screen captures from a student device and 
 * generates indexed-color images which may be used in the Java UI. 
 *
 */
public class ScreenCaptureProducer implements ImageProducer {

	private static final Logger log = Logger.getLogger("service.imageProducer");
	
	/**
	 * Two-entry palette: each inner array supplies one colour component for index 0 and index 1,
	 * and the three arrays are identical.
	 */
	private static final byte [][] COLORS = 
	    new byte [][] {{ (byte)0xEF, 0x00 }, { (byte)0xEF, 0x00 }, { (byte)0xEF, 0x00 }};
	
	/**
	 * One bit per pixel with two entries, so every pixel value written by the readers must be 0 or
	 * 1.
	 */
	private static final ColorModel MODEL = 
	    new IndexColorModel(1, 2, COLORS[0], COLORS[1], COLORS[2]);
	
	
	/**
	 * Thread responsible for reading image data off the wire.
	 */
	private static class NavstackScreenReader implements Runnable {

		/**
		 * Caps the bytes asked for per request at 196; run rounds this down to whole 12-byte rows.
		 */
		private static final int MAX_SCREEN_DATA = 254 - 58;
		
		private final ScreenCaptureProducer producer;
		private final NavstackAddress addr;
		private final NavstackSocket sock;
		/**
		 * Whether a failed or silent navstack exchange may hand over to DbusScreenReader; the DBUS
		 * reader creates this class with false.
		 */
		private boolean tryDbus;
		
		private NavstackScreenReader(final ScreenCaptureProducer prod, final NavstackSocket sock, final NavstackAddress addr, final boolean tryDbus) {
			this.producer = prod;
			this.sock = sock;
			this.addr = addr;
			this.tryDbus = tryDbus;
		}
		
		@Override
		public void run() {
			byte [] smallReq;
			NavstackPacket req, res;
			TimerTask t = null;
			
			Timer timer = new Timer();
			
			log.finest("[" + addr + "] reader thread started");
			
			try {
				// A socket handed over by DbusScreenReader may already be bound, so binding
				// happens only when it is not.
				if (!sock.isBound()) sock.bind(0);
				
				NavstackSocketAddress destAddr = 
					new NavstackSocketAddress(addr, 16417);
				
				int width = producer.size.width;
				int height = producer.size.height;
				
				int offset = 0;
				
				int w = producer.size.width / 8;
				// Requests only whole rows: w is 96 / 8 = 12 bytes per row, and 12 * (196 / 12) =
				// 12 * 16 = 192 bytes, which is 16 rows per request.
				int maxBytes = w * (MAX_SCREEN_DATA / w);
				
				byte [] buf;
				byte [] imgData;
				int totalBytes;
				int start;
				
				// Each pass asks for up to maxBytes starting at byte offset, then paints the rows
				// the reply carries. The loop ends on a zero count, a malformed reply or an
				// exception. With full 192-byte replies, the 768-byte screen is covered by
				// requests at offsets 0, 192, 384 and 576.
				while (true) {
					buf = new byte[254]; 
					smallReq = new byte[4];
					
					// The request is two unsigned shorts: the starting byte offset at index 0 and
					// the requested byte count at index 2.
					NetworkUtils.writeUShort(smallReq, 0, offset);
					NetworkUtils.writeUShort(smallReq, 2, maxBytes);
					
					req = new NavstackPacket(smallReq, destAddr);
					
					try {
					    sock.send(req);

					    // A new KillTask per request closes the socket if no reply arrives within
					    // 15 seconds, which turns a blocked receive into an exception for the
					    // catch below.
					    t = new KillTask(sock);
					    timer.schedule(t, 15000L);

					    res = new NavstackPacket(buf);
					    sock.receive(res);
					    // Cancelling once a reply is in keeps this task from closing the socket
					    // during the next request.
					    t.cancel();
                    } catch (Exception e) {
                        // A failed send, or a receive ended by the 15-second kill, is a connect
                        // failure at any offset; a timeout counts as "no reply" only before the
                        // first chunk.
                        boolean connectFailure = e instanceof SocketException;
                        boolean noReply = e instanceof SocketTimeoutException && offset == 0; // no screen data received yet

                        // The DBUS reader runs on this thread with its own navstack fallback off
                        // and uses the same socket. Returning afterwards still closes the socket
                        // and timer in finally.
                        if (tryDbus && (connectFailure || noReply)) {
                            // check for sync transaction
                            if(TransactionUtils.isInSyncTransaction(addr)) {
                                log.finest("[" + addr + "] failed to get screen capture in navstack... device currently in sync transaction");
                                // A device reported as in a sync transaction is not tried over
                                // DBUS; this exception reaches the outer catch, which reports
                                // IMAGEERROR.
                                throw new Exception("in sync transaction");
                            }
                            
                            DbusScreenReader r = new DbusScreenReader(producer, sock, addr, false);
                            log.finest("[" + addr + "] failed to get screen capture in navstack... trying DBUS");
                            r.run();
                            return;
                        } else {
                            // Other failures, and any failure when fallback is off, go to the
                            // outer catch.
                            throw e;
                        }
					}
					
					totalBytes = res.getLength();
					
					// A reply shorter than the 4-byte start/count header cannot be parsed, so the
					// image is failed.
					if (totalBytes < 4) {
						producer.ic.imageComplete(ImageConsumer.IMAGEERROR);
						producer.reader = null;
						break;
					}
					
					// The reply's header holds a start byte offset in bytes 0-1 and the number of
					// image bytes that follow in bytes 2-3. From here on totalBytes holds that
					// count rather than the packet length.
					start = NetworkUtils.readUShort(buf, 0);
					totalBytes = NetworkUtils.readUShort(buf, 2);
					
					// A zero count ends the image as complete.
					if (totalBytes == 0) {
						log.finest("[" + addr + "] got full image");
						
						producer.ic.imageComplete(ImageConsumer.STATICIMAGEDONE);
						producer.reader = null;
						break;
					}

					// Holds one row, one byte per pixel, and is reused for every row of this
					// reply.
					imgData = new byte [producer.size.width];
										
					// For example, a count of 192 gives 192 / 12 = 16 rows.
					int rows = totalBytes / w;
					int row;

					// Rejects a reply whose rows would overrun the received packet or fall outside
					// the 64-row screen. For example, start 576 (row 48) with 16 rows ends at row
					// 64 and passes, while 17 rows would fail.
					if (rows * w + 4 > res.getLength() || start < 0 || (start / w) + rows > height) {
						log.finest("[" + addr + "] screen data does not fit the received packet or the screen");
						producer.ic.imageComplete(ImageConsumer.IMAGEERROR);
						producer.reader = null;
						break;
					}

					//dealing with one row at a time
					for (int i = 0; i < rows; i++) {
						for (int j = 0; j < w; j++) {
							// Image bytes begin at index 4, after the header.
							int v = res.getData()[i * w + j + 4];
							
							// Unpacks the most significant bit first: bit 7 becomes pixel 8*j and
							// bit 0 becomes pixel 8*j+7, so byte 0xC0 at j = 1 sets pixels 8 and 9
							// to 1. Sign extension of the int v does no harm, because only bits 0
							// to 7 are masked out.
							for (int k = 7; k >= 0; k--) {
								imgData[(7 - k) + 8*j] = (byte) ((v >> k) & 0x01);
							}
						}
						
						// The row number comes from the reply's own start offset divided by 12
						// bytes per row, not from offset.
						row = (start / w) + i;

						producer.ic.setPixels(0, row, imgData.length, 1, 
								MODEL, imgData, 0, imgData.length);
					}
                    // Advances by the reported count, so the next request starts where this reply
                    // ended.
                    offset += totalBytes;
				}
				
				log.finest("[" + addr + "] screen reader dying");
			} catch (Exception e) {
			    if (t != null) {
			        t.cancel();
			    }
				
				producer.ic.imageComplete(ImageConsumer.IMAGEERROR);
				producer.reader = null;
				
				log.log(Level.SEVERE, "[" + addr + "] error getting screen shot", e);
			} finally {
				// Runs on every exit, including after a DBUS fallback has used this socket.
				try { sock.close(); } catch (Exception e) { }
				if (timer != null) timer.cancel();
			}
		}
	}
	
	
	/**
	 * Reads the whole screen in one DBUS exchange: it sends REQ_PACKET, waits for an
	 * acknowledgement, reads one length-prefixed, checksummed block and then sends ACK_PACKET. The
	 * socket is set raw for the exchange and cooked again in finally, and an attempt is repeated
	 * until MAX_RETRIES is reached.
	 */
	private static class DbusScreenReader implements Runnable {

		private static final int MAX_RETRIES = 2;
		
		/**
		 * States of the byte scanners in awaitAck and awaitXdp: UNK while looking for a lead byte,
		 * and REQ right after 0x83 or 0x84.
		 */
		private static final int UNK = 0;
		private static final int REQ = 1;
		private static final int XDP = 2;
		
		
		private final ScreenCaptureProducer producer;
		private final NavstackAddress addr;

		private NavstackSocket sock;
		
		private int retryCount = 0;

        private boolean tryNavstack;
		
		private DbusScreenReader(final ScreenCaptureProducer prod, final NavstackSocket sock, final NavstackAddress addr, final boolean tryNavstack) {
			this.producer = prod;
			this.sock = sock;
			this.addr = addr;
            this.tryNavstack = tryNavstack;
		}
		
		@Override
		public void run() {
			BufferedPacketStream in = null;
			
			try {
			    // With MAX_RETRIES at 2, there are at most two DBUS exchanges before retry falls
			    // back to navstack or rethrows.
			    while (retryCount < MAX_RETRIES) {
				    retryCount++;
                    log.finest("[" + addr + "] trying via DBUS try " + retryCount);

					//	await screen capture request
				    if (!sock.isBound()) sock = new NavstackSocket("screen", 0);
					// Each attempt builds a new stream, so bytes buffered by a failed attempt are
					// not scanned again.
					DbusUtils.setSocketRaw(sock, addr);
					in = new BufferedPacketStream(sock, 15000);
					
					try {
					    sendReq();
					    
					    try {
					        awaitAck(in); 
					    } catch (InvalidTransportException ite) {
					    	// no more retries over DBUS
					    	retryCount = MAX_RETRIES;
                            log.log(Level.WARNING, "[" + addr + "] got a navstack packet while awaiting a DBUS ACK");
                            // This exception is a SocketException, so the catch below passes it to
                            // retry. With retryCount already at the limit, retry goes straight to
                            // navstack after a 6-second pause, or rethrows when that fallback is
                            // off.
                            throw ite;
					    }
					    
						log.finest("[" + addr + "] DBUS got an ACK");
							
						awaitXdp(in);
						// got our image, now acknowledge
						sendAck();
						return;
					} catch (SocketException se) {
					    // retry returns true to start another attempt. It returns false after a
					    // navstack fallback has run, and the loop then exits because the count is
					    // at its limit. Checksum and size failures from awaitXdp also end up here,
					    // because DbusException is a SocketException.
					    if (retry(se, in)) {
					        continue;
					    }
					} catch (IllegalStateException se) {
					    if (retry(se, in)) {
					        continue;
					    }
					}					
				}
			} catch (Exception e) {
				// Reached when retry rethrows, or on any other exception such as a failure to
				// create the socket.
				producer.ic.imageComplete(ImageConsumer.IMAGEERROR);
				producer.reader = null;
				log.log(Level.SEVERE, "[" + addr + "] error getting screen shot", e);
			} finally {
			    try {
			        // Restores cooked mode on this socket when it is bound; otherwise a
			        // short-lived socket is opened just to issue the same reset for addr.
			        if (sock.isBound()) {
			            DbusUtils.setSocketCooked(sock, addr);
			        } else {
			            NavstackSocket s = new NavstackSocket("scr_rst", 0);
			            DbusUtils.setSocketCooked(s, addr);
			            s.close();
			        }
                } catch (Exception e) {
                    log.log(Level.SEVERE, "[" + addr + "] error setting socket back to normal", e);
                }
			    
				try { sock.close(); } catch (Exception e) { }
				if (in != null) in.close();				
			}
		}
		
		/**
		 * While attempts remain, returns true. At the limit it either runs a NavstackScreenReader
		 * on this thread, with that reader's DBUS fallback off, and returns false, or it rethrows
		 * e.
		 */
		private boolean retry(final Exception e, final BufferedPacketStream in) throws Exception {
            if (retryCount < MAX_RETRIES) {                                        
                log.log(Level.FINE, "[" + addr + "] got an exception, retrying", e);
                return true;
            } else if (tryNavstack) {
                // Closing the stream cancels its kill timer before the socket is reused for
                // navstack.
                in.close();
                
                if (!sock.isBound()) sock = new NavstackSocket("screen", 0);
                DbusUtils.setSocketCooked(sock, addr);
                
                // give the network time to settle before switching to navstack
                if (e instanceof InvalidTransportException) {
                    log.finest("sleeping 6 seconds while the network settles");
                    try {
                        Thread.sleep(6000);
                    } catch (InterruptedException e1) {
                        // don't care
                    }
                    log.finest("done sleeping");
                }
                
                NavstackScreenReader r = new NavstackScreenReader(producer, sock, addr, false);
                log.finest("[" + addr + "] failed to get screen capture in DBUS... trying navstack");
                r.run();
                return false;
            } else {
                throw e;
            }
		}
		
		
		
		private static final byte [] REQ_PACKET = new byte[] {
		    0x03, 0x6d, 0x00, 0x00
		};
		    
	    private static final byte [] ACK_PACKET = new byte[] {
	        0x00, 0x56, 0x00, 0x00
	    };
		
		
		// Phase 1 - send dbus screenshot request packet
		
		private void sendReq() throws SocketException {
			log.finest("[" + addr + "] sending REQ packet");
			DbusUtils.sendRaw(sock, addr, REQ_PACKET);
		}
		
		
		// Phase 2 - read dbus screenshot ack
		
		private void awaitAck(final InputStream in) throws IOException, SocketException {
			// Scans until a lead byte 0x83 or 0x84 is directly followed by 0x56, then skips the
			// two bytes after it. For example, 0x54 then 0xFD aborts, while 0x54 then any other
			// byte clears the flag. The only time limit is the stream's KillTask.
			int b;
			int state = UNK;
			boolean checkForNavstackPacket = false;
			
			while (true) {
				b = in.read();
				
				if (state == UNK) {
					if (b == 0x83 || b == 0x84) {
						state = REQ;
					} else if(checkForNavstackPacket && b == 0xFD) {
					    /* we may be seeing a navstack packet
					     * navstack packet start byte = 0xFD
					     */
					    throw new InvalidTransportException("got a suspected navstack packet awaiting DBUS ACK");
					} else if(b == 0x54) {
					    /* possible indicator that we are seeing a navstack packet
					     * look for other indicator
					     * T = 0x54
					     */
					    checkForNavstackPacket = true;
					    continue;
					
					} else {
						state = UNK;
						// not the start of a navstack packet, so reset this
						checkForNavstackPacket = false;
					}
				} else if (b == 0x56) {
					in.skip(2L);
					break;
				} else {
					state = UNK;
				}
			}
		}
		
		
		// Phase 3 - read capture
		
		private void awaitXdp(final InputStream in) throws IOException, DbusException {
			// Finds a lead byte followed by 0x15, then reads a little-endian length: low byte 0x00
			// with high byte 0x03 gives 768, the full 12 × 64 screen.
			int b;
			int state = UNK;
			
			while (true) {
				b = in.read();
				
				if (state == UNK) {
					if (b == 0x83 || b == 0x84) {
						state = REQ;
					} else {
						state = UNK;
					}
				} else if (b == 0x15) {
					break;
				} else {
					state = UNK;
				}
			}
			
			int l = in.read() & 0xff;
			int h = in.read() & 0xff;
			int llen = l | (h << 8);
			
			// dimensions of the screen shot are currently hardcoded. 
			
			log.finest("[" + addr + "] got " + llen + " bytes of screen");
			
			byte [] buf = new byte[llen];
			
			in.read(buf);
			
			l = in.read() & 0xff;
			h = in.read() & 0xff;
			
			int chk = l | (h << 8);
			log.finest("[" + addr + "] got checksum: " + chk);
			
			// check checksum
			int ref = 0;
			
			// The checksum is the 16-bit sum of all bytes taken as unsigned values. For example,
			// bytes 0xFF and 0x02 sum to 257 and must match a trailing pair 0x01, 0x01.
			for (int i = 0; i < buf.length; i++) {
				ref += (buf[i] & 0xff);
			}

			ref &= 0xffff;
			log.finest("[" + addr + "] calculated checksum: " + ref);

			if (chk != ref) {
				throw new DbusException("corrupt data received");
			}
			
			// At least 12 × 64 = 768 bytes are needed; createImage ignores any bytes past that.
			if (buf.length < (producer.size.width / 8) * producer.size.height) {
				throw new DbusException("incomplete screen data received");
			}
			
			createImage(buf);
			
			producer.ic.imageComplete(ImageConsumer.STATICIMAGEDONE);
		}
		
		
		/**
		 * Bytes are row-major, 12 per row, so byte i * 12 + j holds pixels 8j to 8j+7 of row i,
		 * most significant bit first; the whole frame goes out in a single setPixels call.
		 */
		private void createImage(final byte [] data) {
			int width = producer.size.width;
			int height = producer.size.height;
			
            byte [] imgData = new byte[width * height];
            int h = producer.size.width / 8;
			
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < h; j++) {
					int v = i * h + j;
					
					for (int k = 7; k >= 0; k--) {
						imgData[i * width + ((7 - k) + 8*j)] = (byte) ((data[v] >> k) & 0x01);
					}
				}
			}

			// write out image data
			producer.ic.setPixels(0, 0, width, height, MODEL, imgData, 0, width);
		}
		
		// Phase 4 - acknowledge image capture
		
		private void sendAck() throws SocketException {
			DbusUtils.sendRaw(sock, addr, ACK_PACKET);
		}
	}
	
	
	/**
	 * Closes the socket when it fires, so a thread blocked in receive gets an exception.
	 * Cancelling the task after the receive returns leaves the socket open.
	 */
	private static class KillTask extends TimerTask {

		private final NavstackSocket socket;
		
		public KillTask(final NavstackSocket socket) {
			this.socket = socket;
		}
		
		@Override
		public void run() {
			try {
				log.warning("socket timed out, closing");
				socket.close();
			} catch (SocketException se) {
			}
		}
	}
	
	
	/**
	 * Raised for a DBUS block that fails its checksum or is too short; as a SocketException,
	 * DbusScreenReader retries it.
	 */
	public static class DbusException extends SocketException {

		public DbusException(final String message) {
			super(message);
		}
	}
    
    
    /**
     * Raised when navstack traffic shows up during a DBUS wait; retry checks for this type to
     * pause before switching to navstack.
     */
    public static class InvalidTransportException extends SocketException {

		public InvalidTransportException(final String message) {
			super(message);
		}
    }
	
	
	/**
	 * Presents the packets received on a socket as one byte stream and receives a new packet only
	 * after every buffered byte has been read. read never returns -1: it blocks until a packet
	 * arrives, or until the KillTask closes the socket after timeout milliseconds.
	 */
	private static class BufferedPacketStream extends InputStream {
		
		private final NavstackSocket sock;
		private final Timer killer;
		
		private TimerTask killTask;
		private int timeout;
		
		private byte [] buf;
		private int count;
		private int pos;
		
		public BufferedPacketStream(final NavstackSocket sock, final int timeout) {
			this.sock = sock;
			buf = new byte[0];
			this.timeout = timeout;
			killer = new Timer();
		}
		
		@Override
		public int available() {
			return count - pos;
		}

		@Override
		public int read() throws IOException, SocketException {
			fillBuffer();
			return buf[pos++] & 0xff;
		}
		
		@Override
		public boolean markSupported() {
			return false;
		}
		
		
		private void fillBuffer() throws SocketException {
			if (pos < count) {
				return;
			}
			
			NavstackPacket np = new NavstackPacket(new byte[254]);

			// A timeout of zero or less waits without limit.
			if (timeout > 0) {
				killer.schedule(killTask = new KillTask(sock), timeout);
			}
			
			sock.receive(np);
			
			if (timeout > 0) {
				killTask.cancel();
			}
						
			// Appends the packet to everything received so far; for example, count 10 plus a
			// 6-byte packet gives 16. pos is not reset, so read goes on at the first new byte.
			byte [] nb = new byte[count + np.getLength()];
			
			System.arraycopy(buf, 0, nb, 0, buf.length);
			System.arraycopy(np.getData(), np.getOffset(), nb, count, np.getLength());
			
			buf = nb;
			count = buf.length;
		}
		
		
		@Override
		public void close() {
			buf = null;
			killer.cancel();
		}
	}
	
	private final NavstackAddress addr;
	private final Dimension size;
	
	/**
	 * The single consumer; reader threads write pixels and completion status to it.
	 */
	private ImageConsumer ic;
	
	/**
	 * Set to the running reader in startProduction; readers reset it to null when they finish or
	 * fail.
	 */
	private Runnable reader;
	
	
	public ScreenCaptureProducer(final NavstackAddress addr) {
		super();
		this.addr = addr;
		
		// screen dimensions are fixed
		size = new Dimension(96, 64);
		
		log.finest("[" + addr + "] new producer created");
	}
	
	
	/**
	 * Adds the specified image consumer to the list of consumers interested in data for this image.
	 * Currently only one consumer at a time is allowed.
	 */
	@Override
	public void addConsumer(final ImageConsumer ic) {
		// Adding the current consumer again does nothing; adding a different one while one is set
		// throws IllegalStateException.
		if (isConsumer(ic)) {
			return;
		} else if (this.ic != null) {
			throw new IllegalStateException("multiple consumers not supported");
		}
		
		this.ic = ic;
	}
	
	
	@Override
	public void removeConsumer(final ImageConsumer consumer) {
		if (isConsumer(consumer)) {
			ic = null;
		}
	}
	
	
	@Override
	public boolean isConsumer(final ImageConsumer consumer) {
		return ic == consumer;
	}
	
	
	@Override
	public void requestTopDownLeftRightResend(final ImageConsumer ic) {
		// do nothing
	}
	
	
	/**
	 * Adds an image consumer to the consumer list then attempts to open a network socket 
	 * to the students device and start downloading a screen shot.
	 */
	@Override
	public synchronized void startProduction(final ImageConsumer ic) {
		addConsumer(ic);
		
		// Hints, palette and dimensions are sent before the reader thread starts, so they come
		// before every setPixels call.
		ic.setHints(ImageConsumer.COMPLETESCANLINES);
		
		ic.setColorModel(MODEL);
		ic.setDimensions(size.width, size.height);
		
		try {
			final NavstackSocket navstackSocket = new NavstackSocket("screen");
			
			if(MessageService.isSubscribedToMessageService(addr)) {
			    // subscribed to the message service, so start with navstack
			    reader = new NavstackScreenReader(this, navstackSocket, addr, true);
            } else {
                // set up dbus screen reader - on failure it will switch over to navstack screen reader
                reader = new DbusScreenReader(this, navstackSocket, addr, true);
            }
			
			new Thread(reader).start();
		} catch (SocketException se) {
			// If the socket cannot be created, only a warning is logged and no reader is started.
			log.log(Level.WARNING, "[" + addr + "] cant start image reader", se);
		}
	}
}
