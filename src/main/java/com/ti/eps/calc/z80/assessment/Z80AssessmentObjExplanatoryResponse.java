/*
 * One-byte record holding only the EXPLANATORY_RESPONSE tag, with no response content stored or
 * written.
 */
package com.ti.eps.calc.z80.assessment;

import java.io.IOException;
import java.io.OutputStream;

public class Z80AssessmentObjExplanatoryResponse extends Z80AssessmentObj
{
	public Z80AssessmentObjExplanatoryResponse()
	{
		super(Z80AssessmentTag.EXPLANATORY_RESPONSE);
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
