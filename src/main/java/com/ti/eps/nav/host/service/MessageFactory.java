package com.ti.eps.nav.host.service;

/**
 * Makes the messages the host sends on the message port that carry no more than their command.
 */
public class MessageFactory {

	/** Ends the calculator's class session (the command MessageWorker knows as MSG_END_SESSION). */
	private static final byte MSG_END_SESSION = 0x32;

	/** Tells the calculator to sync with the sync service; the command between end session and poll stop. */
	private static final byte MSG_SYNC = 0x33;

	public static Message createEndMessage() {
		return new CommandMessage(MSG_END_SESSION);
	}

	public static Message createSyncMessage() {
		return new CommandMessage(MSG_SYNC);
	}

	/**
	 * Holds only a command byte; e.g. createEndMessage sends the single byte 0x32.
	 */
	private static class CommandMessage implements Message {
		private final byte command;

		CommandMessage(byte command) {
			this.command = command;
		}

		public byte[] toByteArray() {
			// No payload follows the command.
			return new byte[] { command };
		}

		public String toString() {
			// Masking keeps a byte of 0x80 or more from printing as ffffff80 and up.
			return "Message(0x" + Integer.toHexString(command & 0xFF) + ")";
		}
	}
}
