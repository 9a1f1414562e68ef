package com.ti.eps.calc.dbus;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * One calculator variable as the host keeps it in a file: its type, name, archive flag and data
 * block (the variable's bytes as the calculator holds them).
 */
public interface DeviceFile {
	public DBUSDeviceCode getDeviceCode();

	public DBUSDataType getDataType();

	public DeviceString getName();

	public void setName(DeviceString name);

	/**
	 * Names an equation by its 0 based id.
	 */
	public void setName(int id);

	/**
	 * The variable's name as text.
	 */
	public String getObjectName();

	public boolean isArchived();

	public void setArchived(boolean archived);

	/**
	 * Includes the 2-byte count when the data was set with addSize.
	 */
	public byte[] getDatablock();

	/**
	 * The data block read as values: a list gives its numbers, a number itself; other types give
	 * the data block.
	 */
	public Object getData();

	/**
	 * Counts that 2-byte prefix too: 10 data bytes with addSize give 12.
	 */
	public int getDatablockSize();

	/**
	 * Stored as given, with no size prefix added.
	 */
	public void setDatablock(byte[] data);

	/**
	 * With addSize set, the data is stored behind a 2-byte little-endian count of its length, as
	 * programs and application variables hold it.
	 */
	public void setDatablock(byte[] data, boolean addSize);

	/**
	 * Writes the variable in the model's file format.
	 */
	public void save(OutputStream out) throws IOException;

	public void saveAs(File file) throws IOException;
}
