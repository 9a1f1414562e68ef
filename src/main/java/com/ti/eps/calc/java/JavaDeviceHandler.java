/*
 * Answers device-handler requests for the Java device code. Plain-text equations become Equation
 * objects, numbers become DoubleMathNumber values, and the shared JavaMathContext is returned as
 * the math context. Requests for token strings, font strings, device files, packet factories and
 * controllers return null, and isValidHeader always answers false. Callers must check those
 * results for null before using them.
 */
package com.ti.eps.calc.java;

import com.ti.eps.calc.dbus.DBUSController;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DBUSDeviceHandlerImpl;
import com.ti.eps.calc.dbus.DBUSPacketFactory;
import com.ti.eps.calc.dbus.DBUSPacketIOStream;
import com.ti.eps.calc.dbus.DeviceFile;
import com.ti.eps.calc.dbus.FontString;
import com.ti.eps.calc.dbus.TokenString;
import com.ti.eps.calc.java.math.DoubleMathNumber;
import com.ti.eps.calc.java.math.JavaMathContext;
import com.ti.eps.calc.java.math.equation.Equation;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.math.equation.EquationHandler;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.nio.ByteBuffer;

/**
 * Implemention of the <code>DeviceHandler</code> interface for java devices.
 */
public class JavaDeviceHandler extends DBUSDeviceHandlerImpl {

	public DBUSDeviceCode getDeviceCode() {
		return DBUSDeviceCode.JAVA;
	}

	public EquationHandler newEquationHandler(InputStream ptext) {

		// Stream input is not parsed here; only the Reader overload builds an Equation.
		return null;
	}

	/**
	 *  JavaCalc doesn't care about spaces
	 */
	public byte[] removeLeadingSpaceTokens(byte[] fromEquation) {
		// The same array object is handed back, so the caller's bytes are neither copied nor
		// trimmed.
		return fromEquation;
	}

	public EquationHandler newEquationHandler(Reader plainText) {
		// Equation parses in its constructor and catches syntax and token errors there, so a bad
		// expression is reported through the handler's validity rather than thrown from here.
		return new Equation(plainText);
	}

	public MathNumber newMathNumber(double value) {
		return new DoubleMathNumber(value);
	}

	public MathContext getMathContext() {
		return JavaMathContext.getInstance();
	}

	public DBUSController getDBUSController(DBUSPacketIOStream packetStream) {
		return null;
	}

	public DBUSPacketFactory getPacketFactory() {
		return null;
	}

	public TokenString newTokenString(byte[] nativeTokens) {
		return null;
	}

	public TokenString newTokenString(ByteBuffer tokens) {
		return null;
	}

	public TokenString newTokenString(String plainText) {
		return null;
	}

	public TokenString newTokenString(DBUSDataType id, String plainText) {
		// The data type is ignored and the plain-text overload is used, which returns null.
		return newTokenString(plainText);
	}

	public FontString newFontString(byte[] bytes) {
		return null;
	}

	public FontString newFontString(ByteBuffer buffer) {
		return null;
	}

	public FontString newFontString(String string) {
		return null;
	}

	public DeviceFile newDeviceFile(DBUSDataType type) {
		return null;
	}

	public DeviceFile parseDeviceFile(File file) {
		return null;
	}

	public DeviceFile parseDeviceFile( InputStream infile ) {
		return null;
	}

	public boolean isValidHeader(ByteBuffer headerData) {

		return false;
	}


}
