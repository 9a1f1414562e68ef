package com.ti.eps.calc.z80.assessment;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A class to represent a Z80 usefile appvar version header object.
 */
public class
Z80AssessmentObjUsefileAppvarVersion extends Z80AssessmentObj {

    private final int version;
    
    public Z80AssessmentObjUsefileAppvarVersion(int version) {
        super(Z80AssessmentTag.USEFILE_APPVAR_VERSION);
        this.version = version;
    }

    @Override
    public int getSize() {
        // A fixed two bytes, the tag and one version byte.
        return 2;  // tag + version
    }

    @Override
    public void write(OutputStream out) throws IOException {
        out.write(this.getTag().getValue());  // usefile appvar version tag
        // Only the low 8 bits are written, so a version outside 0 to 255, or -1 from a short read,
        // is changed on output.
        out.write(version & 0xff);            // usefile appvar version
        
    }
    
    public int
    getVersion() {
        return this.version;
    }
    
}
