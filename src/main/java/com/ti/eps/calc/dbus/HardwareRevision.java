package com.ti.eps.calc.dbus;

/**
 * One hardware model of a calculator family. Each model is one shared constant, so revisions
 * compare by identity.
 */
public class HardwareRevision {
	private final String name;

	public HardwareRevision(String name) {
		this.name = name;
	}

	/**
	 * The name is only for showing; revisions compare by instance.
	 */
	public String toString() {
		return name;
	}
}
