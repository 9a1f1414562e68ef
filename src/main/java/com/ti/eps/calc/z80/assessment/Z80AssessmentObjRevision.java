/*
 * Revision record of fixed size 3: the tag byte, then the first two bytes of the stored array.
 */
package com.ti.eps.calc.z80.assessment;

import java.io.IOException;
import java.io.OutputStream;

public class Z80AssessmentObjRevision extends Z80AssessmentObj
{
	private final byte[] revision;
	
	public Z80AssessmentObjRevision(byte[] revision)
	{
		super(Z80AssessmentTag.REVISION);
		this.revision = revision;
	}

	public int getSize()
	{
		return 3;
	}

	public void write(OutputStream outStream) throws IOException
	{
		outStream.write(getTag().getValue());
		// Only two bytes are written whatever the array length, which keeps write in line with the
		// fixed getSize.
		outStream.write(revision, 0, 2);
	}
	
	public final byte[] getRevision()
	{
		return revision;
	}
}
