package com.ti.eps.calc.z80.math;

import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathEngine;
import com.ti.eps.calc.math.MathNumber;

/**
 * The number rules of the TI-73 and TI-83 Plus: {@link Z80Number}s and the {@link Z80MathEngine}.
 */
public class Z80MathContext extends MathContext {

    /**
     * A single shared instance; the private constructor keeps it the only one.
     */
    private static final MathContext INSTANCE = new Z80MathContext();

    private final MathEngine mathEngine = new Z80MathEngine();

    private Z80MathContext() {
    }

    public static MathContext getInstance() {
        return INSTANCE;
    }

    public MathEngine getMathEngine() {
        return mathEngine;
    }

    public MathNumber parseMathNumber(String value) {
        return new Z80Number(value);
    }
}
