package com.ti.eps.calc.z80.math.equation;

/**
 * The equation text marked up for FractionEquationIterator (see EquationTextWriter).
 */
class EquationFractionTextVisitor extends EquationTextVisitor {
    EquationFractionTextVisitor() {
        // Always writes with markup; the no-argument EquationTextVisitor writes without it.
        super(true);
    }
}
