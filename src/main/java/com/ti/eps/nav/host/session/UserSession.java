package com.ti.eps.nav.host.session;

import com.learningsoft.navstack.NavstackAddress;

/**
 * Holds one connected user's handle, name, device address and device ID. Subclasses fix equality
 * to their own type.
 */
abstract public class UserSession
{
	private int handle;
	private String userName;
	private NavstackAddress address;
	private DeviceID deviceID;

	/**
	 * Construct a <code>UserSession</code>.
	 * @param	handle       the session handle
	 * @param	userName     the name of the user
	 * @param	address      the address of the device
	 * @param	deviceID     the device Id
	 */
	public UserSession (
		int handle,
		String userName,
		NavstackAddress address,
		DeviceID deviceID)
	{
		this.handle = handle;
		this.userName = userName;
		this.address = address;
		this.deviceID = deviceID;
	}

	/** @return handle */
	public int getHandle() {
		return handle;
	}

	/** @return userName */
	public String getUserName() {
		return userName;
	}

	/** @return address */
	public NavstackAddress getAddress()
	{
		return address;
	}

	/** @return deviceID */
	public DeviceID getDeviceID()
	{
		return deviceID;
	}

	/**
	 * Returns <code>true</code> if all fields are equal.
	 * @param obj The instance of UserSession to compare
	 * @return <code>true</code> if all fields are equal
	 */
	protected boolean testEquals( Object obj )
	{
		if ( !( obj instanceof UserSession )) {
			return false;
		}

		UserSession userSession = ( UserSession ) obj;

		boolean isEqual = true;
		isEqual = isEqual && handle == userSession.handle;
		isEqual = isEqual && userName.equals( userSession.userName );
		isEqual = isEqual && address.equals( userSession.address );
		isEqual = isEqual && deviceID.equals( userSession.deviceID );

		return isEqual;
	}

	/**
	 * There is no matching hashCode override, so equal sessions may fall into different buckets of
	 * a HashSet or HashMap.
	 */
	abstract public boolean equals( Object obj );
}
