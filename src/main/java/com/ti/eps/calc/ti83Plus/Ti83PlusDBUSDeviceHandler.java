/*
 * Supplies the TI-83 Plus specifics to the Z80 device handler: its unit code, a packet factory,
 * the controller that runs link exchanges, and factories for token strings, font strings and
 * device files. Header validation checks against the 83P header, and leading space tokens can be
 * stripped from token data.
 */
package com.ti.eps.calc.ti83Plus;

import com.ti.eps.calc.dbus.DBUSCommand;
import com.ti.eps.calc.dbus.DBUSController;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DBUSPacketFactory;
import com.ti.eps.calc.dbus.DBUSPacketIOStream;
import com.ti.eps.calc.dbus.DeviceFile;
import com.ti.eps.calc.dbus.DeviceFileImpl;
import com.ti.eps.calc.dbus.FontString;
import com.ti.eps.calc.dbus.TokenString;
import com.ti.eps.calc.z80.Z80DBUSDeviceHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class Ti83PlusDBUSDeviceHandler extends Z80DBUSDeviceHandler {

    /**
     * One packet factory per handler instance; getPacketFactory returns this same object on every
     * call.
     */
    private Ti83PlusDBUSPacketFactory packetFactory = new Ti83PlusDBUSPacketFactory();

    public DBUSDeviceCode getDeviceCode() {
        return Ti83PlusConstants.UNIT_CODE;
    }

    public DBUSPacketFactory getPacketFactory() {
        return packetFactory;
    }

    /**
     * Returns true for ACK, DONE, CHK and RDY, and false for every other command.
     */
    protected boolean lengthIsPayload(DBUSCommand command) {
        return DBUSCommand.ACK.equals(command) || DBUSCommand.DONE.equals(command) || DBUSCommand.CHK.equals(command) || DBUSCommand.RDY.equals(command);
    }

    /**
     * Each call creates a new controller bound to the given stream and to this handler.
     */
    public DBUSController getDBUSController(DBUSPacketIOStream io) {
        return new Ti83PlusDBUSController(io, this);
    }

    public TokenString newTokenString(byte[] bytes) {
        return new Ti83PlusTokenString(bytes);
    }

    public TokenString newTokenString(ByteBuffer buffer) {
        return new Ti83PlusTokenString(buffer);
    }
    
    public TokenString newTokenString(String string) {
        return new Ti83PlusTokenString(string);
    }

    public FontString newFontString(byte[] bytes) {
        return new Ti83PlusFontString(bytes);
    }
    
    public FontString newFontString(String string) {
        return new Ti83PlusFontString(string);
    }

    public FontString newFontString(ByteBuffer buffer) {
        return new Ti83PlusFontString(buffer);
    }
    
    public DeviceFile newDeviceFile(DBUSDataType type) {
        return new Ti83PlusDeviceFile(type);
    }

    public DeviceFile parseDeviceFile(File file) throws IOException {
        return new Ti83PlusDeviceFile(file);
    }

    public DeviceFile parseDeviceFile(InputStream in) throws IOException {
        return new Ti83PlusDeviceFile(in);
    }
    

    public boolean isValidHeader(ByteBuffer buffer) {
    	return DeviceFileImpl.isValidHeader(buffer, Ti83PlusDeviceFile.validHeader83P);
    }
    
    private final int SpaceToken = 0x29;

    /**
     * Counts leading 0x29 bytes and returns a copy without them. For example, {0x29, 0x29, 0x41}
     * becomes {0x41}. The input array itself is returned when it is shorter than 2 bytes, has no
     * leading space tokens, or consists entirely of them, so {0x29, 0x29} comes back unchanged.
     */
    public byte[] removeLeadingSpaceTokens(byte[] data) {
        int length = data.length;
        if(length < 2)
            return data;
        
        int start = 0;
        while(start<length && (data[start] == SpaceToken))
            start++;
        if(start == length || start == 0)
            return data;
        
        byte[] result = new byte[length-start];
        for(int i = 0,l=result.length;i< l;i++)
            result[i] = data[start++];
        
        return result;
    }
}
