/*
 * Record listing response IDs: a tag byte, a one-byte count, then at most 30 ID bytes. Longer
 * arrays are cut to their first 30 bytes on write and in getSize, while getResponseIDs returns the
 * whole array.
 */
package com.ti.eps.calc.z80.assessment;

import java.io.IOException;
import java.io.OutputStream;

public class Z80AssessmentObjMultipleResponseLabel extends Z80AssessmentObj
{
	private static final int MAX_LENGTH = 30;
	private final byte[] responseIDs;
	
	public Z80AssessmentObjMultipleResponseLabel(byte[] responseIDs)
	{
		super(Z80AssessmentTag.MULTIPLE_RESPONSE_LABEL);
		this.responseIDs = responseIDs;
	}
	
	public int getSize()
	{
		// Five IDs give 7 bytes: the tag, the count and the five IDs.
		return 2 + Math.min(MAX_LENGTH, responseIDs.length);
	}

	public void write(OutputStream outStream) throws IOException
	{
		int length = Math.min(MAX_LENGTH, responseIDs.length);

		outStream.write(getTag().getValue());
		outStream.write(length);
		outStream.write(responseIDs, 0, length);
	}
	
	public final byte[] getResponseIDs()
	{
		return responseIDs;
	}
}
