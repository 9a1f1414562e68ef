/*
 * Holds one pending action for one participant: the action code, the user, a host file and/or
 * device file with its type, a forced flag, an optional target memory and the id of the history
 * element it reports to. Every constructor funnels into the six-argument one, leaving absent parts
 * null.
 */
package com.ti.eps.nav.host.model.queue;

import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DeviceString;

import java.io.File;
import java.util.logging.Logger;

public class ParticipantQueueItem
{
	private static final Logger LOG = Logger.getLogger("StudentQueueItem");
	
	/**
	 * These codes match the action numbers that ClassQueueHistoryModel maps to icons.
	 */
	public static final int ACTION_SEND		= 0x00;
	public static final int ACTION_COLLECT  = 0x01;
	public static final int ACTION_DELETE   = 0x02;
	public static final int ACTION_ACTIVITY = 0x03;
    public static final int ACTION_AUTOLOGIN = 0x04;	
    
    /**
     * Stays -1 until setQueueElementId links the item to a history element id.
     */
    private int queueElementId = -1;
	private int action;
	private String username;
	private File hostFile;
	private DeviceString deviceFileName;
	private DBUSDataType deviceFileType;
	private boolean forced;
    /**
     * Stays -1 unless the target-memory constructor or setTargetMemory sets it.
     */
    private int targetMemory = -1;
	
	public ParticipantQueueItem(int action, String userName,
			File hostFileName, DeviceString deviceFileName, DBUSDataType fileType, boolean forced)
	{
		this.action = action;
		this.username = userName;
		this.hostFile = hostFileName;
		this.deviceFileName = deviceFileName;
		this.deviceFileType = fileType;
		this.forced = forced;
	}
	
	public ParticipantQueueItem(int action, String userName,
			File hostFileName, boolean forced)
	{
		// Host-file form: device name and type stay null.
		this(action,userName,hostFileName,null,null,forced);
	}
	
    public ParticipantQueueItem(int action, String userName,
            File hostFileName, DeviceString deviceFileName, int targetMemory, boolean force)
    {
        // Device type stays null here; the memory target is set after delegation.
        this(action,userName,hostFileName,deviceFileName,null,force);
        this.targetMemory = targetMemory;
    }
	
	public ParticipantQueueItem(int action, String userName,
			DeviceString deviceFileName, DBUSDataType fileType, boolean forced)
	{
		// Device-side form with no host file.
		this(action,userName,null,deviceFileName,fileType,forced);
	}
	
	
	public int getAction()
	{
		return action;
	}

	public String getUsername()
	{
		return username;
	}

	public File getHostFile()
	{
		return hostFile;
	}
	
	public void setHostFile(File newHostFile)
	{
		hostFile = newHostFile;
	}
	
	public DBUSDataType getDeviceFileType() {
		return deviceFileType;
	}
	
	public boolean isForced()
	{
		return forced;
	}
	
	public String toString()
	{
		// Null parts are left out, so a device-only item prints no HostFile part.
		return "Action:" + action
				+ ((hostFile != null) ? ";HostFile:" + hostFile.toString() : "")
				+ ((deviceFileName != null) ? ";DeviceFileName:" + deviceFileName : "")
				+ ((deviceFileType !=  null) ? ";DeviceFileType:" + deviceFileType : "");
	}

	public int getQueueElementId() 
	{
		return queueElementId;
	}

	public void setQueueElementId(int queueElementId) 
	{
		this.queueElementId = queueElementId;
	}

	public DeviceString getDeviceFileName() 
	{
		return deviceFileName;
	}	
    
    public int getTargetMemory()
    {
        return targetMemory;
    }
    
    public void setTargetMemory(int i)
    {
        targetMemory = i;
    }
	
	
}
