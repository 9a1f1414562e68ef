package com.ti.eps.nav.host.session;

import com.ti.eps.calc.dbus.DBUSDeviceCode;

import java.util.Arrays;

/**
 * A Host calculator device ID.
 */
public class DeviceID
{
	/**
	 * Construct a DeviceID for the given device ID.
	 * @param id is the ID of the device (byte[8]).
	 */
	public DeviceID(byte[] id)
	{
		// A DeviceID made this way has a null device code; the login device-code check will then
		// reject it.
		this(null, id);
	}

	/**
	 * Construct a DeviceID for the given device ID.
	 * @param code represents the device code of the calculator.
	 * @param id is the ID of the device (byte[8]).
	 */
	public DeviceID(DBUSDeviceCode code, byte[] id)
	{
		// An id longer than 8 bytes throws IndexOutOfBoundsException; a shorter one leaves the
		// trailing bytes zero.
		setID(id);

		deviceCode = code;
	}

	/**
	 * Get the device ID of this instance.
	 * @return the contained device ID.
	 */
	public byte[] getID(){
		// A copy is returned so callers cannot change the bytes used as a map key.
		byte[] ret = new byte[ID.length];
		for(int i=0;i<ID.length;i++)
		{
			ret[i] = ID[i];
		}
		return ret;
	}

	/**
	 * Get the device code or null if not initialized.
	 * @return a DBUSDeviceCode representing a calculator device.
	 */
	public DBUSDeviceCode getDeviceCode(){
		return deviceCode;
	}

	/**
	 * Set the device ID of this instance.
	 * @param id is the ID of the device (byte[8]).
	 */
	private void setID(byte[] id)
	{
		System.arraycopy(id, 0, ID, 0, id.length);
	}

	/**
	 * Computes a hash code for this device such that all devices with the same
	 * ID produce the same hash.
	 * @return an integer which is the hash code.
	 */
	public int hashCode()
	{
		// Each byte is sign-extended before the xor, so high bytes such as 0xFF affect all the
		// upper bits; equal IDs always give equal hashes as equals requires.
		int result = 0;
		for(int i=0;i<ID.length;i++)
			result = (result<<4) ^ ID[i];
		return result;
	}

	/**
	 * Indicates if a given object is equal to this instance.  This is true
	 * if and only if the given object contains the same ID array as the
	 * current instance.
	 * @param obj represents the object to compare to this DeviceID instance.
	 * @return true if the given object is a member of the DeviceID class and
	 * equal to the current instance; false otherwise.
	 */
	public boolean equals(Object obj)
	{
		// Make sure we are really comparing apples to apples.
		if (this == obj)
		{
			return true;
		}

		// Tricky question... is the given object really a DeviceID instance?
		if (!(obj instanceof DeviceID))
		{
			return false;
		}

		// Compare the IDs...
		return Arrays.equals(ID , ((DeviceID) obj).ID);
	}

	/**
	 * Overridden method for displaying this DeviceID as a hexidecimal number.
	 * @return a string which represents the DeviceID.
	 */
	public String toString()
	{
		StringBuffer result = new StringBuffer();
		for(int i=0;i<ID.length;i++)
		{
			// Pads single hex digits, e.g. byte 0x0A prints as "0a", giving 23 characters for 8
			// bytes.
			if((ID[i] & 0xff)<0x10)
			result.append("0");
			result.append(Integer.toHexString(ID[i] & 0xff));
			if(i<ID.length-1)
			result = result.append(" ");
		}
		return result.toString();
	}

	/**
	 * This holds the ID of the active device.
	 */
	private byte[] ID = new byte[8];

	/**
	 * Represents the device code of the calculator.
	 */
	private DBUSDeviceCode deviceCode;
}
