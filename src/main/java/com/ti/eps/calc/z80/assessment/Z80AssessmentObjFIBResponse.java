/*
 * Record pairing an ID with a nested response object. It writes its tag, the low byte of the ID,
 * then the nested object's own bytes, and getSize adds those same parts.
 */
package com.ti.eps.calc.z80.assessment;

import java.io.IOException;
import java.io.OutputStream;

public class Z80AssessmentObjFIBResponse extends Z80AssessmentObj
{
	private final int id;
	private final Z80AssessmentObj response;
	
	public Z80AssessmentObjFIBResponse(int id, Z80AssessmentObj response)
	{
		super(Z80AssessmentTag.FIB_RESPONSE);
		this.id = id;
		this.response = response;
	}

	public int getSize()
	{
		// A nested 3-byte object gives 5: the tag and ID bytes plus 3.
		return 2 + response.getSize();
	}

	public void write(OutputStream outStream) throws IOException
	{
		outStream.write(getTag().getValue());
		outStream.write(id & 0xFF);
		response.write(outStream);
	}
	
	public int getID()
	{
		return id;
	}
	
	public Z80AssessmentObj getResponse()
	{
		return response;
	}
}
