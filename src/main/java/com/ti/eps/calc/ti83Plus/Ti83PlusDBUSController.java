/*
 * Drives the TI-83 Plus side of the DBUS link on top of DBUSControllerImpl. Each public operation
 * writes request packets to the shared io stream, waits for the device's replies with io.expect or
 * io.read, and turns reply payloads into configuration, directory, device-information or address
 * results. Every full operation follows the same accounting: it raises the inherited
 * numConcurrentCalls on entry, reports progress through one shared event object, lowers the
 * counter and adds one to qualityIndex on success. On any Throwable it lowers the counter, counts
 * a failure, cuts qualityIndex by an amount that depends on the operation, and rethrows as an
 * IOException. The listener-less overloads pass null to the full versions, and replies are awaited
 * in a fixed order, so each step depends on the one before it.
 */
package com.ti.eps.calc.ti83Plus;

import com.ti.eps.calc.dbus.DBUSCommand;
import com.ti.eps.calc.dbus.DBUSControllerImpl;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceHandler;
import com.ti.eps.calc.dbus.DBUSPacket;
import com.ti.eps.calc.dbus.DBUSPacketIOStream;
import com.ti.eps.calc.dbus.DBUSPacketRTS;
import com.ti.eps.calc.dbus.DBUSProgressEvent;
import com.ti.eps.calc.dbus.DBUSProgressListener;
import com.ti.eps.calc.dbus.DeviceConfiguration;
import com.ti.eps.calc.dbus.DeviceDirectory;
import com.ti.eps.calc.dbus.DeviceFileDescriptor;
import com.ti.eps.calc.dbus.DeviceInformation;
import com.ti.eps.calc.dbus.DeviceString;
import com.ti.eps.calc.dbus.FlashFile;
import com.ti.eps.calc.dbus.FlashFileSlot;
import com.ti.eps.calc.dbus.FontString;
import com.ti.eps.calc.dbus.NoCertificateException;
import com.ti.eps.calc.dbus.TIFlash;
import com.ti.eps.calc.dbus.TokenString;
import com.ti.eps.nav.host.MessageUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Ti83PlusDBUSController extends DBUSControllerImpl {
    
    private static final Logger LOGGER = Logger.getLogger(Ti83PlusDBUSController.class.getSimpleName());
    
    /**
     * A single progress event instance is passed to every fireEvent call made by this controller,
     * for all operations.
     */
    protected final DBUSProgressEvent event = new DBUSProgressEvent("");
    
public Ti83PlusDBUSController(DBUSPacketIOStream io, DBUSDeviceHandler handler) {
		super(io, handler);
    }
    
    public DeviceConfiguration requestDeviceConfiguration(DBUSProgressListener progressListener) throws IOException {
        try {
        	// The counter raised here is lowered exactly once on each exit path, either just
        	// before the return or in the catch block.
        	numConcurrentCalls++;
    		fireEvent(progressListener, "RDC:RDC -> " + io, 0.0F, event);
    		// The configuration request is the static RDC packet constant, not a packet built by
    		// packetFactory.
    		io.write(DBUSPacket.RDC_PACKET);
    		
    		//waiting for ACK
    		fireEvent(progressListener, "RDC:Waiting for device acknowledgement", 0.2F, event);
    		DBUSPacket reply = io.expect(unitCode, DBUSCommand.ACK);
    		
    		// The configuration is parsed from the ACK reply itself, so this exchange needs only
    		// one request and one reply.
    		DeviceConfiguration toReturn = new Ti83PlusDeviceConfiguration(reply);
    		fireEvent(progressListener, "RDC:" + io + " -> ACK", 0.99F, event);
            fireEvent(progressListener, "RDC:Complete", 1.0F, event);
            throttle();

			numConcurrentCalls--;
			qualityIndex++;
            return toReturn;
        } catch(Throwable e) {
        	numConcurrentCalls--;
        	numFailures++;
        	qualityIndex--;
        	if(e instanceof IOException) {
        		throw (IOException) e;
        	} else {
        		throw ((IOException) new IOException().initCause(e));
        	}
        }
    }

    public DeviceDirectory getDirectory() throws IOException {
    	return getDirectory(null);
    }
    
    public DeviceDirectory getDirectory(DBUSProgressListener progressListener) throws IOException {
        try {
        	numConcurrentCalls++;
            //send get directory request
            fireEvent(progressListener, "Requesting device directory", 0.0F, event);
            // Exchange order: request, ACK, XDP, our ACK, then one RTS per variable (each
            // acknowledged) until DONE, which is also acknowledged.
            io.write(packetFactory.getGetDirectoryPacket());

            //receive ACK
            fireEvent(progressListener, "Waiting for device acknolegement", 0.1F, event);
            @SuppressWarnings("unused")
			DBUSPacket packet = io.expect(unitCode, DBUSCommand.ACK);

            //receive XDP
            fireEvent(progressListener, "Waiting for memory statistics", 0.2F, event);
            // The XDP reply is awaited only to keep the exchange in step; the variable is
            // overwritten by the first directory-entry read without being inspected.
            packet = io.expect(unitCode, DBUSCommand.XDP);

            //send ack
            fireEvent(progressListener, "Sending acknowledgement", 0.3F, event);
            io.write(packetFactory.getAckPacket());

        	final DeviceFileDescriptor[] fileDescriptors;
        	{
        		List<DeviceFileDescriptor> descriptorList = new ArrayList<DeviceFileDescriptor>();
        		while(true) {
        			// Progress grows with the logarithm of the entries read so far: 0 entries
        			// gives 0.5, 2 entries gives 0.5 + ln(3)/3 * 0.7, about 0.756. The sublevel
        			// stops growing at 0.7 once ln(n+1) reaches 3, at about 20 entries.
        			double sublevel = Math.min(0.7, (Math.log(descriptorList.size() + 1)/3.0) * 0.7);
        			fireEvent(progressListener, "Waiting for next directory entry", (float) (0.5 + sublevel), event);
        			packet = io.read();

        			// Each RTS packet describes one variable. Any command other than RTS or DONE
        			// is skipped but still acknowledged below, so the loop ends only when DONE
        			// arrives, or when io.read throws.
        			if (DBUSCommand.RTS.equals(packet.getCommand())) {
        				descriptorList.add(new Ti83PlusFileDescriptor(packet));
        			} else if (DBUSCommand.DONE.equals(packet.getCommand())) {
        				break;
        			}
        			fireEvent(progressListener, "Sending acknowledgement", (float) (0.5 + sublevel), event);
        			io.write(packetFactory.getAckPacket());
        		}

				//send ack
				fireEvent(progressListener, "Sending DONE acknowledgement", 0.99F, event);
				// The DONE packet that ended the loop needs its own ACK, sent after the loop
				// exits.
				io.write(packetFactory.getAckPacket());
				fireEvent(progressListener, "Complete", 1.0F, event);
				fileDescriptors = descriptorList.toArray(new DeviceFileDescriptor[descriptorList.size()]);
        	}

            // The directory hands back the same array reference on every call.
            DeviceDirectory toReturn = new DeviceDirectory() {
                public DeviceFileDescriptor[] getFileDescriptors() {
                    return fileDescriptors;
                }
            };
            throttle();

			numConcurrentCalls--;
			qualityIndex++;
            return toReturn;
        } catch(Throwable e) {
        	numConcurrentCalls--;
        	numFailures++;
        	// A failed directory listing lowers qualityIndex by 10, more than most other
        	// operations.
        	qualityIndex -= 10;
        	if(e instanceof IOException) {
        		throw (IOException) e;
        	} else {
        		throw ((IOException) new IOException().initCause(e));
        	}
        }
    }
    
    public void deleteVariable(DBUSDataType type, DeviceString variableName) throws IOException {
    	deleteVariable(type, variableName, null);
    }

    /**
     * The device answers a delete with two ACKs, the first for the request and the second (per the
     * progress text) after garbage collection; both must be consumed before the next exchange.
     * Unlike most operations this one does not call throttle, and a failure costs 5 points.
     */
    public void deleteVariable(DBUSDataType type, DeviceString variableName, DBUSProgressListener progressListener) throws IOException {
        try {
        	numConcurrentCalls++;
			fireEvent(progressListener, "DVL:DVL -> " + io, 0.25F, event);
        	io.write(packetFactory.getDeleteVariablePacket(type, variableName));

        	fireEvent(progressListener, "DVL:Waiting for device acknowledgement (ACK for DVI)", 0.3F, event);
            io.expect(unitCode, DBUSCommand.ACK);

			fireEvent(progressListener, "DVL:Waiting for device acknowledgement (ACK for Garbage Collect)", 0.3F, event);
			io.expect(unitCode, DBUSCommand.ACK);

        	numConcurrentCalls--;
        	qualityIndex++;
        } catch(Throwable e) {
        	numConcurrentCalls--;
        	numFailures++;
        	qualityIndex -= 5;
        	if(e instanceof IOException) {
        		throw (IOException) e;
        	} else {
        		throw ((IOException) new IOException().initCause(e));
        	}
        }
    }
    
    public DeviceInformation requestDeviceInformation() throws IOException {
    	return requestDeviceInformation(null);
    }
    
    /**
     * Order: RDI request, ACK, RDY from us, ACK, then the device's XDP carrying the information,
     * which we acknowledge. The XDP packet is parsed only after the counters are updated. A
     * failure costs 5 points.
     */
    public DeviceInformation requestDeviceInformation(DBUSProgressListener progressListener) throws IOException {
        try {
        	numConcurrentCalls++;
			fireEvent(progressListener, "RDI:RDI -> " + io, 0.1F, event);
        	io.write(packetFactory.getRequestDeviceInformationPacket());
        	fireEvent(progressListener, "RDI:Waiting for device acknowledgement (ACK for RDI)", 0.2F, event);
            io.expect(unitCode, DBUSCommand.ACK);
        	fireEvent(progressListener, "RDI:" + io + " -> ACK", 0.3F, event);

			fireEvent(progressListener, "RDI:RDY -> " + io, 0.4F, event);
			io.write(packetFactory.getReadyPacket());
			fireEvent(progressListener, "RDI:Waiting for device acknowledgement (ACK for RDY)", 0.5F, event);
			io.expect(unitCode, DBUSCommand.ACK);
			fireEvent(progressListener, "RDI:" + io + " -> ACK", 0.7F, event);

			fireEvent(progressListener, "RDI:Waiting for device information (RDI-XDP)", 0.8F, event);
            DBUSPacket tmp = io.expect(unitCode, DBUSCommand.XDP);
			fireEvent(progressListener, "RDI:ACK -> " + io, 0.9F, event);
            io.write(packetFactory.getAckPacket());
			fireEvent(progressListener, "RDI:Complete", 1.0F, event);
			throttle();

			numConcurrentCalls--;
			qualityIndex++;
            return new Ti83PlusDeviceInformation(tmp);
        } catch(Throwable e) {
        	numConcurrentCalls--;
        	numFailures++;
        	qualityIndex -= 5;
        	if(e instanceof IOException) {
        		throw (IOException) e;
        	} else {
        		throw ((IOException) new IOException().initCause(e));
        	}
        }
    }

    public byte[] requestIOAddress() throws IOException {
    	return requestIOAddress(null);
    }
    
    public byte[] requestIOAddress(DBUSProgressListener progressListener) throws IOException {
        try {
        	numConcurrentCalls++;
            DBUSPacket packet = packetFactory.getRequestIOAddressPacket();
            fireEvent(progressListener, "RIOA:RIOA -> " + io, 0.0F, event);
            io.write(packet);
            fireEvent(progressListener, "RIOA:Awaiting IO Address response", 0.2F, event);
            // The device answers with an SIOA packet rather than an ACK; its payload is returned
            // as-is after we acknowledge it.
            DBUSPacket reply = io.expect(unitCode, DBUSCommand.SIOA);

            fireEvent(progressListener, "RIOA:" + io + " -> ACK", 0.7F, event);

        	fireEvent(progressListener, "RIOA:ACK -> " + io, 0.8F, event);
            io.write(packetFactory.getAckPacket());
            fireEvent(progressListener, "RIOA:Complete", 1.0F, event);
            throttle();

            numConcurrentCalls--;
            qualityIndex++;
            return reply.getPayload();
        } catch(Throwable e) {
        	numConcurrentCalls--;
        	numFailures++;
        	qualityIndex--;
        	if(e instanceof IOException) {
        		throw (IOException) e;
        	} else {
        		throw ((IOException) new IOException().initCause(e));
        	}
        }
    }

    /**
     * Sends each slot of the flash file as a page numbered from 0, splitting it into chunks of at
     * most FLASHAPP_SECTOR_SIZE bytes. Each chunk goes through RTS, ACK, RDY, our ACK, DATA, then
     * an ACK or EOR reply. After all slots a DONE is sent and its ACK awaited.
     */
    @Override
    public void sendFlashApp(FlashFile flashFile, DBUSProgressListener progressListener) throws IOException {
        try {
        	numConcurrentCalls++;
        	fireEvent(progressListener, "SFA:Starting", 0.0f, event);
        	byte[] buffer = new byte[Ti83PlusConstants.FLASHAPP_SECTOR_SIZE];
        	
        	// send the sector data:
        	final int numSectors = flashFile.getNumSectors(Ti83PlusConstants.FLASHAPP_SECTOR_SIZE);
        	int sectorCounter = 0;
        	
        	final int numSlots = flashFile.getNumSlots();

        	// The RTS and DATA packets are built once and mutated for every chunk; the initial
        	// page, offset and flag values are overwritten before each send.
        	DBUSPacketRTS rts = packetFactory.getRequestToSendFlashApp((short) buffer.length, (byte) 0, (short) 16384, (byte) 0);
        	DBUSPacket data = packetFactory.getTransmitDataPacket(buffer);
        	for(byte pageNum=0; pageNum < numSlots; pageNum++) {
        		ByteBuffer slotData = flashFile.getSlotData(pageNum);
        		// Every page starts at offset 16384 and advances by each chunk's length.
        		int pageOffset = 16384;
        		while(slotData.remaining() > 0) {
        			// prep buffer:
        			short sectorSize = (short) Math.min(Ti83PlusConstants.FLASHAPP_SECTOR_SIZE, slotData.remaining());
        			// A shorter final chunk gets a new buffer of exactly its size, handed to the
        			// DATA packet so the payload length matches. The next slot starts with a
        			// full-size chunk, which replaces the buffer again, so buffer.length always
        			// equals the current chunk size.
        			if(buffer.length != sectorSize) {
        				// change buffer:
        				buffer = new byte[sectorSize];
        				data.setPayload(buffer);
        			}
        			
        			// initialize RTS packet
        			rts.setSectorSize(sectorSize);
        			rts.setPageNum(pageNum);
        			rts.setPageOffset((short) pageOffset);
        			rts.setBlockFlag((byte) 0);
                
        			// read data:
        			slotData.get(buffer);
                
        			// write RTS packet:
        			this.io.write(rts);
                
        			// await response w/ ACK packet:
        			DBUSPacket tmp = io.expect(unitCode, DBUSCommand.ACK);
        			
        			// await response w/ RDY packet
					tmp = io.expect(unitCode, DBUSCommand.RDY);

					// wait for calc to finish erasing sector
        			this.io.write(packetFactory.getAckPacket());
                
        			// send data:
        			this.io.write(data);

        			// Only the first chunk of page 0 triggers the garbage-collecting message, with
        			// NaN progress, and that same chunk is the only one that skips throttle below.
        			if(pageNum == 0 && pageOffset == 16384) {
        				fireEvent(progressListener, MessageUtils.lookupMessage("dbus.GarbageCollecting"), Float.NaN, event);
        			}
                
        			// await response w/ EOR packet
        			tmp = this.io.read();
                
        			if (DBUSCommand.EOR.equals(tmp.getCommand())) {
        				// An EOR reply is acknowledged twice before its error code is inspected.
        				this.io.write(packetFactory.getAckPacket());
        				this.io.write(packetFactory.getAckPacket());
            
        				// grab the error code that's returned after an EOR (end of record)
        				// response to DATA
        				byte[] eorPayload = tmp.getPayload();

        				int errorCode = -1;

        				if (eorPayload.length >= 3) {
        					// The error code is payload byte 2 read as unsigned, so 0xFF gives
        					// 255. A payload shorter than 3 bytes leaves it at -1, which falls
        					// through to the generic IOException.
        					errorCode = (eorPayload[2] & 0xff);
        				}

        				// Code 1 aborts with a memory-full exception. Code 2 waits for one more
        				// ACK and continues with the next chunk. Any other code aborts with an
        				// IOException.
        				if (errorCode == 1) {
        					// this code indicates the memory is full
        					throw new TIFlash.MemoryFullException();
        				} else if(errorCode == 2) {
        					//wait for the calc to say it's ready
        					@SuppressWarnings("unused")
							DBUSPacket ack = io.expect(unitCode, DBUSCommand.ACK);
        				} else {
        					// throw an IOException in this case w/ some info 
        					throw new IOException("Error code " + errorCode);
        				}
        			} else if(DBUSCommand.ACK.equals(tmp.getCommand())) {//everything went well so far...
        			} else {
        				throw new IOException("Unexpected packet " + tmp);
        			}
        			
        			// Progress is chunks sent divided by the total from getNumSectors, capped at
        			// 0.99; with 8 sectors, the third chunk reports 0.375.
        			fireEvent(progressListener, "SFA:Sent sector", Math.min(0.99f, (float) (++sectorCounter) / numSectors), event);
        			if(pageNum != 0 || pageOffset != 16384) {
        				throttle();
        			}
        			// Because buffer.length equals this chunk's size, e.g. a full chunk followed
        			// by a 100-byte one moves the offset from 16384 to 16384 +
        			// FLASHAPP_SECTOR_SIZE and then by 100 more.
        			pageOffset += buffer.length;
        		}
        	}
        
        	this.io.write(packetFactory.getDonePacket());

        	//wait for ACK
        	this.io.expect(unitCode, DBUSCommand.ACK);
        	fireEvent(progressListener, "Complete", 1.0f, event);
        } catch(Throwable e) {
        	numConcurrentCalls--;
        	numFailures++;
        	// Failures that are TIFlash.TIFlashException instances leave qualityIndex unchanged;
        	// all others cost 20 points.
        	if(!(e instanceof TIFlash.TIFlashException))
        		qualityIndex -= 20;
        	if(e instanceof IOException) {
        		throw (IOException) e;
        	} else {
        		throw ((IOException) new IOException().initCause(e));
        	}
        }
        // Success accounting sits after the try, so it runs only when no exception escaped.
        numConcurrentCalls--;
        qualityIndex++;
    }

    /**
     * Sends an operating-system or base-code image slot by slot in fixed BASECODE_SECTOR_SIZE
     * chunks, using the same RTS, ACK, RDY, ACK, DATA handshake as flash apps. Any EOR reply ends
     * the transfer with an exception. After all slots a DONE is sent, its ACK awaited, and a 5000
     * throttle applied.
     */
    public void sendBaseCode(FlashFile flashFile, DBUSProgressListener progressListener) throws IOException {
        try {
            float lastProgressValue = 0;
        	numConcurrentCalls++;
        	fireEvent(progressListener, "SOS:Starting", lastProgressValue, event);
        	// The stream's text is captured once and reused in every progress message.
        	final String ioLogString = io.toString();
        
        	// send the sector data:
        	byte[] buffer = new byte[Ti83PlusConstants.BASECODE_SECTOR_SIZE];

        	final int numSectors = flashFile.getNumSectors(Ti83PlusConstants.BASECODE_SECTOR_SIZE);
        	int sectorCounter = 0;

        	Iterator<FlashFileSlot> slotIterator = flashFile.getSlotIterator();

        	byte pageNum = -1;
        	int pageOffset = -1;
        	boolean isOSPage = false;

        	// initialize RTS and DATA packets
        	DBUSPacketRTS rts = packetFactory.getRequestToSendBaseCode((short) buffer.length, (byte) 0, (short) 0, (byte) 0);
        	DBUSPacket data = packetFactory.getTransmitDataPacket(buffer);
        	
        	while(slotIterator.hasNext()) {
        		FlashFileSlot slot = slotIterator.next();
        		pageNum = slot.getSlotNum();
        		ByteBuffer slotData = slot.getData();
        		// slots 127 and -128 hold the operating system
        		isOSPage = (pageNum == FlashFile.POST_DATA_SLOT || pageNum == FlashFile.PRE_DATA_SLOT);
        		// OS slots are sent as page 0 starting at offset 0 with block flag -128; other
        		// slots keep their slot number, start at offset 16384 and use flag 0.
        		pageNum = isOSPage ? (byte) 0 : pageNum;
        		pageOffset = isOSPage ? 0 : 16384;
        		int flag = (isOSPage) ? -128 : 0;
        		while(slotData.remaining() > 0) {
        			// prep buffer:
        			int length = Math.min(Ti83PlusConstants.BASECODE_SECTOR_SIZE, slotData.remaining());

        			// initialize buffer
        			Arrays.fill(buffer, (byte) 0);
                
        			// initialize RTS packet
        			rts.setSectorSize((short) Ti83PlusConstants.BASECODE_SECTOR_SIZE);
        			rts.setPageNum(pageNum);
        			rts.setPageOffset((short) pageOffset);
        			rts.setBlockFlag((byte) flag);
                
        			// read data:
        			slotData.get(buffer, 0, length);

        			// initialize DATA packet
        			data.setPayload(buffer);
                
        			// write RTS packet:
        			this.io.write(rts);

        			// await response w/ ACK packet:
        			@SuppressWarnings("unused")
					DBUSPacket tmp = this.io.expect(unitCode, DBUSCommand.ACK);

					// the device also sends a RDY packet
        			@SuppressWarnings("unused")
					DBUSPacket tmpRdy = this.io.expect(unitCode, DBUSCommand.RDY);
                
					// wait for calc to finish erasing sector
        			this.io.write(packetFactory.getAckPacket());
                
        			// send data:
        			this.io.write(data);
                
        			// await response w/ EOR packet
					tmp = this.io.read();
                
        			// Progress messages here reuse the last value, so error and DONE events do not
        			// move the bar.
        			if (DBUSCommand.EOR.equals(tmp.getCommand())) {
        				fireEvent(progressListener, "SOS:" + ioLogString + " -> EOR", lastProgressValue, event);
        				fireEvent(progressListener, "SOS:DONE -> " + ioLogString, lastProgressValue, event);
        				// send back the final DONE
        				this.io.write(packetFactory.getDonePacket());

        				// grab the error code that's returned after an EOR (end of record) response to DATA
        				byte[] eorPayload = tmp.getPayload();

        				int errorCode = -1;

        				if (eorPayload.length >= 3) {
        					errorCode = eorPayload[2] & 0xff;
        				}

        				if(errorCode == 7) {
        					throw new NoCertificateException();
        				} else {
        					throw new IOException("SOS:Error code " + errorCode);
        				}
        			} else if(!DBUSCommand.ACK.equals(tmp.getCommand())) {
        				fireEvent(progressListener, "SOS:" + ioLogString + " -> " + tmp.getCommand(), lastProgressValue, event);
        				throw new IOException("Unexpected packet " + tmp);
        			}

        			// Progress is chunks sent over the sector count, capped at 0.99, e.g. 10 of 40
        			// gives 0.25.
        			lastProgressValue = Math.min(0.99f, (float)(++sectorCounter) / numSectors);
        			fireEvent(progressListener, "SOS:Sent sector", lastProgressValue, event);
        			// Throttling is skipped only for a chunk sent at page 0, offset 16384.
        			if(pageNum != 0 || pageOffset != 16384) {
        				throttle();
        			}
        			pageOffset += buffer.length;
        		}
        	}

        	// send upgrade end command
        	fireEvent(progressListener, "SOS:DONE -> " + ioLogString, lastProgressValue, event);
        	this.io.write(packetFactory.getDonePacket());

        	//wait for ACK
        	@SuppressWarnings("unused")
			DBUSPacket ack = io.expect(unitCode, DBUSCommand.ACK);
			fireEvent(progressListener, "SOS:" + ioLogString + " -> ACK", lastProgressValue, event);
			throttle(5000);  // longer pause after the upgrade transfer
			fireEvent(progressListener, "SOS:Complete", 1.0f, event);
        } catch(Throwable e) {
        	numConcurrentCalls--;
        	numFailures++;
        	// Failures that are TIFlash.TIFlashException instances leave qualityIndex unchanged;
        	// all others cost 20 points.
        	if(!(e instanceof TIFlash.TIFlashException))
        		qualityIndex -= 20;
        	if(e instanceof IOException) {
        		throw (IOException) e;
        	} else {
        		throw ((IOException) new IOException().initCause(e));
        	}
        }
        numConcurrentCalls--;
        qualityIndex++;
    }
    
    public void sendFlashApp(FlashFile flashFile) throws IOException {
    	sendFlashApp(flashFile, null);
    }

    public void sendBaseCode(FlashFile flashFile) throws IOException {
    	sendBaseCode(flashFile, null);
    }

    /**
     * Sends the new address and waits for a single ACK before throttling; a failure costs 1 point.
     */
    public void setIOAddress(byte[] address, DBUSProgressListener progressListener) throws IOException {
        try {
        	numConcurrentCalls++;
            DBUSPacket packet = packetFactory.getSetIOAddressPacket(address);
            io.write(packet);

            //waiting for ACK
            io.expect(unitCode, DBUSCommand.ACK);

            throttle();

            numConcurrentCalls--;
            qualityIndex++;
        } catch(Throwable e) {
        	numConcurrentCalls--;
        	numFailures++;
        	qualityIndex--;
        	if(e instanceof IOException) {
        		throw (IOException) e;
        	} else {
        		throw ((IOException) new IOException().initCause(e));
        	}
        }
    }
    
    public void setIOAddress(byte[] address) throws IOException {
    	setIOAddress(address, null);
    }
    
	/**
	 * Sends an EPL for the named program and waits for its ACK. When the unit code is the TI-83
	 * Plus code, a second ACK is also awaited, which the progress text describes as confirmation
	 * that the program ran.
	 */
	@SuppressWarnings("unused")
	public void executeProgram(DeviceString programName, DBUSProgressListener progressListener) throws IOException {
        try {
        	numConcurrentCalls++;
        	// The isLoggable guard skips building the message string unless FINEST logging is
        	// enabled.
        	if(LOGGER.isLoggable(Level.FINEST))
        		LOGGER.finest("Entering executeProgram(" + programName + ", " + progressListener + ")");

        	DBUSDataType type;
        	// Token and font strings both map to the Program data type. Any other DeviceString
        	// raises IllegalArgumentException, which the catch block counts as a failure and wraps
        	// in an IOException.
        	if(programName instanceof TokenString) {
        		type = DBUSDataType.find(unitCode, "Program");
        	} else if(programName instanceof FontString) {
        		type = DBUSDataType.find(unitCode, "Program");
        	} else {
        		throw new IllegalArgumentException("programName must be a token or font string");
        	}
        	
            DBUSPacket packet = packetFactory.getExecuteProgramLinkPacket(type, programName);
            
            fireEvent(progressListener, "Sending execute program command (EPL)", 0, event);
            io.write(packet);
            
            fireEvent(progressListener, "Waiting for device acknowledgment (ACK for EPL)", 0, event);
            DBUSPacket reply = io.expect(unitCode, DBUSCommand.ACK);

            if(unitCode.equals(Ti83PlusConstants.UNIT_CODE)) {
                fireEvent(progressListener, "Waiting for device to acknowledge program was executed (ACK for execute)", 0, event);
                DBUSPacket reply2 = io.expect(unitCode, DBUSCommand.ACK);
            }
            
            throttle();
            numConcurrentCalls--;
            qualityIndex++;
        } catch(Throwable e) {
        	numConcurrentCalls--;
        	numFailures++;
        	qualityIndex--;
        	if(e instanceof IOException) {
        		throw (IOException) e;
        	} else {
        		throw ((IOException) new IOException().initCause(e));
        	}
        }
	}

	public void executeProgram(DeviceString programName) throws IOException {
		executeProgram(programName, null);
	}

	/**
	 * Sends the keys one at a time, waiting for two ACKs per key: one for receipt and one, per the
	 * progress text, for display. An empty array sends nothing and goes straight to Complete. A
	 * failure partway through still leaves the earlier keys sent.
	 */
	public void sendKeys(int[] keys, DBUSProgressListener progressListener) throws IOException {
        try {
        	numConcurrentCalls++;
        	int numKeys = keys.length;
        
        	for(int i=0;i<numKeys;i++) {
        
        		int key = keys[i];
        		// Only the low byte of each int is sent, so 0x1A5 goes out as 0xA5.
        		DBUSPacket packet = packetFactory.getSendKeyPacket((byte) (key & 0xFF));
            
        		// Progress uses the index of the current key, so the first key reports 0; with 4
        		// keys, key 2 reports 0.1, 0.325 and 0.425 across its three steps.
        		fireEvent(progressListener, "Sending key", 0.20f / numKeys * i, event);
        		io.write(packet);

        		//wait for ACK
            
        		fireEvent(progressListener, "Waiting for device acknowledgement of receipt.", 0.65f / numKeys * i, event);
        		io.expect(unitCode, DBUSCommand.ACK);        

        		//wait for ack that key was sent
				fireEvent(progressListener, "Waiting for device acknowledgement of display.", 0.85f / numKeys * i, event);
				io.expect(unitCode, DBUSCommand.ACK);
        	}

        	fireEvent(progressListener, "Complete", 1.0f, event);
        	throttle();

			numConcurrentCalls--;
			qualityIndex++;
        } catch(Throwable e) {
        	numConcurrentCalls--;
        	numFailures++;
        	qualityIndex--;
        	if(e instanceof IOException) {
        		throw (IOException) e;
        	} else {
        		throw ((IOException) new IOException().initCause(e));
        	}
        }
    }
    
    public void sendKeys(int[] keys) throws IOException {
    	sendKeys(keys, null);
    }
}
