/*
 * Collects tagged binary records in memory for a target calculator model. Each record is a tag
 * byte, then a length in one byte or two little-endian bytes, then the payload. Text is first
 * mapped to the device's character set through UnicodeToZ80Font for the stream's device code, then
 * encoded with the TI-RAW charset. Every write failure is logged to the shared "Player Services"
 * logger before it reaches the caller.
 */
package com.ti.eps.nav.host.model.device.playerservices;

import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.z80.UnicodeToZ80Font;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.logging.Logger;

/**
 * This Object represents a Wrapper for ByteArrayOutputStream write methods.
 */
public class ByteArrayOutputStreamEx extends ByteArrayOutputStream
{
    // The global logger
    public final static Logger mLogger = Logger.getLogger("Player Services");
    /**
     * Chooses the character mapping for every string conversion on this stream, and callers read
     * it back to size image data for the same model.
     */
    private final DBUSDeviceCode deviceCode;
    
    /**
     * Without an explicit device code the stream converts text for UNIT_83PLUS.
     */
    public ByteArrayOutputStreamEx()
    {
        deviceCode = DBUSDeviceCode.UNIT_83PLUS;
    }

    public ByteArrayOutputStreamEx(final DBUSDeviceCode deviceCode)
    {
        this.deviceCode = deviceCode;
    }
    
    public DBUSDeviceCode getDeviceCode()
    {
        return deviceCode;
    }
    
    /**
     * LenByteNum 1 writes a one-byte length, and any other value writes two bytes low first. The
     * length is the string's char count, and write(int) keeps only its low 8 bits, so 300 becomes
     * 0x2C, 0x01 in the two-byte form.
     */
    protected void WriteStr(int TagNumber, String Str, int LenByteNum)
            throws IOException
    {
        try
        {
            write(TagNumber);
            int Len = Str.length();
            if(LenByteNum == 1)
            {
                write(Len);
                // The byte-array write is the call that declares IOException, which is why the
                // body sits in a try block.
                write(Str.getBytes("TI-RAW"));
            }
            else 
            {
                write(Len & 0xFF);
                write((Len >>> 8) & 0xFF);
                write(Str.getBytes("TI-RAW"));
            }
            
        }
        
        catch(IOException e)
        {
            // The exception is logged and then rethrown unchanged, so the caller still sees the
            // original IOException.
            ByteArrayOutputStreamEx.mLogger.severe(e.getMessage());
            throw e;
        }
    }

    /**
     * Uses the same layout as WriteStr but takes bytes that are already encoded, so the length is
     * the exact byte count.
     */
    protected void WriteBytes(int TagNumber, byte[] Str, int LenByteNum)
            throws IOException
    {
        try
        {
            write(TagNumber);
            int Len = Str.length;
            if(LenByteNum == 1)
            {
                write(Len);
                write(Str);
            }
            else 
            {
                write(Len & 0xFF);
                write((Len >>> 8) & 0xFF);
                write(Str);
            }
        }
        
        catch(IOException e)
        {
            ByteArrayOutputStreamEx.mLogger.severe(e.getMessage());
            throw e;
        }
    }
    
    /**
     * Any failure, including an IOException from WriteStr, is rethrown as a
     * PlayerServicesException that carries only the message text.
     */
    protected void convertandWriteStr(int TagNumber, String Str, int LenByteNum)
            throws UnsupportedEncodingException, PlayerServicesException
    {
        try
        {
            // Write two spaces to the var file in place of a tab
            Str = Str.replaceAll("\t",  "  ");
           byte[] z80bytes = UnicodeToZ80Font.convertText(Str, deviceCode);
           // The device bytes are turned back into a TI-RAW string so that WriteStr can encode
           // them again with the same charset.
           String zstr = new String(z80bytes, "TI-RAW");
            WriteStr(TagNumber, zstr, LenByteNum);

        }
        catch (Exception e)
        {
            ByteArrayOutputStreamEx.mLogger.severe(e.getMessage());
            throw new PlayerServicesException(e.getMessage());
        }
    }
    
    protected String convertStrtodeviceChars(String Title, String inputStr)
            throws UnsupportedEncodingException, PlayerServicesException
    {
        try
        {
            //Display the tab as space in the calculator
            inputStr = inputStr.replaceAll("\t",  "  ");
            //map all not contained characters to appropriate z80 values
            final byte[] z80bytes = UnicodeToZ80Font.convertText(inputStr, deviceCode);
            // Callers get the device bytes back by calling getBytes("TI-RAW") on the result.
            // Unlike convertandWriteStr, this method wraps the original exception itself rather
            // than only its message.
            return new String(z80bytes, "TI-RAW");
        }
        catch (Exception e)
        {
            ByteArrayOutputStreamEx.mLogger.severe(e.getMessage());
            throw new PlayerServicesException(e);
        }
    }
    
    protected byte[] getData()
    {
        return toByteArray();
    }
}
