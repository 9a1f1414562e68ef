/*
 * Base for one tagged record. getSize must equal the byte count that write emits, because file
 * lengths are summed from getSize.
 */
package com.ti.eps.calc.z80.assessment;

import java.io.IOException;
import java.io.OutputStream;

public abstract class Z80AssessmentObj
{
	private final Z80AssessmentTag tag;

	public Z80AssessmentObj(Z80AssessmentTag tag)
	{
		this.tag = tag;
	}

	public final Z80AssessmentTag getTag()
	{
		return tag;
	}

	public abstract int getSize();
	public abstract void write(OutputStream outStream) throws IOException;
}
