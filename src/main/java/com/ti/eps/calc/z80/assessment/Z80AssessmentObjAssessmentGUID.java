/*
 * GUID record: a tag byte, a two-byte little-endian length, then at most 256 GUID bytes. Longer
 * arrays are cut to their first 256 bytes on write and in getSize.
 */
package com.ti.eps.calc.z80.assessment;

import java.io.IOException;
import java.io.OutputStream;

public class Z80AssessmentObjAssessmentGUID extends Z80AssessmentObj
{
	private static final int MAX_LENGTH = 256;
	private final byte[] guid;
	
	public Z80AssessmentObjAssessmentGUID(byte[] guid)
	{
		super(Z80AssessmentTag.ASSESSMENT_GUID);
		this.guid = guid;
	}
	
	public int getSize()
	{
		// 3 covers the tag and both length bytes, so a 300-byte GUID gives 259.
		return 3 + Math.min(MAX_LENGTH, guid.length);
	}

	public void write(OutputStream outStream) throws IOException
	{
		int length = Math.min(MAX_LENGTH, guid.length);

		outStream.write(getTag().getValue());
		// The cap of 256 needs the second byte: it is written as 00 01.
		outStream.write(length & 0xFF);
		outStream.write((length >> 8) & 0xFF);
		outStream.write(guid, 0, length);
	}
	
	public final byte[] getGUID()
	{
		return guid;
	}
}
