/*
 * Describes a calculator variable type as a device code, a type byte, an optional file extension
 * and a display name, and keeps three static indexes of registered types: per device by type byte,
 * by lowercase extension, and by name and then device. Instances are created only through the
 * static registerType factories, which lowercase the extension and add the type to every index.
 * The find methods read those indexes and return null when nothing matches. getDeviceString uses
 * the extension index to pick a device and passes the text to TiCalc to build a token string.
 */
package com.ti.eps.calc.dbus;

import com.ti.eps.calc.TiCalc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBUSDataType{
	public static final String REAL_NUMBER = "Real Number";
	public static final String REAL_LIST = "Real List";
	public static final String REAL_MATRIX = "Real Matrix";
	public static final String EQUATION = "Equation";
	public static final String CONSTANT = "Constant";
	public static final String STRING = "String";
	public static final String PROGRAM = "Program";
	public static final String PROTECT_PROGRAM = "Protect Program";
	public static final String PICTURE = "Picture";
	public static final String GRAPH_DATABASE = "Graph Database";
	public static final String SMART_GRAPH_EQUATION = "Smart Graph Equation";
	public static final String COMPLEX_NUMBER = "Complex Number";
	public static final String COMPLEX_LIST = "Complex List";
	public static final String WINDOW_RANGE = "Window Range";
	public static final String USER_ZOOM_WINDOW = "User Zoom Window";
	public static final String TABLE_SETUP = "Table Setup";
	public static final String BACKUP_IMAGE = "Backup Image";
	public static final String APPLICATION_VARIABLE = "Application Variable"; 
	public static final String TEMPORARY_PROGRAM = "Temporary Program";
	public static final String GROUP_OBJECT = "Group Object";
	public static final String DIRECTORY_LISTING = "Directory Listing";
	public static final String SEND_ID = "Send ID";
	public static final String BASE_CODE = "Base Code";
	public static final String FLASH_APPLICATION = "Flash Application";
	public static final String FLASH_APPLICATION_INTERNAL = "AppObject";
	public static final String CERTIFICATE = "Certificate";
	public static final String GET_ID = "Get ID";
	public static final String CERTIFICATES_MEMORY = "Certificates Memory";
	public static final String UNIT_CERTIFICATES = "Unit Certificates";
	public static final String STRING_LIST = "Categorical List";
	public static final String REDUCED_SIMPLE_FRACTION = "Reduced Simple Fraction";
	public static final String REDUCED_MIXED_FRACTION = "Reduced Mixed Fraction";
	public static final String UNREDUCED_SIMPLE_FRACTION = "Unreduced Simple Fraction";
	public static final String UNREDUCED_MIXED_FRACTION = "Unreduced Mixed Fraction";
	
	/**
	 * Device-code keys compare by byte, so device codes that share a byte share one 256-slot
	 * table, indexed by the type byte read as unsigned.
	 */
	private static final HashMap<DBUSDeviceCode, DBUSDataType[]> codes = new HashMap<DBUSDeviceCode, DBUSDataType[]>();
	/**
	 * Each list keeps every registration, so one extension can map to types of several devices.
	 */
	private static final HashMap<String, List<DBUSDataType>> exts = new HashMap<String, List<DBUSDataType>>();
	private static final HashMap<String, Map<DBUSDeviceCode, DBUSDataType>> names = new HashMap<String, Map<DBUSDeviceCode, DBUSDataType>>();

	private final DBUSDeviceCode deviceCode;
	private final byte value;
	private final String ext;
	private String name;
	private int numberBuiltInVariables;
	
	{
		// Runs before either constructor body, so -1 is the default for types made with the
		// four-argument constructor, and the five-argument one overwrites it.
		numberBuiltInVariables = -1;	
	}
	
	private DBUSDataType(DBUSDeviceCode deviceCode, byte value, String extension, String name){
		this.deviceCode = deviceCode;
		this.value = value;
		this.ext = extension;
		this.name = name;
	}
	
	private DBUSDataType(DBUSDeviceCode deviceCode, byte value, String extension, String name, int numberBuiltinVariables) {
		this(deviceCode, value, extension, name);
		this.numberBuiltInVariables = numberBuiltinVariables;
	}
	
	public DBUSDeviceCode getDeviceCode(){
		return deviceCode;
	}
	
	public byte getValue() {
		return value;
	}
	
	public String getExtension() {
		return ext;
	}
	
	public int getNumberBuiltinVariables() {
		return numberBuiltInVariables;
	}
	
	public String getName(){
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String toString(){
		return name;
	}
	
	/**
	 * Only the first type registered for a given device and byte keeps that slot. A later type
	 * with the same pair is still appended to the extension list and replaces the earlier entry in
	 * the name index. The extension is stored as given; the factory overloads lowercase it first,
	 * which matches the lookup in findByExtension.
	 */
	public static void registerType(final DBUSDataType dataType) {
		DBUSDataType[] types = codes.get(dataType.getDeviceCode());
		if(types == null) {
			types = new DBUSDataType[256];
			codes.put(dataType.getDeviceCode(), types);
		}
		
		// The & 0xFF turns a negative byte into its unsigned index; for example, (byte)0x8F
		// becomes 143 rather than -113.
		if(types[dataType.getValue() & 0xFF] == null)
			types[dataType.getValue() & 0xFF] = dataType;
	
		String ext = dataType.getExtension();
		List<DBUSDataType> lst;
		if(ext != null) {
			if((lst = exts.get(ext)) == null) {
				lst = new ArrayList<DBUSDataType>(1);
				exts.put(ext, lst);
			}
			
			lst.add(dataType);
		}
		
		final String name = dataType.getName();
		Map<DBUSDeviceCode, DBUSDataType> codeTypes;
		if(name != null) {
			if((codeTypes = names.get(name)) == null) {
				codeTypes = new HashMap<DBUSDeviceCode, DBUSDataType>();
				names.put(name, codeTypes);
			}
			
			codeTypes.put(dataType.getDeviceCode(), dataType);
		}
	}
	
	public static DBUSDataType registerType(DBUSDeviceCode deviceCode, byte value, String extension, String name) {
		if(extension != null)
			extension = extension.toLowerCase();
		
		DBUSDataType dataType = new DBUSDataType(deviceCode, value, extension, name);
		registerType(dataType);
		return dataType;
	}
	
	public static DBUSDataType registerType(DBUSDeviceCode deviceCode, byte value, String extension, String name,
			int numberBuiltinVariables) {
		if(extension != null)
			extension = extension.toLowerCase();
		
		DBUSDataType dataType = new DBUSDataType(deviceCode, value, extension, name, numberBuiltinVariables);
		registerType(dataType);
		return dataType;
	}
	
	public static DBUSDataType find(DBUSDeviceCode deviceCode, String name) {
		Map<DBUSDeviceCode, DBUSDataType> codeTypes = names.get(name);
		if(codeTypes != null)
			return codeTypes.get(deviceCode);
		
		return null;
	}
	
	/**
	 * An unknown device yields a fresh empty table, so the result is null rather than an
	 * exception.
	 */
	public static DBUSDataType find(DBUSDeviceCode deviceCode, byte value) {
		DBUSDataType[] codeTypes = codes.get(deviceCode);
		if(codeTypes == null)
			codeTypes = new DBUSDataType[256];
		
		return codeTypes[value & 0xFF];
	}
	
	/**
	 * Lowercases the argument to match the stored keys, so "8XP" and "8xp" find the same types.
	 * Returns the list's contents as a new array, or null rather than an empty array when nothing
	 * matches. A null extension throws NullPointerException.
	 */
	public static DBUSDataType[] findByExtension(String extension) {
		DBUSDataType[] types = null;
		final List<DBUSDataType> lst = exts.get(extension.toLowerCase());
		if(lst != null) {
			types = lst.toArray(new DBUSDataType[lst.size()]);
		}
		
		return types;
	}
	
	public static TokenString getDeviceString(String equation, String extension) {
		String tokens = equation;
		// Uses only the text after the last dot, so "prog.8xp" and "8xp" both give "8xp". An
		// unknown extension gives null; with several matches only the first is used.
		DBUSDataType dataTypes[] = findByExtension(extension.substring(extension.lastIndexOf(".") + 1));
		if(dataTypes == null)
			return null;
		
		return TiCalc.newTokenString(dataTypes[0].getDeviceCode(), tokens);
	}
	
	/**
	 * Two types are equal when they hold the same device-code instance and equal names; the type
	 * byte and the extension are not compared.
	 */
	public boolean equals(Object object){
		if(!(object instanceof DBUSDataType))
			return false;
		
		DBUSDataType obj = (DBUSDataType)object;
		if(deviceCode == obj.deviceCode)
			if(name.equals(obj.name))
				return true;
		
		return false;
	}
}
