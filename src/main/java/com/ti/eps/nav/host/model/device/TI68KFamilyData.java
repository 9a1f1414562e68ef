/*
 * Reads a calculator data file from disk into fixed-size byte fields and an array of EntryRec
 * records. It throws InvalidDeviceFileException when the ten-byte header matches none of the three
 * accepted signatures or a computed data block size is out of range. The constructor checks the
 * File and hands it to parseFile, which reads in order: the header, folder name, comment and entry
 * count, then every entry record, the end offset and a two-byte value, and finally each record's
 * data block and checksum. Multi-byte numbers are little-endian, decoded by toInt and encoded by
 * toByteArray.
 */
package com.ti.eps.nav.host.model.device;

import com.ti.eps.calc.dbus.InvalidDeviceFileException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.logging.Logger;

/**
 *This class model is for description about the bytecode of the calculator.
 * This class abstract the information of all 68K family of calculators.
 */

public class TI68KFamilyData {
	private static final Logger LOG = Logger.getLogger("TI83PlusData");
 	
	
	/**
	 * Byte widths of the fixed fields, which parseFile reads back to back in declaration order.
	 */
	public static int FILE_HEADER_LEN = 10 , FOLDER_NAME_LEN = 8,
					   FILE_COMMENT_LEN = 40,LSB_OR_MSB_LEN = 2 , LSB_AND_MSB_4BYTE = 4,
					   OBJECT_NAME_LEN = 8 ,MEMORY_RAM = 0 , MEMORY_ARCHIVE = 0x80 ;
	

	private static int  MSG_BLK1_LEN = 13 ;
	
	
	public static byte  FILE_TYPE_APPVAR  = (byte)0x15,
	                    FILE_TYPE_EQUATION = (byte)0x03;
	
	public static byte[]  validHeader89 = { 0x2a, 0x2a, 0x54, 0x49, 0x38, 0x39, 0x2a, 0x2a, 1, 0 } ;
	public static byte[]  validHeader92 = { 0x2a, 0x2a, 0x54, 0x49, 0x39, 0x32, 0x2a, 0x2a, 1, 0 } ;
	public static byte[]  validHeader92P = { 0x2a, 0x2a, 0x54, 0x49, 0x39, 0x32, 0x50, 0x2a, 1, 0 } ;
	
	/**
	 * bis.read fills each buffer in place, so each buffer's length decides how many bytes that
	 * read consumes from the stream.
	 */
	private byte[] fileHeader   = new byte[FILE_HEADER_LEN],
		           folderName   = new byte[FOLDER_NAME_LEN],
		           fileComment  = new byte[FILE_COMMENT_LEN],
		           numOfFileEntries = new byte[LSB_OR_MSB_LEN],
		           offsetToEOF  = new byte[LSB_AND_MSB_4BYTE],
		           expectedValue = new byte[LSB_OR_MSB_LEN];
		     
	/**
	 * Decoded from numOfFileEntries, so it ranges from 0 to 65535 and sets the length of
	 * entryRecArr.
	 */
	private int nFileEntries;
	private EntryRec[]  entryRecArr;
	
	public TI68KFamilyData(File file) throws com.ti.eps.calc.dbus.InvalidDeviceFileException{
		setDeviceFile(file);
	}
	
	/**
	 * A null or missing file raises IllegalArgumentException rather than
	 * InvalidDeviceFileException, so callers must handle both.
	 */
	private  void setDeviceFile(File file) throws com.ti.eps.calc.dbus.InvalidDeviceFileException{
		if (file == null) {
			LOG.severe("File object is:"+file);
			throw new IllegalArgumentException("File object is:"+file);
		}
		if (!file.exists()) {
			LOG.severe("Could not find the file:"+file.getName());
			throw new IllegalArgumentException("Could not find the file:"+file.getName());
		}
		
		parseFile(file);
				
	}
	
	/**
	 * Both streams are closed on the normal path and before each thrown
	 * InvalidDeviceFileException, and any IOException is wrapped in that same exception type.
	 */
	private void parseFile(File file) throws com.ti.eps.calc.dbus.InvalidDeviceFileException{
		try {
		FileInputStream fis = new FileInputStream(file);
		BufferedInputStream bis = new BufferedInputStream(fis);
		
		//parse the file header
		
		//read first 10 bytes of the file and verify for the valid file type ,
		//in this case it is device type.
		bis.read(fileHeader);
		  if (!verifyHeader(fileHeader)) {
			  String msg = "Invalid header found in the file, halting parsing of" +
					  		" the file:"+file;
			  LOG.severe(msg);
			  bis.close();
			  fis.close();
			  throw new InvalidDeviceFileException(msg);
			  
		  }
		  
		  bis.read(folderName);
		  bis.read(fileComment);
		  bis.read(numOfFileEntries);
		  
		  nFileEntries =  toInt(numOfFileEntries);
		  
		  entryRecArr = new EntryRec[nFileEntries];
		  
		  
		  // All entry records precede all data blocks in the stream, so every record is read first
		  // and its offset is later used to size the blocks.
		  for (int i = 0; i < nFileEntries; i++) {
			  EntryRec er = new EntryRec();
			  er.readRecord(bis) ;
			  entryRecArr[i] = er;
		  }
		  bis.read(offsetToEOF);
		  bis.read(expectedValue);
		  
		  //read the datablock size and the data block of each entryRecord
		  //the last one is all the way till the EOF is reached.
		  
		  for (int i = 0 ; i < nFileEntries ; i++) {
			  EntryRec er  = entryRecArr[i];
			  
			  
			  int si = 0;
			  
			  // Each block size is the gap between this entry's offset and the next one, minus two
			  // bytes. For example, offsets 82 and 96 give 96 - 82 - 2 = 12 bytes; the last entry
			  // measures its gap to offsetToEOF instead.
			  if(i+1 < nFileEntries) { 
				  // all the entries except last
				  si = toInt(entryRecArr[i+1].getOffset()) - toInt(er.getOffset()) -2;
				  
			  }
			  else {
				  // all of the rest till the EOF
				  si = toInt(offsetToEOF) - toInt(er.getOffset()) - 2;
				  
			  }
			  // A negative size, or one larger than the whole file, is rejected before any array
			  // is allocated.
			  if (si < 0 || si > file.length()) {
				  String msg = "Invalid data block size "+si+" found in the file, halting parsing of" +
						  		" the file:"+file;
				  LOG.severe(msg);
				  bis.close();
				  fis.close();
				  throw new InvalidDeviceFileException(msg);
			  }
			  // The block must be allocated at its size before readDataBlock fills it, and the
			  // checksum follows it in the stream.
			  er.setDatablock(new byte[si]);
			  er.readDataBlock(bis);
			  er.readChecksum(bis);
		  }
		  bis.close();
		fis.close();
		} catch (IOException ioe) {
			LOG.severe("Exception occurred while reading "+file.getName()+"\n"+ioe.getMessage());
			throw new InvalidDeviceFileException(ioe.getMessage(), ioe);
		}
	}

