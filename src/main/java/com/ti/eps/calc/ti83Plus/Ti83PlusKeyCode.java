package com.ti.eps.calc.ti83Plus;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Keycodes for TI-83 PLUS<br>
 * <p>
 * The Key Definitions will return a byte value representing the key press.
 * The Key Map will return one of the defined byte values, by key name.
 * <p>
 * For performance compare byte[0] of the dbus payload to the byte values defined here.
 * For convenience using the Map will return an oversized generic byte type.

 */
public class Ti83PlusKeyCode {
	//
	// Control Pad Keys
	//
	/** key code for right */
	public static final byte KEY_RIGHT = 0x01;
	/** key code for left */
	public static final byte KEY_LEFT = 0x02;
	/** key code for up */
	public static final byte KEY_UP = 0x03;
	/** key code for down */
	public static final byte KEY_DOWN = 0x04;
	/** key code for enter */
	public static final byte KEY_ENTER = 0x05;
	/** key code for alpha-enter */
	public static final byte KEY_ALPHAENTER = 0x06;
	/** key code for alpha-up */
	public static final byte KEY_ALPHAUP = 0x07;
	/** key code for alpha-down */
	public static final byte KEY_ALPHADOWN = 0x08;
	/** key code for clear key */
	public static final byte KEY_CLEAR = 0x09;
	//
	// Top Row Keys
	//
	/** key code for ZOOM */
	public static final byte KEY_ZOOM = 0x2E;
	/** key code for QUIT */
	public static final byte KEY_QUIT = 0x40;
	/** key code for GRAPH */
	public static final byte KEY_GRAPH = 0x44;
	/** key code for WINDOW */
	public static final byte KEY_WINDOW = 0x48;
	/** key code for YEQUAL */
	public static final byte KEY_YEQUAL = 0x49;
	/** key code for TRACE */
	public static final byte KEY_TRACE = 0x5A;
	//
	// Digits
	//
	/** key code for "0" */
	public static final byte KEY_0 = (byte) 0x8e;
	/** key code for "1" */
	public static final byte KEY_1 = (byte) 0x8f;
	/** key code for "2" */
	public static final byte KEY_2 = (byte) 0x90;
	/** key code for "3" */
	public static final byte KEY_3 = (byte) 0x91;
	/** key code for "4" */
	public static final byte KEY_4 = (byte) 0x92;
	/** key code for "5" */
	public static final byte KEY_5 = (byte) 0x93;
	/** key code for "6" */
	public static final byte KEY_6 = (byte) 0x94;
	/** key code for "7" */
	public static final byte KEY_7 = (byte) 0x95;
	/** key code for "8" */
	public static final byte KEY_8 = (byte) 0x96;
	/** key code for "9" */
	public static final byte KEY_9 = (byte) 0x97;
	/** key code for "space" */
	public static final byte KEY_SPACE = (byte) 0x99;
	//
	// Characters
	//
	/** key code for "A" */
	public static final byte KEY_A = (byte) 0x9a;
	/** key code for "B" */
	public static final byte KEY_B = (byte) 0x9b;
	/** key code for "C" */
	public static final byte KEY_C = (byte) 0x9c;
	/** key code for "D" */
	public static final byte KEY_D = (byte) 0x9d;
	/** key code for "E" */
	public static final byte KEY_E = (byte) 0x9e;
	/** key code for "F" */
	public static final byte KEY_F = (byte) 0x9f;
	/** key code for "G" */
	public static final byte KEY_G = (byte) 0xa0;
	/** key code for "H" */
	public static final byte KEY_H = (byte) 0xa1;
	/** key code for "I" */
	public static final byte KEY_I = (byte) 0xa2;
	/** key code for "J" */
	public static final byte KEY_J = (byte) 0xa3;
	/** key code for "K" */
	public static final byte KEY_K = (byte) 0xa4;
	/** key code for "L" */
	public static final byte KEY_L = (byte) 0xa5;
	/** key code for "M" */
	public static final byte KEY_M = (byte) 0xa6;
	/** key code for "N" */
	public static final byte KEY_N = (byte) 0xa7;
	/** key code for "O" */
	public static final byte KEY_O = (byte) 0xa8;
	/** key code for "P" */
	public static final byte KEY_P = (byte) 0xa9;
	/** key code for "Q" */
	public static final byte KEY_Q = (byte) 0xaa;
	/** key code for "R" */
	public static final byte KEY_R = (byte) 0xab;
	/** key code for "S" */
	public static final byte KEY_S = (byte) 0xac;
	/** key code for "T" */
	public static final byte KEY_T = (byte) 0xad;
	/** key code for "U" */
	public static final byte KEY_U = (byte) 0xae;
	/** key code for "V" */
	public static final byte KEY_V = (byte) 0xaf;
	/** key code for "W" */
	public static final byte KEY_W = (byte) 0xb0;
	/** key code for "X" */
	public static final byte KEY_X = (byte) 0xb1;
	/** key code for "Y" */
	public static final byte KEY_Y = (byte) 0xb2;
	/** key code for "Z" */
	public static final byte KEY_Z = (byte) 0xb3;


