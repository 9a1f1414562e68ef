/*
 * Specializes the parent DBUS controller for this calculator. Device information and configuration
 * come from the parent's requests and are rebuilt as Ti73 types from the same packet. Variable
 * deletion is replaced by a flash-app transfer that sends only a header. deleteVariable drives the
 * packet exchange through the inherited io stream and packetFactory, and updates the inherited
 * counters numConcurrentCalls, numFailures and qualityIndex on both exit paths. getFakeAppHeader
 * builds that header from the APP_HEADER template with the variable's name spliced in.
 */
package com.ti.eps.calc.ti73;

import com.ti.eps.calc.dbus.DBUSCommand;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceHandler;
import com.ti.eps.calc.dbus.DBUSPacket;
import com.ti.eps.calc.dbus.DBUSPacketIOStream;
import com.ti.eps.calc.dbus.DBUSPacketRTS;
import com.ti.eps.calc.dbus.DBUSProgressListener;
import com.ti.eps.calc.dbus.DeviceConfiguration;
import com.ti.eps.calc.dbus.DeviceInformation;
import com.ti.eps.calc.dbus.DeviceString;
import com.ti.eps.calc.dbus.TIFlash;
import com.ti.eps.calc.ti83Plus.Ti83PlusDBUSController;
import com.ti.eps.nav.host.MessageUtils;

import java.io.IOException;

