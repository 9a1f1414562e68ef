/*
 * Defines three shared battery-state instances, each holding an int id; hashCode returns that id,
 * and toString maps it to a label, printing any id other than the low or OK ids as unknown.
 */
package com.ti.eps.calc.dbus;

public class BatteryState {
	private static final int LOW_ID = 0, OK_ID = 1, UNKNOWN_ID=-1;
	
	public static final BatteryState BATTERY_LOW = new BatteryState(LOW_ID); 
	public static final BatteryState BATTERY_OK = new BatteryState(OK_ID);
	public static final BatteryState BATTERY_UNKNOWN = new BatteryState(UNKNOWN_ID);
	
	private int id;
	
	private BatteryState(int batteryState_id) {
		this.id = batteryState_id;
	}
	
	public int hashCode() {
		return id;
	}
	
	public String toString() {
		String state;
		switch(id){
			case LOW_ID: state = "BATTERY LOW"; break;
			case OK_ID: state = "BATTERY OK"; break;
			default: state = "BATTERY UNKNOWN";
		}
		
		return state;
	}
}
