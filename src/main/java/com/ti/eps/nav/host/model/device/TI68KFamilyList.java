package com.ti.eps.nav.host.model.device;

import com.ti.eps.calc.dbus.InvalidDeviceFileException;
import com.ti.eps.calc.java.math.DoubleMathNumber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TI68KFamilyList {
	private static final int ENDLIST_TAG = 0xE5,
							 LIST_TAG = 0xD9,
							 FLOAT_TAG = 0x23,
							 I_TAG	= 0x26,
							 MULTIPLY_TAG = 0x8F,
							 ADD_TAG = 0x8B,
							 SUBTRACT_TAG = 0x8D;
		
	
	private static final int elementSize= 9; // 2 bytes for the sign and exponent and 7 bytes of mantissa digits,
	                                                         // used for both complex number and real double
	private List elementArr;
	private EntryRec entryRec;
	
	private byte[] datablock;
	
	private String datatype;
			
	public TI68KFamilyList( EntryRec entryRec) {
		
		this.entryRec = entryRec;
		this.datablock = entryRec.getDatablock();
		this.elementArr = new ArrayList();
		parse();
	}
	
	private void parse() {
		 
		
		//skip the first 4 bytes,
		//the next 2 bytes hold the size of the list data
		
		List tempList = new ArrayList();
		int j = 0;
		j+=4;
		int sizeOfData = toInt(this.datablock,j,2);
		j+=2;
		
		
		
		// The 2-byte size at offset 4 is followed at offset 6 by ENDLIST_TAG, so elements start at
		// offset 7.
		if (datablock[j] != (byte)ENDLIST_TAG) {
			throw new IllegalArgumentException("Did not find ENDLIST_TAG");			
		}
		j++;
		// If there is no room for one element and its tag, the list stays empty and datatype stays
		// null.
		if (j+elementSize < datablock.length) {
			// In a complex element, the byte 20 past the start is the first of the two tags
			// skipped before the operator.
			if ((j+18+2) <sizeOfData && datablock[j+18+1+1] == (byte)I_TAG) {
				//found a complex number list data
				datatype = "Complex List";
				parseComplexList(datablock, j,tempList);
			}
			else if (j+elementSize < datablock.length && datablock[j+elementSize] == (byte)FLOAT_TAG) {
				//found a real number list data
				datatype= "Real List";
				parseRealList(datablock,j,tempList);
			}
			else {
				throw new IllegalArgumentException("This Expression datatype lists " +
						"will be supported in future");
			}
		}
		
		// elementArr receives the elements in the reverse of the order they were read.
		for (int i = tempList.size()-1 ; i >= 0 ;i--) {
			this.elementArr.add(tempList.get(i));
		}
		return;
		
	}
	private void parseRealList(byte[] datablock2, int j,List tempList) {
		// A real element is 9 bytes plus one tag byte, so j steps 7, 17, 27 and so on.
		while (j < datablock2.length-2 && (j+elementSize) < datablock2.length) {
			
			Number doubleNum = doubleFrom68KexprFP(datablock2, j, elementSize);
			DoubleMathNumber dmn = new DoubleMathNumber (((Double)doubleNum).doubleValue());
			tempList.add(dmn);
			j+=elementSize+1;
		}
		
	}

	/**
	 * This method parses a list of complex numbers in expression format.
	 * Each element holds the real part and the imaginary part, each followed by a tag,
	 * then two more tags and an operator tag; a subtract tag negates the imaginary part.
	 */
	
	private void parseComplexList(byte[] datablock2, int j,List tempList) {
		// A complex element takes 23 bytes: two 9-byte numbers, each followed by a tag, then two
		// tags and an operator tag.
		while (j < datablock2.length-2 && (j+elementSize) < datablock2.length) {
			Number doubleNum = doubleFrom68KexprFP(datablock2,j,elementSize);
			double real_part = ((Double)doubleNum).doubleValue();			
			j+= elementSize+1;
			
			doubleNum = doubleFrom68KexprFP(datablock2,j,elementSize);
			double im_part = ((Double)doubleNum).doubleValue();
			j+= elementSize+1;
			//skip the two tags before the operator tag
			j+=2;
			
			//look for SUBTRACT_TAG and negate the imaginary part
			if ((datablock2[j]&0xFF) == SUBTRACT_TAG) {
				//negate the imaginary part
				im_part = im_part* -1;
			}
			j+=1;
			
			TIComplexNumber complex_number = new TIComplexNumber (real_part,im_part);
			tempList.add(complex_number);
		}
		
	}
	
	/**
	* The 9 bytes are as follows:
	* <1st byte> - Sign + exponent
	* <2nd byte> - rest of exponent
	* <3rd -9th byte> - mantissa.
	 */
	private double doubleFrom68KexprFP(byte[] doubleArr, int offset, int length) {
		double result = 0;
		try {
			StringBuffer buf = new StringBuffer();
			// The byte is sign-extended, so masking off the low 7 bits gives -128 exactly when the
			// sign bit is set.
			if ((doubleArr[offset] & ~0x7F) == -128)
				buf.append("-");
			
			//mantissa
			int tempOffSet = offset+2 ;
			while (tempOffSet < offset + elementSize) {
				// Each mantissa byte holds two decimal digits, high nibble first, with the point
				// after the first digit.
				buf.append((int)doubleArr[tempOffSet] >> 4 & 0x0F);
				if (tempOffSet==offset+2) 
					buf.append(".");
				buf.append((int)doubleArr[tempOffSet]&0x0F);
				tempOffSet++;
			}
			
			buf.append("E");
			
			//exponent
			int exponent = 0;
			if ((doubleArr[offset] & 0x7F) == 0x40 && ((doubleArr [offset+1]&0xFF) == 0)) {
				exponent = ((doubleArr[offset] &0x7F)<<8) + ((doubleArr [offset+1]&0xFF)) - 16384;
				buf.append(new Integer(exponent).toString());
			}
			else {
				exponent = ((doubleArr[offset] &0x7F)<<8) + ((doubleArr [offset+1]&0xFF)) - 16384;
				buf.append(new Integer(exponent).toString());
			}
			
			// Any parse failure is caught below and yields 0.
			result = Double.parseDouble(buf.toString());
		
		} catch (Throwable te) {
			te.printStackTrace();
		}
		
		return result;
		
	}

	public List getElementArr() {
		return this.elementArr;		
	}
	
	public EntryRec getEntryRec() {
		return entryRec;
	}
	
	public String  getDatatype() {
		return this.datatype;
	}
	
	/**
	 * For example, {0x01, 0x2C} at the given offset gives 300.
	 */
	public static int  toInt(byte[] b,int offset,int sizeOfData) {

		int r = 0;
		//big-endian: the first of at most 4 bytes is the most significant
		for (int i = 0; i < Math.min (4, sizeOfData); i++) {
			r = (r<<8) + (b[i+offset]&0xFF);
		}
		return r;

	}
	
	public static void main(String[] args) {
		try {
			TI68KFamilyData ti = new TI68KFamilyData(new File("C:/java/workspace/nav2/host/lib/test/scripts/data/mixedL1.89l"));
			EntryRec[] arr = ti.getEntryRecArr();
			TI68KFamilyList list = new TI68KFamilyList(arr[0]);
		} catch (com.ti.eps.calc.dbus.InvalidDeviceFileException ex ){			
			ex.printStackTrace();
		}
	}
}
