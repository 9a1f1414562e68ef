package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.activities.estimation.EstimationConfigurationFormatter;

/**
 * Enumeration of the possible contexts in which an {@link ActivitySpace}
 * might be used. Used to indicate the kind of work that
 * an ActivitySpace will support, given this context. Each context
 * is independent in its presentaion of controls and messages.
 * <p>
 * Implementation note: <code>ActivityType</code>s are singletons.
 * 
 */
public enum ActivityType {
		/**
		 * Context codes repeat across app types (EQUATION and NUMBERLINE both use 0x01), so a type
		 * is found only by context code and app together.
		 */
		EQUATION(MessageUtils.lookupMessage("toolbar.activities.roleChooser.yEquals"), //
				0, (byte) 0x01, ActivityDeviceApp.ALGACT), //
		CURSOR(MessageUtils.lookupMessage("toolbar.activities.roleChooser.Points"), //
				2, (byte) 0x4, ActivityDeviceApp.ALGACT), //
		LIST(MessageUtils.lookupMessage("toolbar.activities.roleChooser.Lists"), //
				3, (byte) 0x02, ActivityDeviceApp.ALGACT), //
		FORM(MessageUtils.lookupMessage("toolbar.activities.roleChooser.Form"), //
				4, (byte) 0x06, ActivityDeviceApp.ALGACT), //
        NUMBERLINE(MessageUtils.lookupMessage("toolbar.activities.roleChooser.Numberline"), //
                5, (byte) 0x01, ActivityDeviceApp.MSACT), //
        ESTIMATION(MessageUtils.lookupMessage("toolbar.activities.roleChooser.Estimation"), //
                6, (byte) 0x02, ActivityDeviceApp.MSACT, new EstimationConfigurationFormatter());

	private final String label;
	private final int activityID;
	private final byte contextCode;
	private final ActivityDeviceApp appType;
	private final ConfigurationFormatter configFormatter;

	ActivityType(final String label, final int id, final byte contextCode, final ActivityDeviceApp appType, final ConfigurationFormatter configFormatter) {
		this.label = label;
		this.activityID = id;
		this.contextCode = contextCode;
		this.appType = appType;
		this.configFormatter = configFormatter;
	}
	
	ActivityType(final String label, final int id, final byte contextCode, final ActivityDeviceApp appType) {
		this(label, id, contextCode, appType, null);
	}

	/**
	 * Gets the human-readable label for this ActivityType.
	 * 
	 */
	public String getLabel() {
		return this.label;
	}

	/**
	 * Gets the ActivitySpace ID value for this activity Type.
	 */
	public int asActivitySpaceID() {
		return activityID;
	}

	/**
	 * Gets the device ID value for this activity type.
	 */
	public int asDeviceID() {
		// Packs the app's ordinal into bits 8 and up and the context code into the low byte; e.g.
		// an app at index 1 with context 0x02 gives 0x102. Reordering ActivityDeviceApp changes
		// these IDs.
		return (findAppIndex() << 8) | getContextCode();
	}

	private int findAppIndex() {
		for (int i = 0; i < ActivityDeviceApp.values().length; i++) {
			if (ActivityDeviceApp.values()[i] == getAppType()) {
				return i;
			}
		}

		// Every type's app is an ActivityDeviceApp constant, so this can only be hit if the enums
		// go out of step.
		throw new AssertionError("invalid app");
	}
	
	/**
	 * Creates the proper ActivityType based on the given id from an activity space. 
	 */
	public static ActivityType valueFromActivityID(int id) {
		// Activity IDs are unique per type; there is no ID 1.
		for (ActivityType type : ActivityType.values()) {
			if (type.asActivitySpaceID() == id) {
				return type;
			}
		}

		throw new IllegalArgumentException(String.format("invalid activity id: %x", id));
	}

	/**
	 * Returns the proper ActivityType based on the given device ID. 
	 */
	public static ActivityType valueOf(int id) {
		// Reverses asDeviceID; an app index beyond the enum's range throws
		// ArrayIndexOutOfBoundsException.
		return valueOf((byte) (id & 0xff), ActivityDeviceApp.values()[(id >> 8) & 0xff]);
	}

	/**
	 * Returns the ActivityType which associates to the given context code and app
	 * type.
	 */
	public static ActivityType valueOf(byte context, ActivityDeviceApp app) {
		for (ActivityType type : ActivityType.values()) {
			if (type.getContextCode() == context && type.getAppType() == app) {
				return type;
			}
		}
		
		throw new IllegalArgumentException(String.format("invalid context or type given: context: %x, app: %s", //
				context, app));
	}

	public String toString() {
		return getLabel();
	}

	public ActivityDeviceApp getAppType() {
		return appType;
	}

	public byte getContextCode() {
		return contextCode;
	}

    public ConfigurationFormatter getConfigFormatter() {
      return configFormatter;
    }
}
