/*
 * Names the device codes used on the link, each a byte plus a display name, with fixed constants
 * for calculators and for computer-to-calculator links. A byte-to-code table is read by find and
 * added to by registerCode. Equality goes by byte alone, so constants that share a byte are
 * interchangeable as keys and in comparisons. The table is filled in the static block after all
 * constants exist; because several constants share a byte, find returns whichever was registered
 * last for that byte.
 */
package com.ti.eps.calc.dbus;

import java.util.HashMap;
import java.util.Map;

public class DBUSDeviceCode {
	/**
	 * NONE, JAVA and PC_80 all carry 0x00 and so are equal to one another; only PC_80 is put in
	 * the lookup table.
	 */
	public static final DBUSDeviceCode NONE = new DBUSDeviceCode((byte)0x00, "None");
	public static final DBUSDeviceCode JAVA = new DBUSDeviceCode((byte)0x00, "Java");
	public static final DBUSDeviceCode UNIT_73 = new DBUSDeviceCode((byte)0x74, "TI-73");
	public static final DBUSDeviceCode UNIT_80 = new DBUSDeviceCode((byte)0x80, "TI-80");
	public static final DBUSDeviceCode UNIT_82 = new DBUSDeviceCode((byte)0x82, "TI-82");
	public static final DBUSDeviceCode UNIT_83 = new DBUSDeviceCode((byte)0x83, "TI-83");
	public static final DBUSDeviceCode UNIT_83PLUS = new DBUSDeviceCode((byte)0x73, "TI-83 Plus");
	public static final DBUSDeviceCode UNIT_85 = new DBUSDeviceCode((byte)0x85, "TI-85");
	public static final DBUSDeviceCode UNIT_86 = new DBUSDeviceCode((byte)0x86, "TI-86");
	public static final DBUSDeviceCode UNIT_89 = new DBUSDeviceCode((byte)0x98, "TI-89");
	public static final DBUSDeviceCode UNIT_92 = new DBUSDeviceCode((byte)0x89, "TI-92");
	public static final DBUSDeviceCode UNIT_92PLUS = new DBUSDeviceCode((byte)0x88, "TI-92 Plus");
	public static final DBUSDeviceCode UNIT_CBL2 = new DBUSDeviceCode((byte)0x42, "CBL 2");
	public static final DBUSDeviceCode UNIT_PRESENTER = new DBUSDeviceCode((byte)0x43, "TI-Presenter");
	
	public static final DBUSDeviceCode PC_73 = new DBUSDeviceCode((byte)0x07, "PC To TI-73");
	public static final DBUSDeviceCode PC_80 = new DBUSDeviceCode((byte)0x00, "PC To TI-80");
	public static final DBUSDeviceCode PC_82 = new DBUSDeviceCode((byte)0x02, "PC To TI-82");
	public static final DBUSDeviceCode PC_83 = new DBUSDeviceCode((byte)0x03, "PC To TI-83");
	public static final DBUSDeviceCode PC_83PLUS = new DBUSDeviceCode((byte)0x23, "PC To TI-83 Plus");
	public static final DBUSDeviceCode PC_85 = new DBUSDeviceCode((byte)0x05, "PC To TI-85");
	public static final DBUSDeviceCode PC_86 = new DBUSDeviceCode((byte)0x06, "PC To TI-86");
	public static final DBUSDeviceCode PC_89 = new DBUSDeviceCode((byte)0x08, "PC To TI-89");
	public static final DBUSDeviceCode PC_92 = new DBUSDeviceCode((byte)0x09, "PC To TI-92");
	/**
	 * Shares 0x09 with PC_92; only PC_92PLUS is registered, so find((byte)0x09) returns this
	 * instance.
	 */
	public static final DBUSDeviceCode PC_92PLUS = new DBUSDeviceCode((byte)0x09, "PC To TI-92 Plus");
	public static final DBUSDeviceCode PC_CBL2 = new DBUSDeviceCode((byte)0x32, "PC To CBL 2");
	public static final DBUSDeviceCode PC_PRESENTER = new DBUSDeviceCode((byte)0x33, "PC To TI-Presenter");
	
