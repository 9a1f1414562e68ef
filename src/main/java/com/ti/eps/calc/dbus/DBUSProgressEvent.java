package com.ti.eps.calc.dbus;

/**
 * A step of a transfer: its message and how far the transfer is, 0 to 1, or NaN while that is
 * not known.
 */
public class DBUSProgressEvent {
	private String message;
	/**
	 * NaN until set gives a value, which means progress is not known yet.
	 */
	private float progress = Float.NaN;

	public DBUSProgressEvent(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public float getProgress() {
		return progress;
	}

	/**
	 * Package-private, so only code in this package can change a reported event.
	 */
	void set(String message, float progress) {
		this.message = message;
		this.progress = progress;
	}
}
