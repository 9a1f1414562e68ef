package com.ti.eps.calc.z80;

/**
 * All the general methods which work on the Z80 calculator and which don't
 * fit in no other place.
 */
public class Z80Utils
{
    // --- Constructor ------------------------------------------------------ 
    
    private Z80Utils() {
        super();
    }
    
    
    // --- Public methods --------------------------------------------------- 
    
    
    /**
     * Converts the integer in a byte array
     */
    public static byte[] toByteArray(int intValue, byte[] bytes)
    {
        if ((bytes == null) || (bytes.length < 1))
            throw new IllegalArgumentException("the byte array is not valid");

        // Little-endian and every slot is filled: 0x1234 into a 3-byte array gives 34 12 00. Bytes
        // past the fourth are always zero.
        for (int i = 0; i < bytes.length; i++)
        {
            bytes[i] = (byte)(0x000000ff & intValue);
            intValue = intValue >>> 8;
        }

        return bytes;
    }
    
    /**
     * Converts a (Z80) byte array to an int. At the most 4 bytes are used.
     */
    public static int toInt(byte[] bytes)
    {
        int value = 0;
        
        // Reads little-endian from the first up to four bytes, so {0x34, 0x12} gives 0x1234; an
        // empty array gives 0.
        for (int i=Math.min(4, bytes.length); i-- > 0;) {
            value <<= 8;
            value += (bytes[i] & 0xff);
        }
        
        return value;
    }
    
    /**
     * Returns a byte array representation in hex format, separated by spaces.
     */
    public static String byteArrayToHexString(byte[] array)
    {
        StringBuffer buffer = new StringBuffer(array.length * 2);
        int x;
        
        for (int i=0; i < array.length; i++)
        {
            // A newline comes before every group of eight, including the first byte.
            if (i % 8 == 0)
                buffer.append("\n");
            
            buffer.append(" 0x");
            x = (array[i] & 0xff);
            if (x < 0x10)
                buffer.append('0');
            buffer.append(Integer.toHexString(x));
        }
        
        // Uppercasing also turns each "0x" prefix into "0X".
        return buffer.toString().toUpperCase();
    }    
}
