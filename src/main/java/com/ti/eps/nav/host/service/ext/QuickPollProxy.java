/*
 * Handles external API commands for quick polls. Each command byte is matched to a Command
 * constant: start, pause and resume go to the QuickPollManager singleton, and stop closes the
 * QuickPollDialog singleton. A start command's payload is decoded into a QuickPollData that uses
 * the current class session's device code. Any exception raised while handling a command is logged
 * as a warning and not passed on.
 */
package com.ti.eps.nav.host.service.ext;

import com.ti.eps.nav.host.gui.quickpoll.QuickPollDialog;
import com.ti.eps.nav.host.model.quickpoll.QuickPollData;
import com.ti.eps.nav.host.model.quickpoll.QuickPollType;
import com.ti.eps.nav.host.quickpoll.QuickPollManager;
import com.ti.eps.nav.host.session.ClassSession;

import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class QuickPollProxy extends AbstractExternalProxy {

	private static enum Command {
		START (0x01),
		STOP (0x02),
		PAUSE (0x03),
		RESUME (0x04);
		final byte command;
		private Command(int command) {
			this.command = (byte) (command & 0xFF);
		}
		
		/**
		 * Searches the four constants in order and returns null when no code matches.
		 */
		static Command valueOf(byte command) {
			for (Command c : values()) {
				if (c.command == command) {
					return c;
				}
			}
			return null;
		}
	}
	
	private static final Logger log = Logger.getLogger("ext.QuickPollProxy");

	public static final int ID = 0x06;

	public QuickPollProxy() {
		super();
	}

	@Override
	public void processCommand(byte command, ByteBuffer buffer, SocketAddress from) {
		QuickPollManager manager = QuickPollManager.getInstance();
		try {
			switch (Command.valueOf(command)) {
			case START:
				manager.startPoll(createPoll(buffer));
				break;
			case STOP:
				QuickPollDialog dialog = QuickPollDialog.getInstance();
				if (dialog.isShowing()) {
					dialog.close();
				}
				break;
			case PAUSE:
				manager.pausePoll();
				break;				
			case RESUME:
				manager.resumePoll();
				break;
			}
		} catch (Exception e) {
			log.log(Level.WARNING, "client caused exception", e);
		}
	}

	private QuickPollData createPoll(ByteBuffer buffer) {
			// The payload is one poll type byte, one resubmit byte and then the prompt as chars in
			// the buffer's byte order. Because the byte is signed, 0x01 means resubmit but 0x80
			// (-128) does not.
			QuickPollType type =  QuickPollType.valueOf(buffer.get());
			boolean resubmit =  (buffer.get() > 0);
			StringBuilder prompt = new StringBuilder();
			while (buffer.hasRemaining()) {
				prompt.append(buffer.getChar());
			}
			return new QuickPollData(type, prompt.toString(), null, null, resubmit, false, ClassSession.getCurrent().getPeriod().getDeviceCode());
	}



}
