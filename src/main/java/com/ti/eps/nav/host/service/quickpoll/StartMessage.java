package com.ti.eps.nav.host.service.quickpoll;

import com.ti.eps.calc.dbus.FontString;

import java.nio.ByteBuffer;

/**
 * This message is sent from the TI-NavUtility to the devices for QuickPoll.
 * The class also handles the extraction from the packet.
 *
 */

public class StartMessage extends QuickPollMessage {

	private int pollType;
	private int flags;
	private FontString prompt;

	public StartMessage() {}
	
	/**
	 * 	Create a QuickPoll start message
	 * 
	 * @param inPollType	the poll type
	 * @param inFlags		the flags (1 = resubmit)
	 * @param inPrompt		the prompt
	 */
	public StartMessage(int inPollType, int inFlags, FontString inPrompt) {
		pollType = inPollType;
		flags = inFlags;
		prompt = inPrompt;
	}
	
	/**
	 * Get message poll type
	 * 
	 * @return the poll type
	 */
	public int getPollType() {
		return pollType;
	}
	
	/**
	 * 	Get the poll flags
	 * 
	 * @return	the flags (1 = resubmit)
	 */
	public int getFlags() {
		return flags;
	}
	
	/**
	 * Get message prompt
	 * 
	 * @return	the prompt
	 */
	public FontString getPrompt() {
		return prompt;
	}
	
	/**
	 * 	Parse data and stuff it into the local fields.
	 * 
	 * @param data		the data
	 */
	@Override
	public QuickPollMessage parse(byte[] data) {
		int index = 1;

		pollType = data[index++] & 0xFF;
		flags = data[index++] & 0xFF;
		int promptLength = data[index++] & 0xFF;
		if (promptLength != 0) {
		}
		
		return this;
	}
	
	/**
	 * 	Return a byte array that can be sent to a device, containing this message's
	 *  data
	 * 
	 * @return	the byte array
	 */
	@Override
	public byte[] toByteArray() {
		ByteBuffer buffer = ByteBuffer.allocate(256);
		buffer.put(QuickPollMessage.Command.valueOf(getClass()).command());
		buffer.put((byte) pollType);
		buffer.put((byte) flags);
		byte[] prompt = this.prompt.toBytes();
		buffer.put((byte) prompt.length);
		buffer.put(prompt);
		// trailing zero byte after the prompt
		buffer.put((byte) 0);
		buffer.flip();
		byte[] messageData = new byte[buffer.limit()];
		buffer.get(messageData);
		
		return messageData;
	}

}
