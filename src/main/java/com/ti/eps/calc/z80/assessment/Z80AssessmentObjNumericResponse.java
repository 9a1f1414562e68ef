/*
 * Numeric response record: a tag byte followed by the whole stored byte array, with no length
 * prefix, so the array length is not recorded in the output.
 */
package com.ti.eps.calc.z80.assessment;

import java.io.IOException;
import java.io.OutputStream;

public class Z80AssessmentObjNumericResponse extends Z80AssessmentObj
{
	private final byte[] BCDNum;
	
	public Z80AssessmentObjNumericResponse(byte[] BCDNum)
	{
		super(Z80AssessmentTag.NUMERIC_RESPONSE);
		this.BCDNum = BCDNum;
	}
	
	public int getSize()
	{
		// An 8-byte array gives 9.
		return 1 + BCDNum.length;
	}

	public void write(OutputStream outStream) throws IOException
	{
		outStream.write(getTag().getValue());
		outStream.write(BCDNum);
	}
	
	public final byte[] getNumericResponse()
	{
		return BCDNum;
	}
}
