/*
 * Filename record: a tag byte, a one-byte length, then at most 64 filename bytes. Longer arrays
 * are cut to their first 64 bytes on write and in getSize, while getFilename returns the whole
 * array.
 */
package com.ti.eps.calc.z80.assessment;

import java.io.IOException;
import java.io.OutputStream;

public class Z80AssessmentObjAssessmentFilename extends Z80AssessmentObj
{
	private static final int MAX_LENGTH = 64;
	private final byte[] filename;

	public Z80AssessmentObjAssessmentFilename(byte[] filename)
	{
		super(Z80AssessmentTag.ASSESSMENT_FILENAME);
		this.filename = filename;
	}

	public int getSize()
	{
		// 2 covers the tag and length bytes, so a 70-byte name gives 66.
		return 2 + Math.min(MAX_LENGTH, filename.length);
	}

	public void write(OutputStream outStream) throws IOException
	{
		int length = Math.min(MAX_LENGTH, filename.length);

		outStream.write(getTag().getValue());
		outStream.write(length);
		outStream.write(filename, 0, length);
	}

	public final byte[] getFilename()
	{
		return filename;
	}
}