	/**
	 * Returns the stored array itself, so any changes the caller makes show up in this object.
	 */
	public byte[] getFileComment() {
		return this.fileComment;
	}

	/**
	 * Accepts arrays of up to 42 bytes and stores the reference passed in.
	 */
	public void setFileComment(byte[] fileComment) {
		if (fileComment == null || fileComment.length > 42)
			throw new IllegalArgumentException("Invalid file comment");
		this.fileComment = fileComment;
	}

	public byte[] getFileHeader() {
		return this.fileHeader;
	}

	/**
	 * The header must also pass verifyHeader, so it needs at least ten bytes that match an
	 * accepted signature.
	 */
	public void setFileHeader(byte[] fileHeader) {
		if (fileHeader == null || fileHeader.length > 11
				|| !verifyHeader(fileHeader)) 
			throw new IllegalArgumentException("Invalid fileHeader");
		this.fileHeader = fileHeader;
	}
	
	
	/**
	 * Sums the bytes as unsigned values; for example, {0xFF, 0x01} gives 256.
	 */
	private int addBytesInArray(byte[] tbArr) {
	       
        int add = 0;
        for (int i = 0; i < tbArr.length; i++) {
            add += (tbArr[i] & 0xFF);
        }
        
        return add;
	}
	
	/**
	 * Starts a new line before every eighth byte and zero-pads each value to two digits. The final
	 * toUpperCase also turns the prefix into "0X", so {10} becomes "\n 0X0A".
	 */
	public static String  byteArrayToHexString(byte[] array) {
		StringBuffer buf = new StringBuffer (array.length*2);
		
		for (int i = 0; i < array.length;i++) {
			if (i % 8 == 0) {
				buf.append("\n");
			}
			buf.append(" 0x");
			int v = array[i]&0xff;
			if (v<16) buf.append('0');
			buf.append (Integer.toHexString(v));
		}
		
		String arrayS = buf.toString();
		arrayS = arrayS.toUpperCase();
		return arrayS;

	}
	
	/**
	 * Bytes past the fourth are ignored, and {0x34, 0x12} gives 0x1234. Four bytes with the top
	 * bit set give a negative int.
	 */
	public static int  toInt(byte[] b) {

		int r = 0;
		//little-endian: the last of at most 4 bytes is the most significant
		for (int i = Math.min (4, b.length); i-- > 0; ) {
			r = (r<<8) + (b[i]&0xFF);
		}
		return r;
	}
	
	/**
	 * Writes the low byte first and drops any bits that do not fit: 0x1234 written into two bytes
	 * gives {0x34, 0x12}.
	 */
	public static void toByteArray(int n, byte[] b) {		
		if (b==null||b.length<1) throw new IllegalArgumentException("the byte array is not valid");

		int i=0;
		while (i < b.length) {
			b[i++] = (byte)(n&0xFF);
			n >>>= 8;
		}
	}
	
	/**
	 * The length check has to come first, because compare indexes fileHeader up to the length of
	 * the signature.
	 */
	private boolean verifyHeader(byte[] fileHeader) {
		boolean isValidHeader = false;
		if (fileHeader == null || fileHeader.length < FILE_HEADER_LEN) return false;
		
		if (compare(validHeader92P,fileHeader)) return true;
        if (compare(validHeader92,fileHeader)) return true;
		if (compare(validHeader89,fileHeader)) return true;

		return isValidHeader;
	}

	/**
	 * Only as many bytes as the signature holds are compared, so any extra bytes in fileHeader are
	 * ignored.
	 */
	private boolean compare(byte[] validHeader92p2, byte[] fileHeader) {
		for (int i = 0; i < validHeader92p2.length ; i++) {
			if (validHeader92p2[i] != fileHeader[i]) 
				return false;
		}
		return true;
	}

	public EntryRec[] getEntryRecArr() {
		return entryRecArr;
	}
	
	/**
	 * Parses one sample file and prints the stack trace if the file is rejected.
	 */
	public static void main(String[] args) {
		try {
			TI68KFamilyData ti = new TI68KFamilyData(new File("C:/java/workspace/nav2/host/lib/test/scripts/data/L1.89l"));
			
		} catch (com.ti.eps.calc.dbus.InvalidDeviceFileException ex ){			
			ex.printStackTrace();
		}
	}
}
