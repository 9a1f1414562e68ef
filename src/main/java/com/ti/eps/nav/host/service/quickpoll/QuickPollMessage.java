/*
 * Base class for quick poll messages. The Command enum links each command byte to the class that
 * handles it, and can be searched either way. parseMessage finds the class from the first byte,
 * creates it with its no-argument constructor and passes it the whole array, so subclasses start
 * reading at index 1. It then records the command on the result. Any failure in this chain,
 * including an unknown command byte, is rethrown as InvalidMessageException.
 */
package com.ti.eps.nav.host.service.quickpoll;

import com.ti.eps.nav.host.service.InvalidMessageException;
import com.ti.eps.nav.host.service.Message;

public abstract class QuickPollMessage implements Message {

	public enum Command {
		POLL_STOP(0x34, StopMessage.class),
		POLL_START(0x35, StartMessage.class),
		POLL_RESULT(0x36, ResultMessage.class),
		POLL_PAUSE(0x37, PauseMessage.class),
		POLL_RESUME(0x39, ResumeMessage.class),
		POLL_FINAL(0x3A, FinalMessage.class);
		private byte cmd;
		private Class<? extends QuickPollMessage> msgClass;
		private Command(int cmd, Class<? extends QuickPollMessage> msgClass) {
			this.cmd = (byte) (cmd & 0xFF);
			this.msgClass = msgClass;
		}
		public byte command() {
			return cmd;
		}
		public Class<? extends QuickPollMessage> messageClass() {
			return msgClass;
		}

		public static Command valueOf(byte cmd) {
			for (Command c : Command.values()) {
				if (c.cmd == cmd) {
					return c;
				}
			}
			return null;
		}

		@SuppressWarnings("rawtypes")
		public static Command valueOf(Class c) {
			for (Command command : Command.values()) {
				if (command.msgClass.equals(c)) {
					return command;
				}
			}
			return null;
		}
	}

	/**
	 * Only parseMessage sets this, so messages built with their constructors have a null command.
	 */
	protected Command command;

	public Command getCommand() { return command; }

	@Override
	public abstract byte[] toByteArray();

	public abstract QuickPollMessage parse(byte[] data);

	public static QuickPollMessage parseMessage(byte[] data) throws InvalidMessageException {
		if (data == null || data.length < 1) {
			throw new InvalidMessageException("quick poll message must be at least 1 byte");
		}
		int index = 0;
		Command cmd = Command.valueOf(data[index++]);
		try {
			QuickPollMessage message = cmd.messageClass().newInstance().parse(data);
			message.command = cmd;
			return message;
		} catch (Exception e) {
			throw new InvalidMessageException("Can't create message instance", e);
		}
	}

}
