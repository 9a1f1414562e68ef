/*
 * One-byte marker record holding only the END_HEADER tag; it carries no data, so getSize is 1.
 */
package com.ti.eps.calc.z80.assessment;

import java.io.IOException;
import java.io.OutputStream;

public class Z80AssessmentObjEndHeader extends Z80AssessmentObj
{
	public Z80AssessmentObjEndHeader()
	{
		super(Z80AssessmentTag.END_HEADER);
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
