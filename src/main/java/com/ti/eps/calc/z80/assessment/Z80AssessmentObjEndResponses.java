/*
 * One-byte marker record holding only the END_RESPONSES tag. This is the tag that ends the
 * reader's object loop.
 */
package com.ti.eps.calc.z80.assessment;

import java.io.IOException;
import java.io.OutputStream;

public class Z80AssessmentObjEndResponses extends Z80AssessmentObj
{
	public Z80AssessmentObjEndResponses()
	{
		super(Z80AssessmentTag.END_RESPONSES);
	}

	public int getSize()
	{
		return 1;
	}

	public void write(OutputStream outStream) throws IOException
	{
		outStream.write(getTag().getValue());
	}
}
