package com.ti.eps.calc.math.equation;

import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.math.MathContext;

import java.util.Map;

public abstract class EquationHandler {

	protected boolean parseError = false;
	protected char errorChar;
	protected int errorIndex;

	public char getErrorChar() {
		return errorChar;
	}

	public int getErrorIndex() {
		return errorIndex;
	}

	/**
	 * An empty equation counts as valid even when parseError is set.
	 */
	public boolean isValid() {
		return isEmpty() || !parseError;
	}
	
	/**
	 * May return null when isContinuous was never assigned.
	 */
	public Boolean isContinuous() {
		return isContinuous;
	}
	
	public abstract boolean isEmpty();
	
	protected Boolean isContinuous;

	public abstract String getAsString();

	@SuppressWarnings("unchecked")
	public abstract Number evaluate(Map ans, MathContext mathContext);

	public abstract FractionEquationIterator fractionIterator();

	/**
	 * Defaults to the plain string; subclasses may return a reduced form.
	 */
	public String getAsFractionReducedString() {
		return getAsString();
	}
	
	/**
	 * Get the equation in the native byte form of the given device.
	 * @param deviceCode
	 * @return a byte[]
	 */
	public abstract byte[] getAsNative(DBUSDeviceCode deviceCode) throws IllegalArgumentException, UnsupportedTokenException;

	/**
	 * Converts each character of the equation to a byte by keeping only its low eight bits.
	 * @param equation the equation to be converted
	 * @return an array of bytes, one per character of the equation
	 */
	public byte[] toBytes(String equation) {
		byte[] nativeBytes = new byte[equation.length()];
		for (int i = 0; i < equation.length(); i++) {
			nativeBytes[i] = (byte)equation.charAt(i);
		}
		return nativeBytes;
	}
	
}