	/**
	 * Keys are the names without the KEY_ prefix, plus " " for space. "\r" is a second alias for
	 * ENTER, so reverse lookups by value are not unique.
	 */
	private static final Map<String, Byte> INTERNAL_MAP = new HashMap<String, Byte>();
	/**
	 * Read-only view; all entries are added once in the static block below.
	 */
	public static final Map<String, Byte> MAP = Collections.unmodifiableMap(INTERNAL_MAP);
	static {
		INTERNAL_MAP.put("RIGHT", new Byte(KEY_RIGHT));
		INTERNAL_MAP.put("LEFT", new Byte(KEY_LEFT));
		INTERNAL_MAP.put("UP", new Byte(KEY_UP));
		INTERNAL_MAP.put("DOWN", new Byte(KEY_DOWN));
		INTERNAL_MAP.put("ENTER", new Byte(KEY_ENTER));
		INTERNAL_MAP.put("ALPHAENTER", new Byte(KEY_ALPHAENTER));
		INTERNAL_MAP.put("ALPHAUP", new Byte(KEY_ALPHAUP));
		INTERNAL_MAP.put("ALPHADOWN", new Byte(KEY_ALPHADOWN));
		INTERNAL_MAP.put("CLEAR", new Byte(KEY_CLEAR));
		INTERNAL_MAP.put("ZOOM", new Byte(KEY_ZOOM));
		INTERNAL_MAP.put("QUIT", new Byte(KEY_QUIT));
		INTERNAL_MAP.put("GRAPH", new Byte(KEY_GRAPH));
		INTERNAL_MAP.put("WINDOW", new Byte(KEY_WINDOW));
		INTERNAL_MAP.put("YEQUAL", new Byte(KEY_YEQUAL));
		INTERNAL_MAP.put("TRACE", new Byte(KEY_TRACE));
		INTERNAL_MAP.put("0", new Byte(KEY_0));
		INTERNAL_MAP.put("1", new Byte(KEY_1));
		INTERNAL_MAP.put("2", new Byte(KEY_2));
		INTERNAL_MAP.put("3", new Byte(KEY_3));
		INTERNAL_MAP.put("4", new Byte(KEY_4));
		INTERNAL_MAP.put("5", new Byte(KEY_5));
		INTERNAL_MAP.put("6", new Byte(KEY_6));
		INTERNAL_MAP.put("7", new Byte(KEY_7));
		INTERNAL_MAP.put("8", new Byte(KEY_8));
		INTERNAL_MAP.put("9", new Byte(KEY_9));
		INTERNAL_MAP.put(" ", new Byte(KEY_SPACE));
		INTERNAL_MAP.put("A", new Byte(KEY_A));
		INTERNAL_MAP.put("B", new Byte(KEY_B));
		INTERNAL_MAP.put("C", new Byte(KEY_C));
		INTERNAL_MAP.put("D", new Byte(KEY_D));
		INTERNAL_MAP.put("E", new Byte(KEY_E));
		INTERNAL_MAP.put("F", new Byte(KEY_F));
		INTERNAL_MAP.put("G", new Byte(KEY_G));
		INTERNAL_MAP.put("H", new Byte(KEY_H));
		INTERNAL_MAP.put("I", new Byte(KEY_I));
		INTERNAL_MAP.put("J", new Byte(KEY_J));
		INTERNAL_MAP.put("K", new Byte(KEY_K));
		INTERNAL_MAP.put("L", new Byte(KEY_L));		
		INTERNAL_MAP.put("M", new Byte(KEY_M));
		INTERNAL_MAP.put("N", new Byte(KEY_N));
		INTERNAL_MAP.put("O", new Byte(KEY_O));
		INTERNAL_MAP.put("P", new Byte(KEY_P));
		INTERNAL_MAP.put("Q", new Byte(KEY_Q));
		INTERNAL_MAP.put("R", new Byte(KEY_R));
		INTERNAL_MAP.put("S", new Byte(KEY_S));
		INTERNAL_MAP.put("T", new Byte(KEY_T));
		INTERNAL_MAP.put("U", new Byte(KEY_U));
		INTERNAL_MAP.put("V", new Byte(KEY_V));
		INTERNAL_MAP.put("W", new Byte(KEY_W));
		INTERNAL_MAP.put("X", new Byte(KEY_X));
		INTERNAL_MAP.put("Y", new Byte(KEY_Y));
		INTERNAL_MAP.put("Z", new Byte(KEY_Z));
		INTERNAL_MAP.put("\r", new Byte(KEY_ENTER));
		}


}
