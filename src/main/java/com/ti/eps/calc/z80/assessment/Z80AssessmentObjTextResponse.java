/*
 * Holds a text response's raw bytes and writes them as a tag byte, a two-byte little-endian
 * length, then the text; getSize counts the same bytes that write emits.
 */
package com.ti.eps.calc.z80.assessment;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A class to represent a Z80 text response object.
 */
public class
Z80AssessmentObjTextResponse extends Z80AssessmentObj {
    
    private static final int MAX_LENGTH = 32767;  // 0x7fff
    private final byte[] text;
    
    public Z80AssessmentObjTextResponse(byte[] text) {
        super(Z80AssessmentTag.TEXT_RESPONSE);
        this.text = text;
    }

    @Override
    public int getSize() {
        int size = 3;                // tag + size
        // Text longer than MAX_LENGTH is cut, so a 40000-byte array gives 3 + 32767 = 32770.
        size += Math.min(MAX_LENGTH, text.length);       // text
        return size;
    }

    @Override
    public void write(OutputStream out) throws IOException {
        final int length = Math.min(MAX_LENGTH, text.length);

        out.write(this.getTag().getValue());    // text response tag
        // Low byte first: length 300 (0x012c) writes 0x2c then 0x01, the order read2Int in the
        // reader expects.
        out.write(length & 0xff);               // size of response
        out.write((length >> 8) & 0xff);
        out.write(text, 0, length);
        
    }
    
    public final byte[]
    getTextResponse() {
        return this.text;
    }
    
}
