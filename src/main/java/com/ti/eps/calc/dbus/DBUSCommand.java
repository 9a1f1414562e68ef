/*
 * Defines the fixed set of link commands, each pairing a command byte with a short abbreviation
 * and a longer description, and keeps a byte-to-command table so a byte can be mapped back to its
 * command object. The constants are built first, then the table, and then the static block fills
 * it; registration and find both lock on the table. Equality and hashing go by abbreviation, while
 * lookup goes by byte.
 */
package com.ti.eps.calc.dbus;

import java.util.HashMap;
import java.util.Map;

public class DBUSCommand { 
	/**
	 * Each byte in this list is distinct, so every constant below gets its own slot in the lookup
	 * table.
	 */
	public static final DBUSCommand ACK = new DBUSCommand((byte)0X56, "ACK", "Acknowledge");
	public static final DBUSCommand CHK = new DBUSCommand((byte)0X5A, "CHK", "Checksum Error");
	public static final DBUSCommand DBL = new DBUSCommand((byte)0X2A, "DBL", "Disable Background Processing Link");
	public static final DBUSCommand DKE = new DBUSCommand((byte)0X2C, "DKE", "Disable Key Echo");
	public static final DBUSCommand DONE = new DBUSCommand((byte)0X92, "DONE", "Done");
	public static final DBUSCommand DVL = new DBUSCommand((byte)0X88, "DVL", "Delete Variable Link");
	public static final DBUSCommand EBL = new DBUSCommand((byte)0X29, "EBL", "Enable Background Processing Link");
	public static final DBUSCommand EKE = new DBUSCommand((byte)0X2B, "EKE", "Enable Key Echo");
	public static final DBUSCommand EOR = new DBUSCommand((byte)0X36, "EOR", "Error on Request");
	public static final DBUSCommand EPL = new DBUSCommand((byte)0X89, "EPL", "Execute Program Link");
	public static final DBUSCommand GET = new DBUSCommand((byte)0XA2, "GET", "Get Data Object");
	public static final DBUSCommand GTE = new DBUSCommand((byte)0XB7, "GTE", "Get Data Element");
	public static final DBUSCommand RDC = new DBUSCommand((byte)0X68, "RDC", "Request Device Characteristics");
	public static final DBUSCommand RDI = new DBUSCommand((byte)0X2D, "RDI", "Request Device Information");
	public static final DBUSCommand REQ = new DBUSCommand((byte)0X6D, "REQ", "Request Screen Image");
	public static final DBUSCommand RDY = new DBUSCommand((byte)0X09, "RDY", "Ready for Data");
	public static final DBUSCommand RIOA = new DBUSCommand((byte)0X74, "RIOA", "Request I/O Address");
	public static final DBUSCommand RTC = new DBUSCommand((byte)0X78, "RTC", "Request To Continue");
	public static final DBUSCommand RTS = new DBUSCommand((byte)0X06, "RTS", "Request To Send");
	public static final DBUSCommand SETP = new DBUSCommand((byte)0XCA, "SETP", "Send and Execute Temporary Program");
	public static final DBUSCommand SEND = new DBUSCommand((byte)0XC9, "SEND", "Send Data Object");
	public static final DBUSCommand SKY = new DBUSCommand((byte)0X87, "SKY", "Send Keypress");
	public static final DBUSCommand SIOA = new DBUSCommand((byte)0X47, "SIOA", "Set IO Address");
	public static final DBUSCommand XDP = new DBUSCommand((byte)0X15, "XDP", "Transmit Data Packet");
	
	private byte value;
	private String abbr, desc;
	
	private DBUSCommand(byte value, String abbreviation, String description){
		this.value = value;
		this.abbr = abbreviation;
		this.desc = description;
	}
	
	public byte getValue(){
		return value;
	}
	
	public String getAbbreviation(){
		return abbr;
	}
	
	public String getDescription(){
		return desc;
	}
	
	public String toString(){
		return abbr;
	}
	
	/**
	 * Two commands are equal when their abbreviations match, whatever their bytes, so the hash has
	 * to come from the abbreviation as well.
	 */
	public int hashCode(){
		return abbr.hashCode();
	}
	
	public boolean equals(Object obj){
		if(obj instanceof DBUSCommand){
			return ((DBUSCommand)obj).abbr.equals(this.abbr);
		}
		
		return false;
	}
	
	/**
	 * Declared after the constants, so it is still null while they are constructed; registration
	 * therefore happens in the static block below, which runs after this field is set, rather than
	 * in the constructor.
	 */
	private static final Map<Byte, DBUSCommand> commands = new HashMap<Byte, DBUSCommand>();
	
	static{
		registerCommand(ACK);
		registerCommand(CHK);
		registerCommand(DBL);
		registerCommand(DKE);
		registerCommand(DONE);
		registerCommand(DVL);
		registerCommand(EBL);
		registerCommand(EKE);
		registerCommand(EOR);
		registerCommand(EPL);
		registerCommand(GET);
		registerCommand(GTE);
		registerCommand(RDC);
		registerCommand(RDI);
		registerCommand(REQ);
		registerCommand(RDY);
		registerCommand(RIOA);
		registerCommand(RTC);
		registerCommand(RTS);
		registerCommand(SETP);
		registerCommand(SEND);
		registerCommand(SKY);
		registerCommand(SIOA);
		registerCommand(XDP);
	}
	
	/**
	 * A later command with the same byte would replace the earlier entry in the table.
	 */
	private static void registerCommand(DBUSCommand command){
		synchronized(commands){
			commands.put(new Byte(command.value), command);
		}
	}
	
	/**
	 * Returns the registered command for the byte, or null for a byte not in the table; for
	 * example, find((byte)0x56) gives ACK and find((byte)0x00) gives null.
	 */
	public static DBUSCommand find(byte id){
		Object remoteCommand = null;
		
		synchronized(commands){
			remoteCommand = commands.get(new Byte(id));
		}
		
		if(remoteCommand == null)
			return null;
		
		if(!(remoteCommand instanceof DBUSCommand))
			return null;
		
		return (DBUSCommand)remoteCommand;
	}
}
