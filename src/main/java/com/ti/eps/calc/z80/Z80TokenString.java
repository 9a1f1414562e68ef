/*
 * Turns text into calculator token bytes, from startIndex on. At each position it checks the
 * candidate strings listed for the current character in Z80TokenizeMap. It maps the first one that
 * matches through the caller's table and writes it as one or two bytes.
 */
package com.ti.eps.calc.z80;

import com.ti.eps.calc.dbus.TokenString;
import com.ti.util.IntHashMap;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public abstract class Z80TokenString
    extends TokenString
{
    public Z80TokenString(String str)
    {
        super(str);
    }

    public Z80TokenString(byte[] theBuffer)
    {
        super(theBuffer);
    }

    public Z80TokenString(ByteBuffer theBuffer)
    {
        super(theBuffer);
    }


    
    // --- Static helper methods --------------------------------------------- 

    /*
     * This is a generalized tokenize method which can be usable by
     * Z80 8x calculators.
     */
    protected static byte[] stringToTokens(String theString, int startIndex,
                                           int theMap[], int errorSTok)
    {
        final int slen = theString.length();
        STok      stoks[];
        ByteArrayOutputStream out;
        IntHashMap theTokenMap;
        
        out = new ByteArrayOutputStream(slen-startIndex);
        theTokenMap = Z80TokenizeMap.map;

        for (int i = startIndex; i < slen;)
        {
            // Candidates are grouped by their first character. A character with no group produces
            // one error token and moves ahead one character.
            stoks = (STok[]) theTokenMap.get(theString.charAt(i));
    
            if (stoks == null)
            {
                writeToken(errorSTok, out);
                i++;
                continue;
            }
            
            boolean match = false;
    
            for (int k = 0; k < stoks.length; k++)
            {
                if (theString.startsWith(stoks[k].str, i))
                {
                    // theMap turns the shared token number into this calculator's code. Zero means
                    // there is no such token, so the error token is written instead.
                    int stoken = theMap[stoks[k].stoken];
                    
                    if (stoken == 0)
                        stoken = errorSTok;
    
                    writeToken(stoken, out);
                    // Skips the whole matched text, so a three-character match uses up three
                    // characters.
                    i += stoks[k].str.length();
                    match = true;
                    break;
                }
            }
    
            if (!match)
            {
                writeToken(errorSTok, out);
                i++;
                continue;
            }
        }

        return out.toByteArray();
    }


    /**
     * Writes a token in big-endian.
     */
    private static void writeToken(int tok, ByteArrayOutputStream out)
    {
        // The high byte is written only if it is nonzero, so 0x5C01 writes 5C 01 and 0x41 writes
        // just 41.
        if ((tok & 0xff00) != 0)
            out.write((byte) ((tok >> 8) & 0xff));

        out.write((byte) (tok & 0xff));
    }
}
