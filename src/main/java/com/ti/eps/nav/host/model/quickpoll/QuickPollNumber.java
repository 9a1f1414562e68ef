/*
 * A calculator number whose equality compares values in decimal form after rndguard, with the hash
 * built from that same decimal form.
 */
package com.ti.eps.nav.host.model.quickpoll;

import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.z80.math.MathPack;
import com.ti.eps.calc.z80.math.MathUtil;
import com.ti.eps.calc.z80.math.Operand;
import com.ti.eps.calc.z80.math.Z80Number;

public class QuickPollNumber extends Z80Number {

	public QuickPollNumber(MathNumber in) {
		super(in);
		// Rounding in the only constructor means each instance starts from its rndguard form.
		MathUtil.rndguard(getOperand());
	}

	public boolean equals (Object other) {
		if (other instanceof QuickPollNumber) { //perform calculator subtraction
			Operand left = makedecimal(getOperand());
			Operand right = makedecimal(((Z80Number) other).getOperand());
			try {
				MathPack.fpsub(left, right);
				// fpsub leaves the difference in left, and the two are equal when it is zero. Any
				// calculator error counts as unequal.
				return (left.equals(MathUtil._0_));
			} catch (Exception e) {
				return false;
			} 
		} else if (other instanceof Number) { // primitive comparison
			// Plain Number objects compare by double value.
			return (this.doubleValue() == ((Number)other).doubleValue());
		} else {
			return false;
		}
	}
	
	private Operand makedecimal (Operand in) {
		in = new Operand(in);
		in.fracToDec();
		MathUtil.rndguard(in);
		return in;
	}
	
	public int hashCode () {
		Operand ops = new Operand(getOperand());
		MathUtil.rndguard(ops.fracToDec());
		return ops.toString().hashCode(); 
	}
}
