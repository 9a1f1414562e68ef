/*
 * Holds a version string's bytes and writes them as a tag byte, a one-byte length, then at most 64
 * bytes; getSize must match what write emits.
 */
package com.ti.eps.calc.z80.assessment;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A class to represent a Z80 version header object.
 */
public class
Z80AssessmentObjVersion extends Z80AssessmentObj {

    private static final int MAX_LENGTH = 64;
    private final byte[] version;
    
    public Z80AssessmentObjVersion(byte[] version) {
        super(Z80AssessmentTag.VERSION);
        this.version = version;
    }

    @Override
    public int getSize() {
        int size = 2;                // tag + size
        size += Math.min(MAX_LENGTH, version.length);        // version
        return size;
    }

    @Override
    public void write(OutputStream out) throws IOException {
        // A 70-byte array writes length 64 and only its first 64 bytes, which also passes the
        // reader's MAX_VERSION_LEN check.
        final int length = Math.min(MAX_LENGTH, version.length);

        out.write(this.getTag().getValue());  // version tag
        out.write(length);                    // size of version
        out.write(version, 0, length);
        
    }
    
    public final byte[]
    getVersion() {
        // Returns the stored array uncapped, so it may hold more bytes than write emits.
        return this.version;
    }
}
