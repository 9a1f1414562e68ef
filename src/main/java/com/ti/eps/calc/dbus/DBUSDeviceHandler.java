package com.ti.eps.calc.dbus;

import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathConverter;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.math.equation.EquationHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.ByteBuffer;

/**
 * The full complement of operations necessary to work with a specific device model.
 * 
 */
public interface DBUSDeviceHandler {
	/**
	 * @return A device code for the device model.
	 */
	public DBUSDeviceCode getDeviceCode();

	/**
	 * The parsePacket method is called by the DBUSPacketStreamReader when the unit code of the
	 * incoming packet matches the code for this calculator model.
	 * 
	 * <p>The parsePacket method is responsible for parsing device-specific DBUSPackets, as
	 * well as any device-specific protocol.
	 * 
	 * @param buffer The ByteBuffer .
	 * @return A DBUSPacket
	 */
	public DBUSPacket parsePacket(ByteBuffer buffer);
	
	/**
	 * Return a DBUSController which can be used to transfer data to and from
	 * a calculator.
	 */
	public DBUSController getDBUSController(DBUSPacketIOStream stream);
	
	/**
	 * Returns the DBUSPacketFactory which can be used to create
	 * DBUSPacket instances applicable to this device model.
	 * 
	 * @return DBUSPacketFactory
	 */
	public DBUSPacketFactory getPacketFactory();
	
	/**
	 * Generate a new TokenString object.
	 */
	public TokenString newTokenString(byte[] data);
	
	/**
	 * Generate a new TokenString object.
	 */
	public TokenString newTokenString(ByteBuffer buffer);
	
	/**
	 * Generate a new TokenString object.
	 */
	public TokenString newTokenString(String data);

	/**
	 * Generate a new TokenString object.
	 */
	public TokenString newTokenString(DBUSDataType type, String data);
	
	/**
	 * Generate a new FontString object.
	 */
	public FontString newFontString(byte[] data);
	
	/**
	 * Generate a new FontString object.
	 */
	public FontString newFontString(ByteBuffer buffer);
	
	/**
	 * Generate a new FontString object.
	 */
	public FontString newFontString(String data);
	
	/**
	 * Generate a new DeviceFile object.
	 */
	public DeviceFile newDeviceFile(DBUSDataType dataType);
	
	/**
	 * Parse the contents of a file that contains only data that can be moved
	 * to or from the calculator.
	 * 
	 * <p>This method allows the application to locate the DBUSDeviceHandler for calculator
	 * device files by locally parsing the contents of the file. The correctness of
	 * the parsing information provided by DBUSDeviceHandler can be verified by os-specific
	 * applications or libraries which use different file identification strategies (file extension,
	 * mime type, etc).
	 * 
	 * @param file A File that contains only device data.
	 * @return A DeviceFile object for use with DBUSController.sendFile.
	 * @throws IOException
	 */
	public DeviceFile parseDeviceFile(File file) throws IOException;
	
	/**
	 * Parse the contents of an InputStream that contains only data that can be moved
	 * to or from the calculator.
	 * 
	 * <p>This method allows the application to locate the DBUSDeviceHandler for calculator
	 * device files by locally parsing the contents of the stream. The correctness of
	 * the parsing information provided by DBUSDeviceHandler can be verified by os-specific
	 * applications or libraries which use different file identification strategies (file extension,
	 * mime type, etc).
	 * 
	 * @param in An InputStream that contains only device data.
	 * @return A DeviceFile object for use with DBUSController.sendFile.
	 * @throws IOException
	 */
	public DeviceFile parseDeviceFile(InputStream in) throws IOException;
	
	/**
	 * Determines if the provided header information is valid for the device.
	 * 
	 * @param buffer The header to attempt to parse.
	 * @return true if the header belongs to the device, false otherwise.
	 */
	public boolean isValidHeader(ByteBuffer buffer);
	
	/**
	 * Locate a DBUSDataType by its file extension.
	 * @param extension The extension to find.
	 * @return The DBUSDataType for the data.
	 */
	public DBUSDataType findDataType(String extension);
	
	/**
	 * Remove any space tokens occuring at the beginning of a TokenString.
	 * @param tokens A TokenString
	 */
	public byte[] removeLeadingSpaceTokens(byte[] tokens);
	
	/**
	 * Returns a new EquationHandler object which can parse TI Equation data.
	 * 
	 * @param reader A Reader which holds equation data.
	 */
	public EquationHandler newEquationHandler(Reader reader);
	
	/**
	 * Returns a new EquationHandler object which can parse TI Equation data.
	 * 
	 * @param in A InputStream which holds equation data.
	 */
	public EquationHandler newEquationHandler(InputStream in);
	
	/**
	 * Creates a device-specific MathNumber from a double, for when the caller does not need to
	 * know which calculator model it is dealing with.
	 */
	public MathNumber newMathNumber(double value);
	
	/**
	 * Creates a device-specific MathNumber from its text form. How text the device cannot
	 * represent is handled is left to each model.
	 */
	public MathNumber newMathNumber(String value);
	
	/**
	 * <p>Returns a MathContext which can be used to convert
	 * abstract datatype instances into their device specific
	 * counterparts. This method allows the device specific
	 * user interface to be more abstract if needed without
	 * having to check what type of calculator it is dealing with.
	 * 
	 * 
	 * @return MathContext
	 */
	public MathContext getMathContext();
	
	/**
	 * Return the MathConverter which converts device-specific
	 * math and equation data from other calculator models.
	 * For example, on a device which does not support exact fractions,
	 * 1/3 is hard coded to become 0.33333333. On a device where 1/3 = 1/3, the
	 * MathConverter would convert such that 0.33333333 = 1/3.
	 * 
	 * @return MathConverter 
	 */
	public MathConverter getMathConverter();
}
