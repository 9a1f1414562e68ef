/*
 * Base for assessment files. It holds a four-byte file ID and an ordered array of tagged objects.
 * Subclasses get the summed byte size of those objects and a writer that emits them in array
 * order, and they add their own header fields and full getSize.
 */
package com.ti.eps.calc.z80.assessment;

import java.io.IOException;
import java.io.OutputStream;

public abstract class Z80AssessmentFile
{
	private final int id;
	private final Z80AssessmentObj[] objs;
	
	public final static int ID_ASSESSMENT = 0x6E617603;
	public final static int ID_ANSWER = 0x6E617605;

	protected Z80AssessmentFile(int id, Z80AssessmentObj[] objs)
	{
		this.id = id;
		this.objs = objs;
	}

	public final Z80AssessmentObj[] getObjs()
	{
		return objs;
	}

	public abstract int getSize();
	
	/**
	 * Adds each object's getSize, so it must match what writeObjs emits. An empty array gives 0.
	 */
	public final int getObjsSize()
	{
		int objsSize = 0;
		for(int i = 0; i < objs.length; i++)
		{
			objsSize += objs[i].getSize();
		}
		return objsSize;
	}

	protected void writeObjs(OutputStream outStream) throws IOException
	{
		for(int i = 0; i < objs.length; i++)
		{
			objs[i].write(outStream);
		}
	}

	public boolean isAssessment()
	{
		return (id == ID_ASSESSMENT);
	}

	public boolean isAnswer()
	{
		return (id == ID_ANSWER);
	}
}
