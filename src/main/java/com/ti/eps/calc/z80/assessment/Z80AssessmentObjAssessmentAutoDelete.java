/*
 * Two-byte auto-delete record: the tag byte, then the low byte of the value. Values above 255 are
 * cut on write, while getAutoDelete still returns the full int.
 */
package com.ti.eps.calc.z80.assessment;

import java.io.IOException;
import java.io.OutputStream;

public class Z80AssessmentObjAssessmentAutoDelete extends Z80AssessmentObj
{
	private final int autoDelete;

	public Z80AssessmentObjAssessmentAutoDelete(int autoDelete)
	{
		super(Z80AssessmentTag.ASSESSMENT_AUTO_DELETE);
		this.autoDelete = autoDelete;
	}

	public int getSize()
	{
		return 2;
	}

	public void write(OutputStream outStream) throws IOException
	{
		outStream.write(getTag().getValue());
		outStream.write(autoDelete & 0xFF);
	}
	
	public int getAutoDelete()
	{
		return autoDelete;
	}
}
