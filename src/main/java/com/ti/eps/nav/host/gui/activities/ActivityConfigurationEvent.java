package com.ti.eps.nav.host.gui.activities;

import java.util.EventObject;

/**
 * EMT-Lite's custom <code>ActivityConfigurationEvent</code>. 
 * 
 */
public class ActivityConfigurationEvent extends EventObject
{
	/**
	 * Activity configuration event type.
	 */
	public static enum EventType
	{
		/** unspecified change */
		UNSPECIFIED_CHANGE,
		/** window bounds change */
		BOUNDS_CHANGE,
		/** interval change */
		INTERVAL_CHANGE,
		/** attribute change */
		ATTRIBUTE_CHANGE,
		/** device information change */
		DEVICE_INFORMATION_CHANGE,
		/** optimization change */
		OPTIMIZATION_CHANGE,
	}

	/**
	 * Events built with the single-argument constructor keep UNSPECIFIED_CHANGE.
	 */
	private EventType changeType = EventType.UNSPECIFIED_CHANGE;
	
	/**
	 * Class constructor.
	 * 
	 * @param source the object the event occurred in.
	 */
	public ActivityConfigurationEvent(Object source)
	{
		super(source);
	}

	/**
	 * Class constructor.
	 * 
	 * @param source the object the event occurred in.
	 * @param changeType the type of change.
	 */
	public ActivityConfigurationEvent(Object source, EventType changeType)
	{
		this(source);
		// A null change type is stored as given and returned by getEventType.
		this.changeType = changeType;
	}

	/**
	 * Retrieves the type of event.
	 * 
	 * @return the event type.
	 */
	public EventType getEventType()
	{
		return changeType;
	}
}