	public static final DBUSDeviceCode MAC_73 = new DBUSDeviceCode((byte)0x17, "Mac to TI-73");
	public static final DBUSDeviceCode MAC_80 = new DBUSDeviceCode((byte)0x10, "Mac to TI-80");
	public static final DBUSDeviceCode MAC_82 = new DBUSDeviceCode((byte)0x12, "Mac to TI-82");
	public static final DBUSDeviceCode MAC_83 = new DBUSDeviceCode((byte)0x13, "Mac to TI-83");
	/**
	 * Shares 0x23 with PC_83PLUS and is registered after it, so find((byte)0x23) returns this
	 * instance. The same holds for MAC_86 over PC_86 at 0x06, MAC_CBL2 over PC_CBL2 at 0x32, and
	 * MAC_PRESENTER over PC_PRESENTER at 0x33.
	 */
	public static final DBUSDeviceCode MAC_83PLUS = new DBUSDeviceCode((byte)0x23, "Mac to TI-83 Plus");
	public static final DBUSDeviceCode MAC_85 = new DBUSDeviceCode((byte)0x15, "Mac to TI-85");
	public static final DBUSDeviceCode MAC_86 = new DBUSDeviceCode((byte)0x06, "Mac to TI-86");
	public static final DBUSDeviceCode MAC_89 = new DBUSDeviceCode((byte)0x18, "Mac to TI-89");
	public static final DBUSDeviceCode MAC_92 = new DBUSDeviceCode((byte)0x19, "Mac to TI-92");
	public static final DBUSDeviceCode MAC_92PLUS = new DBUSDeviceCode((byte)0x19, "Mac to TI-92 Plus");
	public static final DBUSDeviceCode MAC_CBL2 = new DBUSDeviceCode((byte)0x32, "Mac to CBL 2");
	public static final DBUSDeviceCode MAC_PRESENTER = new DBUSDeviceCode((byte)0x33, "Mac to TI-Presenter");

	private byte value;
	/**
	 * Mutable so that the public registerCode can rename a shared instance, while the byte is set
	 * only in the constructor.
	 */
	private String name;
	
	private DBUSDeviceCode(byte value, String name){
		this.value = value;
		this.name = name;
	}
	
	public byte getValue(){
		return value;
	}
	
	public String getName(){
		return name;
	}
	
	private void setName(String name) {
		this.name = name;
	}
	
	public String toString(){
		return name;
	}
	
	/**
	 * Taken from the byte, as equals compares only the byte, so codes that share a byte find the
	 * same HashMap entries and a rename keeps the hash.
	 */
	public int hashCode(){
		return value;
	}
	
	public boolean equals(Object obj){
		if(obj instanceof DBUSDeviceCode){
			return ((DBUSDeviceCode)obj).value == value;
		}
		
		return false;
	}
	
	
	/**
	 * Filled by the static block below, which must follow this declaration; a constant registered
	 * from its constructor would find a null map, because the constants are created before this
	 * field.
	 */
	private static final Map<Byte, DBUSDeviceCode> codes = new HashMap<Byte, DBUSDeviceCode>();
	
	static {
		registerCode(UNIT_73);
		registerCode(UNIT_80);
		registerCode(UNIT_82);
		registerCode(UNIT_83);
		registerCode(UNIT_83PLUS);
		registerCode(UNIT_85);
		registerCode(UNIT_86);
		registerCode(UNIT_89);
		registerCode(UNIT_92);
		registerCode(UNIT_92PLUS);
		registerCode(UNIT_CBL2);
		registerCode(UNIT_PRESENTER);
		
		registerCode(PC_73);
		registerCode(PC_80);
		registerCode(PC_82);
		registerCode(PC_83);
		registerCode(PC_83PLUS);
		registerCode(PC_85);
		registerCode(PC_86);
		registerCode(PC_89);
		registerCode(PC_92PLUS);
		registerCode(PC_CBL2);
		registerCode(PC_PRESENTER);

		registerCode(MAC_73);
		registerCode(MAC_80);
		registerCode(MAC_82);
		registerCode(MAC_83);
		registerCode(MAC_83PLUS);
		registerCode(MAC_85);
		registerCode(MAC_86);
		registerCode(MAC_89);
		registerCode(MAC_92PLUS);
		registerCode(MAC_CBL2);
		registerCode(MAC_PRESENTER);
	}
	
	/**
	 * Keyed by the byte, so registering a second code whose byte is already present replaces the
	 * earlier entry.
	 */
	private static void registerCode(DBUSDeviceCode code){
		synchronized(codes){
			codes.put(code.value, code);
		}
	}
	
	/**
	 * Reuses an existing code for the byte and renames it in place, so the new name shows in every
	 * holder of that shared instance.
	 */
	public static DBUSDeviceCode registerCode(byte codeId, String name) {
		// The code found is the last one registered for the byte; for example,
		// registerCode((byte)0x23, "X") renames MAC_83PLUS, not PC_83PLUS. An unknown byte gets a
		// new code that later find calls return.
		DBUSDeviceCode deviceCode = find(codeId);
		if(deviceCode == null) {
			deviceCode = new DBUSDeviceCode(codeId, name);
			registerCode(deviceCode);
		} else {
			if(!deviceCode.getName().equals(name)){
				deviceCode.setName(name);
			}
		}
		
		return deviceCode;
	}
	
	/**
	 * Returns null for a byte with no registered code, such as 0x01. JAVA and NONE are never
	 * returned, since neither is in the table.
	 */
	public static DBUSDeviceCode find(byte id){
		Object deviceCode = null;
		synchronized(codes){
			deviceCode = codes.get(new Byte(id));
		}
		
		if(deviceCode == null)
			return null;
		
		if(!(deviceCode instanceof DBUSDeviceCode))
			return null;
	
		return (DBUSDeviceCode)deviceCode;
	}
}
