/*
 * Parses an answer assessment file from a stream into a Z80AssessmentFileAnswer. It reads the
 * two-byte length and big-endian ID, rejects any other ID, reads the header fields and skips
 * unknown header bytes. It then reads tagged objects through Z80AssessmentObjStreamReader until
 * one carries the END_RESPONSES tag. The length read first is only logged, not used to bound
 * reading.
 */
package com.ti.eps.calc.z80.assessment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Z80AssessmentFileReader
{
    private final static Logger logger = Logger.getLogger(Z80AssessmentFileReader.class.getName());

	public static Z80AssessmentFile readFile(InputStream inStream) throws IOException
	{
		int fileSize = read2Int(inStream); // total length
		int fileId = idToInt(readBytes(inStream, "file ID", 4));
		
		ArrayList objList = new ArrayList();
		logger.log(Level.FINE, "Assessment size = " + fileSize);
		logger.log(Level.FINE, "Assessment ID: 0x" + Integer.toHexString(fileId));
		// Files with ID_ASSESSMENT are rejected here as well, because only answer files are
		// parsed.
		if(fileId != Z80AssessmentFile.ID_ANSWER)
		{
			logger.log(Level.FINE, "Unsupported assessment file type: " + Integer.toHexString(fileId));
			throw new IOException("Unsupported assessment file type: " + Integer.toHexString(fileId));
		}
		
		int headerSize = read2Int(inStream);// header size
		int status = inStream.read(); // assessment status
		int currentEntry = read2Int(inStream); // current entry
		int topEntry = read2Int(inStream); // top entry
		// Header size counts status and both entries (5 bytes), so any extra bytes are skipped: a
		// header size of 7 skips 2.
		inStream.skip(headerSize-5); // skip the remaining values of the header

		logger.log(Level.FINE, "Player specific header size: " + headerSize);
		logger.log(Level.FINE, "Assessment status: " + status);
		logger.log(Level.FINE, "Current entry: " + currentEntry);
		logger.log(Level.FINE, "Top entry: " + topEntry);

		Z80AssessmentObj obj;
		// The END_RESPONSES object is kept as the last element, so writing the result back through
		// Z80AssessmentFileAnswer reproduces the terminator.
		do
		{
			obj = Z80AssessmentObjStreamReader.readObj(inStream);
			objList.add(obj);
			logger.log(Level.FINE, "Read assessment object: " + obj.getTag()); 
		}
		while(obj.getTag() != Z80AssessmentTag.END_RESPONSES);
		
		
		Z80AssessmentObj[] objs = new Z80AssessmentObj[objList.size()];
		for(int i = 0; i < objList.size(); i++)
		{
			objs[i] = (Z80AssessmentObj)objList.get(i);
		}
		
		return new Z80AssessmentFileAnswer(status, currentEntry, topEntry, objs);
	}

	private static int read2Int(InputStream in) throws IOException
	{
		byte[] bytes = new byte[2];
		in.read(bytes);
		// Little-endian: bytes 0x34, 0x12 give 0x1234.
		int value = ((bytes[1]&0xFF)<<8) | (bytes[0]&0xFF);
		return value;
	}

	private static byte[] readBytes(InputStream in, String label, int len) throws IOException
	{
		byte[] bytes = new byte[len];
		// Read calls repeat until all bytes have arrived; only end of stream leaves them short.
		int numRead = 0;
		for(int n; numRead < len && (n = in.read(bytes, numRead, len - numRead)) >= 0;)
		{
			numRead += n;
		}
		if(numRead != len)
		{
			throw new IOException("Error reading" + label + ": read " + numRead + " out of " + len + " bytes expected");
		}
		return bytes;
	}
	
	/**
	 * Big-endian, the reverse of read2Int: bytes 6E 61 76 05 give 0x6E617605.
	 */
	private static int idToInt(byte[] bytes)
	{
		int value = 0;
		value = (value << 8) | (bytes[0]&0xFF);
		value = (value << 8) | (bytes[1]&0xFF);
		value = (value << 8) | (bytes[2]&0xFF);
		value = (value << 8) | (bytes[3]&0xFF);
		return value;
	}
}
