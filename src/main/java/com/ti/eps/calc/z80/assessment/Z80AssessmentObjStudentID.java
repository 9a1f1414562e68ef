package com.ti.eps.calc.z80.assessment;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A class to represent a Z80 student ID header object.
 */
public class
Z80AssessmentObjStudentID extends Z80AssessmentObj {

    private static final int MAX_LENGTH = 32;
    private final byte[] id;
    
    public Z80AssessmentObjStudentID(byte[] id) {
        super(Z80AssessmentTag.STUDENT_ID);
        this.id = id;
    }

    @Override
    public int getSize() {
        // One tag byte plus one length byte, followed by the ID truncated the same way as in
        // write, so the size matches the bytes written.
        int size = 2;                // tag + size
        size += Math.min(MAX_LENGTH, id.length);  // student ID
        return size;
    }

    @Override
    public void write(OutputStream out) throws IOException {
        // Longer IDs are cut to 32 bytes. The reader accepts up to 64, so a round trip can shorten
        // an ID.
        final int length = Math.min(MAX_LENGTH, id.length);

        out.write(this.getTag().getValue());  // student ID tag
        out.write(length);                    // size of student ID
        out.write(id, 0, length);
    }
    
    public final byte[]
    getID() {
        return this.id;
    }
    
}
