/*
 * Item response record: a tag byte, section and item as two-byte little-endian values, then each
 * nested response object in array order. A null response array is allowed and adds nothing, so
 * such a record is 5 bytes.
 */
package com.ti.eps.calc.z80.assessment;

import java.io.IOException;
import java.io.OutputStream;

public class Z80AssessmentObjItemResponse extends Z80AssessmentObj
{
	private final int section;
	private final int item;
	private final Z80AssessmentObj[] itemResponses;
	
	public Z80AssessmentObjItemResponse(int section, int item, Z80AssessmentObj[] itemResponses)
	{
		super(Z80AssessmentTag.ITEM_RESPONSE);
		this.section = section;
		this.item = item;
		this.itemResponses = itemResponses;
	}

	public int getSize()
	{
		int size = 5; // 5 due to: tag = 1 byte, section = 2 bytes, item = 2 bytes
		if(itemResponses != null)
		{
			// With nested objects of sizes 2 and 3, the total is 5 + 2 + 3 = 10.
			for(int i = 0; i < itemResponses.length; i++)
			{
				size += itemResponses[i].getSize();
			}
		}
		return size;
	}

	public void write(OutputStream outStream) throws IOException
	{
		outStream.write(getTag().getValue());
		
		// section: 2 bytes
		outStream.write(section & 0xFF);
		// Low byte first, matching the other two-byte fields. Values above 0xFFFF lose their high
		// bits.
		outStream.write((section >> 8) & 0xFF);
		
		// item: 2 bytes
		outStream.write(item & 0xFF);
		outStream.write((item >> 8) & 0xFF);
		
		// item responses
		if(itemResponses != null)
		{
			for(int i = 0; i < itemResponses.length; i++)
			{
				itemResponses[i].write(outStream);
			}
		}
	}
	
	public int getSection()
	{
		return section;
	}
	
	public int getItem()
	{
		return item;
	}
	
	public final Z80AssessmentObj[] getItemResponses()
	{
		return itemResponses;
	}
}
