package com.ti.eps.calc.dbus;

/**
 * What the controllers share: the link, the model's unit code and packet factory, progress
 * reports, and a pause after each operation that grows while the link does badly.
 */
public abstract class DBUSControllerImpl implements DBUSController {
	private static final long THROTTLE_MS = 50;
	private static final long MAX_THROTTLE_MS = 2000;
	/**
	 * Static, so the pause is shared by every controller. Volatile, so each thread sees the latest
	 * value.
	 */
	private static volatile long throttleMs = THROTTLE_MS;

	protected final DBUSPacketIOStream io;
	protected final DBUSDeviceCode unitCode;
	protected final DBUSPacketFactory packetFactory;

	/** Operations running now. */
	protected int numConcurrentCalls;
	protected int numFailures;
	/** Raised by each success, lowered by failures; below zero the pauses grow. */
	protected int qualityIndex;

	protected DBUSControllerImpl(DBUSPacketIOStream io, DBUSDeviceHandler handler) {
		this.io = io;
		this.unitCode = handler.getDeviceCode();
		this.packetFactory = handler.getPacketFactory();
	}

	public DBUSDeviceCode getDeviceCode() {
		return unitCode;
	}

	/**
	 * Reports a step to the listener, if there is one, through the reused event.
	 */
	protected void fireEvent(DBUSProgressListener listener, String message, float progress, DBUSProgressEvent event) {
		if (listener != null) {
			// The one event object is changed and passed again. A listener that keeps it will see
			// later messages.
			event.set(message, progress);
			listener.dbusProgressChanged(event);
		}
	}

	protected void throttle() {
		if (qualityIndex < 0) {
			// The pause doubles on each call while quality is negative: 50, 100, 200, 400, 800,
			// 1600, then 2000 as the cap. It stays there until resetThrottle.
			throttleMs = Math.min(MAX_THROTTLE_MS, throttleMs * 2);
		}
		throttle(throttleMs);
	}

	protected void throttle(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// The pause ends early; the flag is set again so the caller can see the interrupt.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Back to the shortest pause, before a new batch of transfers.
	 */
	public static void resetThrottle() {
		throttleMs = THROTTLE_MS;
	}
}
