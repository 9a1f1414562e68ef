/*
 * Answer-type assessment file holding a status, a current entry and a top entry. It writes a
 * two-byte total length, the big-endian ID, a five-byte header and then the objects in order.
 * getSize counts everything except those two length bytes.
 */
package com.ti.eps.calc.z80.assessment;

import java.io.IOException;
import java.io.OutputStream;

public class Z80AssessmentFileAnswer extends Z80AssessmentFile
{
	private final int status;
	private final int currentEntry;
	private final int topEntry;

	public Z80AssessmentFileAnswer(int status, int currentEntry, int topEntry, Z80AssessmentObj[] objs)
	{
		super(ID_ANSWER, objs);
		this.status = status;
		this.currentEntry = currentEntry;
		this.topEntry = topEntry;
	}

	public int getStatus()
	{
		return status;
	}

	public int getCurrentEntry()
	{
		return currentEntry;
	}

	public int getTopEntry()
	{
		return topEntry;
	}
	
	public int getSize()
	{
		// id: 4 bytes, header size: 2 bytes, status: 1 byte, currentEntry: 2 bytes, topEntry: 2 bytes
		return (11 + getObjsSize());
	}

	public void write(OutputStream outStream) throws IOException
	{
		int size = getSize();
		
		// total length: 2 bytes
		outStream.write(size & 0xFF);
		// Written low byte first, so sizes above 0xFFFF lose their high bits.
		outStream.write((size >> 8) & 0xFF);
		
		// id: 4 bytes
		outStream.write(intToByte4(ID_ANSWER));
		
		// header size: 2 bytes
		outStream.write(5);
		// Header size 5 covers status (1) and both entries (2 + 2), matching the reader's skip of
		// headerSize-5.
		outStream.write(0);
		
		// status: 1 byte
		outStream.write(status & 0xFF);
		
		// currentEntry: 2 bytes
		outStream.write(currentEntry & 0xFF);
		outStream.write((currentEntry >> 8) & 0xFF);
		
		// topEntry: 2 bytes
		outStream.write(topEntry & 0xFF);
		outStream.write((topEntry >> 8) & 0xFF);
		
		writeObjs(outStream);
	}
	
	/**
	 * Big-endian, unlike every other multi-byte field here: 0x6E617605 becomes bytes 6E 61 76 05.
	 */
	private static byte[] intToByte4(int value)
	{
		byte[] bytes = new byte[4];
		bytes[3] = (byte)(value & 0xFF);
		bytes[2] = (byte)((value >> 8) & 0xFF);
		bytes[1] = (byte)((value >> 16) & 0xFF);
		bytes[0] = (byte)((value >> 24) & 0xFF);
		return bytes;
	}
}