public class Ti73DBUSController extends Ti83PlusDBUSController
{
    /**
     * Template for the fake header; only bytes 0 to 15 and the tail from index 0x19 are copied,
     * because the region between them is rebuilt for each name.
     */
    private static final byte[] APP_HEADER = new byte[]
        { (byte) 0x80, (byte) 0x0F, (byte) 0x00, (byte) 0x00, (byte) 0x3F,
          (byte) 0x96, (byte) 0x80, (byte) 0x12, (byte) 0x01, (byte) 0x02,
          (byte) 0x80, (byte) 0x21, (byte) 0x01, (byte) 0x80, (byte) 0x31,
          (byte) 0x01, (byte) 0x80, (byte) 0x47, (byte) 0x4E, (byte) 0x55,
          (byte) 0x4D, (byte) 0x4C, (byte) 0x49, (byte) 0x4E, (byte) 0x45,
          (byte) 0x80, (byte) 0x81, (byte) 0x01, (byte) 0x80, (byte) 0x91,
          (byte) 0x01, (byte) 0x03, (byte) 0x26, (byte) 0x09, (byte) 0x04,
          (byte) 0x06, (byte) 0xFC, (byte) 0x82, (byte) 0x27, (byte) 0x02,
          (byte) 0x0D, (byte) 0x40, (byte) 0x87, (byte) 0xB6, (byte) 0xC0,
          (byte) 0xD3, (byte) 0x5D, (byte) 0x37, (byte) 0x40, (byte) 0x3C,
          (byte) 0x98, (byte) 0xDD, (byte) 0x67, (byte) 0xE3, (byte) 0x10,
          (byte) 0x56, (byte) 0xE0, (byte) 0xEF, (byte) 0xCF, (byte) 0xB3,
          (byte) 0x02, (byte) 0x21, (byte) 0xA1, (byte) 0xB5, (byte) 0x8A,
          (byte) 0x3E, (byte) 0xCA, (byte) 0xF9, (byte) 0x1A, (byte) 0x23,
          (byte) 0xAA, (byte) 0x6D, (byte) 0x48, (byte) 0xD4, (byte) 0xB4,
          (byte) 0x88, (byte) 0xEB, (byte) 0x51, (byte) 0x3D, (byte) 0x10,
          (byte) 0xF5, (byte) 0x31, (byte) 0x11, (byte) 0x1C, (byte) 0x4C,
          (byte) 0x6B, (byte) 0xC1, (byte) 0x17, (byte) 0x96, (byte) 0xEC,
          (byte) 0x7D, (byte) 0xEB, (byte) 0x04, (byte) 0xBD, (byte) 0x95,
          (byte) 0xAF, (byte) 0x4B, (byte) 0x35, (byte) 0x32, (byte) 0xC1,
          (byte) 0xBE, (byte) 0xFD, (byte) 0x0D, (byte) 0xB8, (byte) 0x58,
          (byte) 0x4C, (byte) 0x80, (byte) 0x7F, (byte) 0x00, (byte) 0x00,
          (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0xCD,
          (byte) 0x5C, (byte) 0x00, (byte) 0x11, (byte) 0x00, (byte) 0x80,
          (byte) 0x01, (byte) 0xE7, (byte) 0x01, (byte) 0xAF, (byte) 0x12,
          (byte) 0x13, (byte) 0x0B, (byte) 0x20, (byte) 0xFB, (byte) 0x11,
          (byte) 0x2B, (byte) 0x84, (byte) 0x01, (byte) 0x65, (byte) 0x00,
        };
    
    public Ti73DBUSController(DBUSPacketIOStream io, DBUSDeviceHandler handler)
    {
        super(io, handler);
    }
    
    /**
     * The parent does the exchange; the result is rebuilt from its raw packet so callers get the
     * subclass type, and the configuration method below does the same.
     */
    public DeviceInformation requestDeviceInformation(DBUSProgressListener pl)
        throws IOException
    {
        DeviceInformation info = super.requestDeviceInformation(pl);
        
        return new Ti73DeviceInformation(info.getDBUSPacket());
    }
    
    public DeviceConfiguration requestDeviceConfiguration(DBUSProgressListener pl)
        throws IOException
    {
        DeviceConfiguration config = super.requestDeviceConfiguration(pl);
        
        return new Ti73DeviceConfiguration(config.getDBUSPacket());
    }

    /**
     * This version of deleteVariable() pretends to send an app, sending only
     * a fake app header carrying the variable's name, and then waits for the
     * unit to garbage collect.
     */
    public void deleteVariable(DBUSDataType t, DeviceString ds, DBUSProgressListener pl)
        throws IOException
    {
        try {
            // Raised on entry and lowered exactly once, either in the catch block or at the end of
            // the method.
            numConcurrentCalls++;        

            byte[] appHeader = getFakeAppHeader(ds);
            
            fireEvent(pl,"DEL:Starting",0.0f,event);
            
            // The request carries SECTOR_SIZE and APP_SLOT_SIZE, yet only one data packet, the
            // header, follows it.
            DBUSPacketRTS rts = packetFactory.getRequestToSendFlashApp((short) Ti73Constants.SECTOR_SIZE, (byte) 0,
                    (short) Ti73Constants.APP_SLOT_SIZE,(byte) 0);
            
            DBUSPacket txdata = packetFactory.getTransmitDataPacket(appHeader);
            
            io.write(rts);
            
            // The unit must answer with ACK and then RDY, in that order, before the host
            // acknowledges and sends the header.
            io.expect(unitCode, DBUSCommand.ACK);
            
            io.expect(unitCode, DBUSCommand.RDY);
            
            io.write(packetFactory.getAckPacket());
            
            io.write(txdata);
            
            // Progress is reported as NaN while the reply is awaited.
            fireEvent(pl, MessageUtils.lookupMessage("dbus.GarbageCollecting"),Float.NaN,event);
            
            DBUSPacket responseData = this.io.read();
            // We expect either an ACK or an EOR carrying an error code.
            
            if (DBUSCommand.EOR.equals(responseData.getCommand())) 
            {
                // An EOR reply is acknowledged twice before its code is read. The code is the
                // third payload byte, or -1 if the payload is shorter. With 2, one more ACK is
                // awaited; with 1, the method goes straight on; any other value aborts.
                io.write(packetFactory.getAckPacket());
                io.write(packetFactory.getAckPacket());
                
                byte[] payload = responseData.getPayload();
                
                int errorCode = payload.length >= 3 ? ((int) payload[2]) & 0xff : -1;
                
                if (errorCode == 2) 
                    io.expect(unitCode, DBUSCommand.ACK);
                else if (errorCode != 1) 
                    throw new IOException("Error code " + errorCode);
            }
            else if (!DBUSCommand.ACK.equals(responseData.getCommand())) 
                    throw new IOException("Unexpected packet " + responseData);
        
            // Both accepted replies end the same way: send DONE, wait for the unit's EOR, then
            // acknowledge it.
            this.io.write(packetFactory.getDonePacket());
            
            io.expect(unitCode, DBUSCommand.EOR);
                        
            this.io.write(packetFactory.getAckPacket());
            
            fireEvent(pl,"Complete",1.0f,event);
        }
        catch (Throwable e)
        {
            // A failure lowers the call count, counts a failure and, unless it is a
            // TIFlashException, lowers qualityIndex by 2; other non-IO throwables are rethrown as
            // the cause of an IOException.
            numConcurrentCalls--;
            numFailures++;
            
            if (!(e instanceof TIFlash.TIFlashException))
                qualityIndex -= 2;
            
            throw e instanceof IOException ? (IOException) e : (IOException) new IOException().initCause(e);
        }
        
        numConcurrentCalls--;        
        // Success raises qualityIndex by 1.
        qualityIndex++;
    }
    
    /**
     * Builds a SECTOR_SIZE-byte header from template bytes 0 to 15, a marker byte, a byte of 0x40
     * plus the name length, the name, and template bytes from 0x19 filling the rest. For a 3-byte
     * name, byte 0x11 is 0x43, the name fills 0x12 to 0x14, and 107 template bytes fill 0x15 to
     * 127. A name over 110 bytes gives a negative size, and arraycopy throws.
     */
    private static byte[] getFakeAppHeader(DeviceString ds)
    {
        byte[] nameEncoded = ds.toBytes();
        
        byte[] appHeader = new byte[Ti73Constants.SECTOR_SIZE];
        
        System.arraycopy(APP_HEADER, 0, appHeader, 0, 16);
        
        appHeader[0x10] = (byte) 0x80;
        appHeader[0x11] = (byte) (0x40 + nameEncoded.length);
        
        System.arraycopy(nameEncoded,  0, appHeader, 0x12, nameEncoded.length);
        
        int id = 0x12 + nameEncoded.length;
        
        int size = appHeader.length - id;
        
        System.arraycopy(APP_HEADER, 0x19, appHeader, id, size);
        return appHeader;
    }
    
    /**
     * Prints the header for a sample name in rows of eight, each byte as two hex digits taken from
     * its nibbles so leading zeros are kept, in the same form as APP_HEADER's entries.
     */
    public static void main(String[] args)
    {
        byte[] ba = getFakeAppHeader(new Ti73LFontString("FOO"));
        
        for (int i=0;i<ba.length;i++)
        {
            if (i%8==0)
                System.out.println();
            System.out.print("(byte) 0x" + Integer.toHexString((ba[i]&0xf0)>>4) + Integer.toHexString(ba[i]&0x0f) + ", ");
        }
    }
}
