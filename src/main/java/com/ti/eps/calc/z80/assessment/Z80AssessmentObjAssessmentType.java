/*
 * Two-byte assessment type record: the tag byte, then only the low byte of the type, so values
 * above 255 are cut on write.
 */
package com.ti.eps.calc.z80.assessment;

import java.io.IOException;
import java.io.OutputStream;

public class Z80AssessmentObjAssessmentType extends Z80AssessmentObj
{
	private final int type;

	public Z80AssessmentObjAssessmentType(int type)
	{
		super(Z80AssessmentTag.ASSESSMENT_TYPE);
		this.type = type;
	}

	public int getSize()
	{
		return 2;
	}

	public void write(OutputStream outStream) throws IOException
	{
		outStream.write(getTag().getValue());
		outStream.write(type & 0xFF);
	}
	
	public final int getType()
	{
		return type;
	}
}
