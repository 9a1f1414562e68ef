package com.ti.eps.calc;

import com.ti.eps.calc.dbus.DBUSController;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DBUSDeviceHandler;
import com.ti.eps.calc.dbus.DBUSDeviceRegistry;
import com.ti.eps.calc.dbus.DBUSPacketIOStream;
import com.ti.eps.calc.dbus.DeviceFile;
import com.ti.eps.calc.dbus.FontString;
import com.ti.eps.calc.dbus.TokenString;
import com.ti.eps.calc.java.JavaDeviceHandler;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.math.equation.EquationHandler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.ByteBuffer;

/**
 * Manages communications to, and facilates configuring of, newly
 * created <code>DBUSController</code> objects.  For example:<br>
 * 
 * <pre>
 * DBUSController calc = TiCalc.connect(name, inputStream, outputStream);
 * </pre>
 *
 */
public class TiCalc{
	/**
	 * Connects a filesystem to streams of data.   
	 * 
	 * @param name the name of this filesystem
	 * @param inputStream the inputstream to read incoming data
	 * @param outputStream the outputstream to write outgoing data
	 * @return a handle to the connected DBUSController.
	 * @throws IOException if an I/O error occurs.
	 */
	public static DBUSController connect(String name, InputStream inputStream, OutputStream outputStream) throws IOException{    
		DBUSPacketIOStream filesystem = new DBUSPacketIOStream(name, inputStream, outputStream);
		DBUSController calc = filesystem.connect();
		
		return calc;
	}
	
	/**
	 * One shared handler instance serves every JAVA request.
	 */
	private static final DBUSDeviceHandler javaDeviceHandler = new JavaDeviceHandler();
	
	
	/**
	 * JAVA shares byte 0x00 with NONE and PC_80, and equals compares only the byte, so JAVA is
	 * matched here before falling back to the registry lookup by value.
	 */
	public static DBUSDeviceHandler getDeviceHandler(DBUSDeviceCode deviceCode) {
		// This test also holds for NONE and PC_80, so those codes get the Java handler as well.
		if(deviceCode.equals(DBUSDeviceCode.JAVA))
			return javaDeviceHandler;
		
		return getDeviceHandler(deviceCode.getValue());
	}
	
	public static DBUSDeviceHandler getDeviceHandler(byte id){
		return DBUSDeviceRegistry.getDeviceHandler(id);
	}
	
	
	/*
	 * *****************************************************************
	 *          d e v i c e   f i l e   h a n d l i n g    m e t h o d s               
	 * *****************************************************************
	 */
	public static DeviceFile newDeviceFile(DBUSDataType dataType){
		// Every factory below picks its handler from the device code; a code with no registered
		// handler depends on what DBUSDeviceRegistry returns for it.
		return getDeviceHandler(dataType.getDeviceCode()).newDeviceFile(dataType);
	}
	
	public static DBUSDataType findDataType(DBUSDeviceCode deviceCode, String name) {
		return getDeviceHandler(deviceCode).findDataType(name);
	}
	
	public static byte[] removeLeadingSpaceTokens(DBUSDeviceCode deviceCode, byte[] deviceTokens) {
		return getDeviceHandler(deviceCode).removeLeadingSpaceTokens(deviceTokens);
	}
	
	/**
	 * The file is opened twice: once here only to pick a handler from its leading bytes, then
	 * again by the handler, which receives the File rather than this stream.
	 */
	public static DeviceFile parseDeviceFile(File deviceFile) throws IOException {
		InputStream fileInput = new BufferedInputStream(new FileInputStream(deviceFile));
		DBUSDeviceHandler deviceHandler = getDeviceFileHandler(fileInput);
		// Closed before parsing because the handler does not use this stream. An exception in the
		// header read skips this close.
		fileInput.close();
		
		return (deviceHandler != null) ? deviceHandler.parseDeviceFile(deviceFile) : null;
	}
	
	/**
	 * The stream is left open and positioned at its start, so the handler sees the header bytes
	 * too; closing it stays with the caller.
	 */
	public static DeviceFile parseDeviceFile(InputStream fileInput) throws IOException {
		// A stream without mark support is wrapped, because the header peek must be undone before
		// the handler reads.
		if(!fileInput.markSupported()){
			fileInput = new BufferedInputStream(fileInput);
		}
		
		DBUSDeviceHandler deviceHandler = getDeviceFileHandler(fileInput);
		
		return (deviceHandler != null) ? deviceHandler.parseDeviceFile(fileInput) : null;
	}
	
	/**
	 * The stream must support mark/reset so the first ten bytes can be peeked and then handed back
	 * unread to the chosen handler's parser.
	 */
	private static final DBUSDeviceHandler getDeviceFileHandler(InputStream fileInput) throws IOException {
		byte magic[] = new byte[10];
		if(!fileInput.markSupported()) {
			throw new IllegalArgumentException("fileInput must support mark operation");
		}
		
		// The read limit of 11 covers the 10-byte peek with one byte to spare, so reset stays
		// valid after the read.
		fileInput.mark(11);
		// A single read may return fewer than ten bytes on a short file or stream; the remaining
		// bytes of the array then stay zero.
		fileInput.read(magic);
		fileInput.reset();
		
		// Returns null when no registered handler recognises the leading bytes; both
		// parseDeviceFile overloads pass that on as a null result.
		return DBUSDeviceRegistry.findDeviceFileHandler(ByteBuffer.wrap(magic));
	}
	
	
	/*
	 * *****************************************************************
	 *          e q u a t i o n   h a n d l i n g    m e t h o d s               
	 * *****************************************************************
	 */
	
	public final static TokenString newTokenString(DBUSDeviceCode deviceCode, byte deviceTokens[]) {
		return getDeviceHandler(deviceCode).newTokenString(deviceTokens);
	}
	
	public final static TokenString newTokenString(DBUSDeviceCode deviceCode, String infixTokens) {
		return getDeviceHandler(deviceCode).newTokenString(infixTokens);
	}
	
	public final static TokenString newTokenString(DBUSDeviceCode deviceCode, DBUSDataType dataType, String infixTokens) {
		return getDeviceHandler(deviceCode).newTokenString(dataType, infixTokens);
	}

	public final static FontString newFontString(DBUSDeviceCode deviceCode, String fontString) {
		return getDeviceHandler(deviceCode).newFontString(fontString);
	}

	public final static FontString newFontString(DBUSDeviceCode deviceCode, byte deviceCharCodes[]) {
		return getDeviceHandler(deviceCode).newFontString(deviceCharCodes);
	}

	public final static EquationHandler newEquationHandler(DBUSDeviceCode deviceCode, Reader equationStream) {
		return getDeviceHandler(deviceCode).newEquationHandler(equationStream);
	}
	
	public final static EquationHandler newEquationHandler(DBUSDeviceCode deviceCode, InputStream equationStream) {
		return getDeviceHandler(deviceCode).newEquationHandler(equationStream);
	}
	
	/*
	 * *****************************************************************
	 *          m a t h   h a n d l i n g    m e t h o d s               
	 * *****************************************************************
	 */
	public final static MathNumber newMathNumber(DBUSDeviceCode deviceCode, double value) {
		return getDeviceHandler(deviceCode).newMathNumber(value);
	}
	
	public final static MathNumber newMathNumber(DBUSDeviceCode deviceCode, String value) {
		return getDeviceHandler(deviceCode).newMathNumber(value);
	}
	
	public final static MathContext getMathContext(DBUSDeviceCode deviceCode) {
		return getDeviceHandler(deviceCode).getMathContext();
	}
}
